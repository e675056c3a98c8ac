// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad network to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /**
     * Does nothing; the Ads SDK initialises itself here.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
