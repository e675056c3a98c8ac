/*
 * Forwards the KEY1 and type extras of each started intent to the InsertClick admin method;
 * callAdminService drops null or empty values, so a blank type sends only ID.
 */
package in.lorlara.sabzirecipe.util;

import android.app.IntentService;
import android.content.Intent;

import unnamed.AdUtils;

/*
Reports a tap on a promoted app or a notification (KEY1, with its type) to the admin service, off
the main thread; it stops itself when the intent is handled.
 */
public class MyService extends IntentService {

    public MyService() {
        super("MyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AdUtils.callAdminService("InsertClick", "ID", intent.getStringExtra("KEY1"), "Type", intent.getStringExtra("type"));
    }
}
