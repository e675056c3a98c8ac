/*
 * Stores three ad identifier strings in the private "sp_adv" SharedPreferences file and reads them
 * back. saveAdIds writes all three together, each getter reads one key, and hasAdIds reports
 * whether all three are present and non-empty. Every getter and hasAdIds also writes what it read
 * to the error log under "Tag".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AdPreferences {
    Context context;
    SharedPreferences preferences;


    public AdPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("sp_adv", Context.MODE_PRIVATE);
    }


    /**
     * All three keys go into one editor, and apply() updates them together in memory before
     * writing to disk in the background, so a getter called right after sees the new values.
     */
    public void saveAdIds(String appId, String bannerId, String interId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("adv_app_id", appId);
        editor.putString("adv_banner_id", bannerId);
        editor.putString("adv_inter_id", interId);
        editor.apply();
    }

    /**
     * Returns an empty string when the key has never been saved, so callers should check hasAdIds
     * before using the value.
     */
    public String getAdAppId() {
        Log.e("Tag", "getAdvAppId " + preferences.getString("adv_app_id", ""));
        return preferences.getString("adv_app_id", "");
    }
    public String getAdBannerId() {
        Log.e("Tag", "getAdvBannerId " + preferences.getString("adv_banner_id", ""));
        return preferences.getString("adv_banner_id", "");
    }
    public String getAdInterId() {
        Log.e("Tag", "getAdvInterId " + preferences.getString("adv_inter_id", ""));
        return preferences.getString("adv_inter_id", "");
    }





    /**
     * True only when all three keys exist and none of them is an empty string; saving any one of
     * them as "" makes this return false.
     */
    public boolean hasAdIds() {
        boolean isContains;
        if ((preferences.contains("adv_app_id")
                && !preferences.getString("adv_app_id", "").equals(""))
                && (!preferences.getString("adv_banner_id", "").equals(""))
                && (!preferences.getString("adv_inter_id", "").equals(""))
                        &&(preferences.contains("adv_banner_id"))
                && preferences.contains("adv_inter_id")
                && !preferences.getString("adv_app_id", "").equals(null)
                && !preferences.getString("adv_banner_id", "").equals(null)
                && !preferences.getString("adv_inter_id", "").equals(null)
                ) {
            Log.e("Tag", "isContains True ");
            isContains = true;
        } else {
            Log.e("Tag", "isContains False ");
            isContains = false;
        }
        return isContains;
    }

}
