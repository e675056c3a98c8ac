/*
 * Each started intent runs one admin-service lookup on the IntentService worker thread, parses the
 * answer as JSON and passes its three ids to AdPreferences in a single call.
 */
package in.lorlara.sabzirecipe.util;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdPreferences;
import unnamed.AdUtils;

/*
Asks the admin service for this app's ad ids and stores them; an error answer stores nothing. It
stops itself when the intent is handled.
 */
public class AdverticementAPICallingService extends IntentService {

    public AdverticementAPICallingService() {
        super("AdverticementAPICallingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // An empty or NetworkException answer is not valid JSON, and a missing key also throws
            // JSONException, so saveAdIds runs only when all three ids are present.
            JSONObject adIds = new JSONObject(AdUtils.callAdminService("getAdIds", "AppKey", AdUtils.adKey));
            new AdPreferences(this).saveAdIds(adIds.getString("AppID"), adIds.getString("BannerID"), adIds.getString("InterstitialID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
