/*
 * Robolectric tests of the code that calls the app and admin SOAP services. A ServiceHost is
 * started before each test, stopped after it and installed as the HTTP proxy. Its data map sets
 * the answers, and its devices and clicks lists record what was sent, so each test changes data,
 * drives a screen or a service, then checks the screen, the stored settings or those records.
 * Background work runs on AsyncTask and IntentService threads, so the tests advance the main
 * looper and wait for that work before asserting.
 */
package in.lorlara.sabzirecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;

import in.lorlara.sabzirecipe.util.AdverticementAPICallingService;
import in.lorlara.sabzirecipe.util.MyService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import servicehost.ServiceHost;
import unnamed.AdPreferences;
import unnamed.AdUtils;

/** The screens and services that talk to the two SOAP services, run against their stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The toast expected whenever a fetch cannot reach its service or gets an error answer.
     */
    private static final String NO_NETWORK = "Internet connection not available. Please try again later.";
    private ServiceHost services;

    @Before
    public void startServices() throws Exception {
        // A fresh host for each test, so recorded devices and clicks start empty and data edits do
        // not carry over.
        services = new ServiceHost();
        // Works through the http.proxy system properties; a later test sets the port to 1 to make
        // calls fail.
        services.useAsProxy();
    }

    @After
    public void stopServices() {
        services.stop();
    }

    private static SharedPreferences settings() {
        // The app's sp_name preferences, where the tests read the stored database version.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_name", 0);
    }

    /** Starts the list screen and lets its registration run, 5 s after the start, and the fetch it starts. */
    private static CategoryActivity startAndSync() throws InterruptedException {
        CategoryActivity activity = CategoryActivityTest.start(null);
        AppScreens.idleFor(Duration.ofSeconds(5));
        // Two rounds: the first runs the registration task, whose result starts the item fetch
        // that the second round waits for.
        finishTasks();
        finishTasks();
        return activity;
    }

    /** Waits until every AsyncTask started so far has run, and their results are posted. */
    private static void finishTasks() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
        // task queued before it; waitFor then idles the looper so their results are delivered.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        AppScreens.waitFor(done::get);
    }

    private static void goOffline() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clears the active network so the app's connectivity check sees it as offline.
        network.setDefaultNetworkActive(false);
        network.setActiveNetworkInfo(null);
    }

    @Test
    public void syncRegistersTheDeviceAndInsertsUnseenItems() throws Exception {
        CategoryActivity activity = startAndSync();

        // Registration answered DatabaseVersion 2, which differs from the empty stored version, so
        // items were fetched and the version saved.
        assertEquals("2", settings().getString("version", ""));
        // The two fetched items not yet stored are appended after the three seeded ones.
        assertEquals(Arrays.asList("Aloo Gobi", "Bhindi Masala", "Palak Paneer", "Baingan Bharta", "Matar Mushroom"),
                AppScreens.titles(activity.categoryList));
        Map<String, String> device = services.devices.get(0);
        // The device is registered with its current token, the type Android and AdUtils.adKey as
        // AppID.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("DeviceID"));
        assertEquals("Android", device.get("DeviceType"));
        assertEquals("24", device.get("AppID"));
    }

    @Test
    public void tokenBroadcastReplacesTheDeviceToken() throws Exception {
        ActivityController<CategoryActivity> screen = Robolectric.buildActivity(CategoryActivity.class).setup();
        CategoryActivity activity = screen.get();
        // A token broadcast that arrives before the delayed registration replaces the token it
        // sends.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("tokenReceiver").putExtra("token", "token-2"));
        AppScreens.idleFor(Duration.ofSeconds(5));
        finishTasks();

        assertEquals("token-2", services.devices.get(0).get("DeviceID"));
        // After destroy the receiver no longer updates the screen, so deviceToken stays token-2.
        screen.destroy();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("tokenReceiver").putExtra("token", "token-3"));
        AppScreens.idle();
        assertEquals("token-2", activity.deviceToken);
    }

    @Test
    public void sameDatabaseVersionShowsTheStoredItemsWithoutAFetch() throws Exception {
        // With version 2 already stored, the device is still registered but the items are not
        // fetched.
        settings().edit().putString("version", "2").commit();
        CategoryActivity activity = startAndSync();

        assertEquals(1, services.devices.size());
        assertEquals(Arrays.asList("Aloo Gobi", "Bhindi Masala", "Palak Paneer"), AppScreens.titles(activity.categoryList));
    }

    @Test
    public void fetchErrorsAndEmptyDataShowAToast() throws Exception {
        // With this TokenID the fetch fails: the toast appears and the version stays empty.
        services.data.put("TokenID", "expired");
        startAndSync();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertEquals("", settings().getString("version", ""));

        // With the working TokenID and an empty Items list, the fetch succeeds and shows No data
        // found!, and the version is saved anyway.
        services.data.put("TokenID", "m7T/mcfjYvo=").put("Items", new JSONArray());
        startAndSync();
        assertEquals("No data found!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", settings().getString("version", ""));
    }

    @Test
    public void offlineShowsTheStoredItemsAndRegistersNothing() throws Exception {
        // Offline, the app neither registers nor fetches and shows only the seeded items.
        goOffline();
        CategoryActivity activity = startAndSync();

        assertTrue(services.devices.isEmpty());
        assertEquals(Arrays.asList("Aloo Gobi", "Bhindi Masala", "Palak Paneer"), AppScreens.titles(activity.categoryList));
    }

    @Test
    public void moreAppsFillsAThreeColumnGridOnceAndRemindDismisses() throws Exception {
        CategoryActivity activity = CategoryActivityTest.start(null);
        // The floating button opens the more-apps dialog at once; its list fills when the
        // background call returns.
        activity.fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppScreens.waitFor(() -> activity.dialogRecyclerView.getAdapter() != null);

        // Promoted apps are laid out three per row.
        assertEquals(3, ((GridLayoutManager) activity.dialogRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Dal Recipes", "Sweet Recipes"), AppScreens.titles(activity.dialogRecyclerView));
        dialog.findViewById(R.id.remind_button).performClick();
        assertFalse(dialog.isShowing());

        // An empty apps answer shows the list is not fetched again: the second open keeps the
        // first two apps.
        services.data.put("Apps", new JSONObject());
        activity.fab.performClick();
        assertEquals(Arrays.asList("Dal Recipes", "Sweet Recipes"), AppScreens.titles(activity.dialogRecyclerView));
    }

    @Test
    public void moreAppsOfflineIsDismissedAndAnUnknownHostShowsAToast() throws Exception {
        CategoryActivity activity = CategoryActivityTest.start(null);
        // With the host stopped, connections fail and the dialog's fetch ends in the no-network
        // toast.
        services.stop();
        activity.fab.performClick();
        finishTasks();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());

        // Offline, the dialog is closed at once instead of fetching.
        goOffline();
        activity.fab.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingAPromotedAppOpensItsStorePageAndReportsTheTap() throws Exception {
        CategoryActivity activity = CategoryActivityTest.start(null);
        activity.fab.performClick();
        AppScreens.waitFor(() -> activity.dialogRecyclerView.getAdapter() != null);
        View row = AppScreens.rows(activity.dialogRecyclerView).get(0);

        // Both the whole row and its icon must open the store page and report the tap.
        for (View tapped : new View[]{row, row.findViewById(R.id.app_icon)}) {
            tapped.performClick();
            assertEquals("market://details?id=example.recipes.dal", shadowOf(activity).getNextStartedActivity().getDataString());
            Intent report = CategoryActivityTest.startedService(activity, MyService.class);
            assertEquals("31", report.getStringExtra("KEY1"));
            // A promoted-app tap sends an empty type, which callAdminService then leaves out of
            // the request.
            assertEquals("", report.getStringExtra("type"));
        }
    }

    @Test
    public void myServiceReportsTheTapOffTheMainThreadAndStops() throws Exception {
        CategoryActivity activity = CategoryActivityTest.start(new Intent().putExtra("From", "NotiticationPage")
                .putExtra("NotificationJSONObject", "{\"NotificationID\":\"7\",\"AppURL\":\"\"}"));
        Intent report = CategoryActivityTest.startedService(activity, MyService.class);
        // startCommand hands the intent to the worker thread; once the service has stopped itself,
        // onHandleIntent has finished.
        Service service = Robolectric.buildService(MyService.class, report).create().startCommand(0, 1).get();
        AppScreens.waitFor(() -> shadowOf(service).isStoppedBySelf());

        assertEquals("7", services.clicks.get(0).get("ID"));
        assertEquals("Notification", services.clicks.get(0).get("Type"));
    }

    @Test
    public void adIdsAreFetchedOnceAndUsedByTheBanner() throws Exception {
        CategoryActivity first = CategoryActivityTest.start(null);
        // The first start asks for ad ids because none are stored.
        Intent fetch = CategoryActivityTest.startedService(first, AdverticementAPICallingService.class);

        // An answer without the three ids leaves nothing saved.
        services.data.put("AdIds", new JSONObject());
        Service failing = Robolectric.buildService(AdverticementAPICallingService.class, fetch).create().startCommand(0, 1).get();
        AppScreens.waitFor(() -> shadowOf(failing).isStoppedBySelf());
        assertFalse(new AdPreferences(first).hasAdIds());

        // With ids answered for app key 24, the service saves them and hasAdIds becomes true.
        services.data.put("AdIds", new JSONObject().put("24", new JSONObject().put("AppID", "app~1")
                .put("BannerID", "banner/1").put("InterstitialID", "inter/1")));
        Service service = Robolectric.buildService(AdverticementAPICallingService.class, fetch).create().startCommand(0, 1).get();
        AppScreens.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(new AdPreferences(first).hasAdIds());

        // A later start uses the saved banner id and does not start another fetch.
        CategoryActivity next = CategoryActivityTest.start(null);
        assertEquals("banner/1", ((AdView) ((RelativeLayout) next.findViewById(R.id.ad_container)).getChildAt(0)).getAdUnitId());
        assertNull(CategoryActivityTest.startedService(next, AdverticementAPICallingService.class));
    }

    @Test
    public void soapCallsSendTheNonEmptyValuesAndReturnTheResultText() throws Exception {
        // DeviceType's value is empty, so only two values reach the host.
        assertEquals("{\"Message\":\"\",\"DatabaseVersion\":\"2\"}",
                AdUtils.callAdminService("InsertDeviceID", "DeviceID", "d-1", "DeviceType", "", "AppID", "24"));
        assertEquals(2, services.devices.get(0).size());
        assertTrue(AdUtils.callService("getItembyCategoryNew", "TokenID", "m7T/mcfjYvo=").contains("Baingan Bharta"));

        // An unknown method gives no result text, so an empty string comes back.
        assertEquals("", AdUtils.callAdminService("NoSuchMethod"));

        // A refused connection throws ConnectException, a SocketException, so the call returns
        // NetworkException.
        System.setProperty("http.proxyPort", "1");
        assertEquals("NetworkException", AdUtils.callService("getItembyCategoryNew", "TokenID", "m7T/mcfjYvo="));
    }
}
