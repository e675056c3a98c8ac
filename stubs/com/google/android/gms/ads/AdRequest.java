// Stand-in for the Google Mobile Ads SDK (not served here): a request that keeps its location.
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {
    private final Location location;

    private AdRequest(Builder builder) {
        location = builder.location;
    }

    public Location getLocation() {
        return location;
    }

    public static final class Builder {
        private Location location;

        /**
         * Drops the id, unlike the Ads SDK, which records the test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
