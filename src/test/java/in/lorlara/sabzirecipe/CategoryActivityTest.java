/*
 * Robolectric tests of the recipe list screen, started through start() with an optional intent.
 * They check seeding from list json, row spacing, sharing, the banner and its analytics event, the
 * location handed to ad requests, and notification intents that open a store or web page and start
 * MyService. startedService drains the shadow's queue of started services, so an intent it passes
 * over is not available to later calls.
 */
package in.lorlara.sabzirecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import in.lorlara.sabzirecipe.util.CustomTypefaceSpan;
import in.lorlara.sabzirecipe.util.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import unnamed.AdUtils;
import unnamed.DataManager;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    static CategoryActivity start(Intent intent) {
        // setup() runs create, start, resume and visible, so the screen is laid out and its
        // start-up work has been posted.
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    /** The next service of that class that the activity started. */
    static Intent startedService(CategoryActivity activity, Class<?> service) {
        // Each getNextStartedService call removes an intent from the queue, so intents of other
        // classes skipped here are gone.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void listIsSeededFromListJsonOnceAndShownWithItsFontsAndImages() {
        CategoryActivity activity = start(null);

        // Three rows come from the seeded data on the first start.
        assertEquals(Arrays.asList("Aloo Gobi", "Bhindi Masala", "Palak Paneer"), AppScreens.titles(activity.categoryList));
        View row = AppScreens.rows(activity.categoryList).get(0);
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.title)).getText();
        // The first row's title carries three typeface spans.
        assertEquals(3, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
        assertTrue(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable() != null);
        assertEquals(View.VISIBLE, activity.fab.getVisibility());

        // A second start must not seed again: the database still holds three items, not six.
        start(null);
        assertEquals(3, new DataManager(activity).getAllItems().size());
    }

    @Test
    public void rowsAreSpacedByTheirDecoration() {
        List<View> rows = AppScreens.rows(start(null).categoryList);

        // Consecutive rows are 2 px apart, the gap the item decoration puts between them.
        assertEquals(rows.get(0).getBottom() + 2, rows.get(1).getTop());
    }

    @Test
    public void shareItemSendsTheAppLink() {
        CategoryActivity activity = start(null);

        shadowOf(activity).clickMenuItem(R.id.menu_share);

        // The share entry starts a chooser that wraps a send intent whose text ends with the app's
        // store path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("collection of Recipes in Hindi"));
        assertTrue(text, text.endsWith("details?id=in.lorlara.sabzirecipe"));
    }

    @Test
    public void bannerUsesTheDefaultUnitAndLogsAClickThatLeaves() {
        RelativeLayout container = start(null).findViewById(R.id.ad_container);
        AdView banner = (AdView) container.getChildAt(0);

        // With no ad ids saved, the banner uses the default unit from AdUtils.
        assertEquals(AdUtils.bannerAdUnitId, banner.getAdUnitId());
        // Leaving the app through the banner is logged as an add_to_cart event that names the
        // banner.
        banner.getAdListener().onAdLeftApplication();
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(logged, logged.startsWith("add_to_cart") && logged.contains("item_name=Recipes Banner"));
    }

    @Test
    public void grantedCoarseLocationGoesIntoAdRequests() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is enabled and has a fix, but permission is not yet granted, so the first
        // start must not put a location into requests.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(26.9);
        location.setLongitude(75.8);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // lastLocation is static and survives between tests, so it is cleared first.
        AdUtils.lastLocation = null;
        CategoryActivity activity = start(null);
        assertNull(AdUtils.buildAdRequest().getLocation());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Delivers a grant result as the framework would; the handler must then put the last known
        // fix into AdUtils.lastLocation.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(26.9, AdUtils.buildAdRequest().getLocation().getLatitude(), 0);

        // After another clear, a fresh start with the permission already granted fills the
        // location without being asked.
        AdUtils.lastLocation = null;
        start(null);
        assertEquals(75.8, AdUtils.buildAdRequest().getLocation().getLongitude(), 0);
    }

    @Test
    public void notificationOpensItsAppAndReportsTheTap() {
        // The AppURL is a Play web link; the screen must open it as a market: link built from the
        // id parameter alone, dropping hl.
        Intent fromNotification = new Intent().putExtra("From", "NotiticationPage").putExtra("NotificationJSONObject",
                "{\"NotificationID\":\"7\",\"AppURL\":\"https://play.google.com/store/apps/details?id=example.recipes.dal&hl=en\"}");
        CategoryActivity activity = start(fromNotification);

        assertEquals("market://details?id=example.recipes.dal", shadowOf(activity).getNextStartedActivity().getDataString());
        // The tap is reported through MyService with the notification id and the type
        // Notification.
        Intent report = startedService(activity, MyService.class);
        assertEquals("7", report.getStringExtra("KEY1"));
        assertEquals("Notification", report.getStringExtra("type"));

        // A link outside the store is opened unchanged with ACTION_VIEW.
        CategoryActivity web = start(new Intent(fromNotification).putExtra("NotificationJSONObject",
                "{\"NotificationID\":\"8\",\"AppURL\":\"https://recipes.example/offer\"}"));
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://recipes.example/offer", view.getDataString());
    }
}
