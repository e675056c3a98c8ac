/*
 * Shows a one-column list of items that is first filled from a local database seeded from the
 * bundled List.json, then refreshed from a server when the server reports a different database
 * version. onCreate sets up ads, image loading, the floating button and any notification launch,
 * fills the list, and calls scheduleDeviceRegistration. That method posts a DeviceRegisterTask
 * five seconds later. The task's result either redraws the list from the database or starts
 * ItemFetchTask, which inserts new items and then saves the version. The floating button opens a
 * dialog of other apps loaded by AppListTask and cached in appList. The tasks share deviceToken,
 * databaseVersion, appList and the dialog views with the activity, and change the UI only in
 * onPostExecute.
 */
package in.lorlara.sabzirecipe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import in.lorlara.sabzirecipe.util.AdverticementAPICallingService;
import in.lorlara.sabzirecipe.util.CustomTypefaceSpan;
import in.lorlara.sabzirecipe.util.MyService;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.Item;
import unnamed.AdUtils;
import unnamed.DataManager;
import unnamed.ItemSpacingDecoration;
import unnamed.AdPreferences;
import unnamed.ProgressDialog;

/*
Activity for Categories ArrayList view.
 */
public class CategoryActivity extends AppCompatActivity {

    /**
     * Set from FirebaseInstanceId in onCreate and overwritten by tokenReceiver; the delayed
     * registration runnable reads it only when it runs, so a token delivered during the
     * five-second delay is the one sent.
     */
    String deviceToken = "";
    RecyclerView categoryList;
    GridLayoutManager layoutManager;
    /**
     * Replaced each time the list is reloaded from the database, by onCreate, the offline
     * fallbacks and both item-related tasks.
     */
    ItemAdapter itemAdapter;
    /**
     * Inserts from the asset file and from the server are skipped whenever getItem finds the
     * integer ItemID, so existing rows are never overwritten here.
     */
    DataManager itemDatabase;
    AppAdapter appAdapter;
    /**
     * Holds the server's DatabaseVersion between DeviceRegisterTask and ItemFetchTask;
     * DeviceRegisterTask assigns it before calling fetchItemsFromServer, so it is already set when
     * ItemFetchTask saves it.
     */
    String databaseVersion = "";
    FloatingActionButton fab;
    /**
     * The dialog and the two views below are rebuilt on every floating-button click and are then
     * used by loadAppList and AppListTask, which assume a click has happened first.
     */
    ProgressDialog dialog;
    RecyclerView dialogRecyclerView;
    RelativeLayout loadingLayout;
    String releaseDate;
    FirebaseAnalytics mFirebaseAnalytics;
    AdPreferences config;
    RelativeLayout adContainer;
    /**
     * Starts empty, so the first button click triggers a fetch; once a fetch leaves it non-empty,
     * later clicks reuse it without network access.
     */
    JSONArray appList = new JSONArray();
    /**
     * Registered in onCreate for the local "tokenReceiver" action and unregistered in onDestroy;
     * it copies the "token" extra into deviceToken.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tokenIO = intent.getStringExtra("token");
            if (tokenIO != null)
                deviceToken = tokenIO; else
                deviceToken = tokenIO;
        }
    };

    /**
     * Created by loadBannerAd during onCreate, which always runs before onResume reloads it.
     */
    private AdView adView;
    /**
     * Builds the banner, chooses the stored ad unit ID when AdPreferences has ad IDs and the
     * built-in AdUtils one otherwise, requests an ad and attaches it to adContainer; config and
     * adContainer must already be set.
     */
    public void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        Log.e("Check"," Check "+config.hasAdIds());
        if(config.hasAdIds()) {
            adView.setAdUnitId(config.getAdBannerId());
        } else {
            adView.setAdUnitId(AdUtils.bannerAdUnitId);
        }

        // Only the event where an ad click leaves the app is reported to Firebase Analytics.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                Bundle bundle = new Bundle();
                // The same label, the app title plus " Banner", is used for item ID, item name and
                // content type.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.app_title)+" Banner");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.app_title)+" Banner");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.app_title)+" Banner");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);


            }
        });
        // The request is sent before the view is attached; onResume sends another request each
        // time the activity returns to the foreground.
        adView.loadAd(AdUtils.buildAdRequest());
        adContainer.addView(adView);
    }


    @Override
    @SuppressLint("ShortAlarm")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_category);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // This is the AdPreferences field; later in onCreate the name config refers to a local
        // image-loader configuration instead.
        config = new AdPreferences(this);

        // Initialize the Google Mobile Ads SDK.
        if(config.hasAdIds()) {
            MobileAds.initialize(this, config.getAdAppId());
        } else {
            // Only when no stored ad IDs exist does the built-in app ID get used and
            // AdverticementAPICallingService get started.
            MobileAds.initialize(this, AdUtils.appId);
            // Start service
            Intent myService = new Intent(this, AdverticementAPICallingService.class);
            startService(myService);
        }

        // Must be found before loadBannerAd adds the banner into it.
        adContainer =  (RelativeLayout) findViewById(R.id.ad_container);

        // The location is read only if ACCESS_COARSE_LOCATION is already granted, since this method
        // does not request it.
        int locationPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isLocationGranted = (locationPermission == PackageManager.PERMISSION_GRANTED);
        if (isLocationGranted) {
            AdUtils.lastLocation = AdUtils.getLastKnownLocation(true, CategoryActivity.this);
        }

        // Runs after location lookup, so an ad request can see the last location when permission
        // was already granted.
        loadBannerAd();

        // Token broadcasts are only received between this call and onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(ContextCompat.getDrawable(CategoryActivity.this, R.mipmap.ic_launcher)).build();
        // The local name config shadows the AdPreferences field from here on; the memory cache is
        // 2 × 1024 × 1024 = 2,097,152 bytes, the disk cache 50 × 1024 × 1024 = 52,428,800 bytes,
        // and up to 100 loader threads are allowed.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(100).build();

        // Must run before either adapter's loadImage calls displayImage on the shared ImageLoader
        // instance.
        ImageLoader.getInstance().init(config);
        itemDatabase = new DataManager(this);
        releaseDate = "12/06/2017";
        fab = (FloatingActionButton) findViewById(R.id.fab);

        SimpleDateFormat convertDate = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date1 = convertDate.parse(releaseDate);
            // Formatting today and parsing it back drops the time of day, so both dates sit at
            // midnight and compare by calendar day only.
            Date today = convertDate.parse(convertDate.format(new Date()));
            int comp = date1.compareTo(today);
            // The button shows only when the release date is strictly earlier than today, and
            // stays hidden on or before that day; a ParseException leaves the layout's visibility
            // unchanged.
            if (comp < 0) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each click opens a fresh dialog that lists other apps, from the cache if appList already
        // holds entries or from AppListTask otherwise.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click overwrites the dialog field, so later task callbacks act on the most
                // recently opened dialog.
                dialog = new ProgressDialog(CategoryActivity.this);
                View contentView = getLayoutInflater().inflate(R.layout.dialog_rating_bar, null);
                dialogRecyclerView = (RecyclerView) contentView.findViewById(R.id.list);
                TextView remind = (TextView) contentView.findViewById(R.id.remind_button);
                remind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                loadingLayout = (RelativeLayout)contentView.findViewById(R.id.header);
                dialogRecyclerView.addItemDecoration(new ItemSpacingDecoration(1, 1, false));
                dialogRecyclerView.setHasFixedSize(true);
                // Three columns in the dialog; this reuses the layoutManager field, which now
                // points at the dialog's manager rather than the main list's.
                layoutManager = new GridLayoutManager(CategoryActivity.this, 3);
                dialogRecyclerView.setLayoutManager(layoutManager);
                dialog.setContentView(contentView);
                dialog.show();


                // With a cached list the header stays as the layout defines it; only the fetch
                // path hides it in AppListTask.onPostExecute.
                if (appList.length() > 0) {
                    dialogRecyclerView.setVisibility(View.VISIBLE);
                    appAdapter = new AppAdapter(CategoryActivity.this,appList);
                    dialogRecyclerView.setAdapter(appAdapter);


                } else {
                    loadAppList();
                }


            }
        });

        // On first run "version" and "ItemVersion" are created as empty strings, so the first
        // server DatabaseVersion that differs from that value causes a full fetch.
        SharedPreferences settings = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
        if (!settings.contains("version")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("version", "");
            editor.putString("ItemVersion", "");
            editor.commit();

        }

        //Intent from Notification
        Intent intent = getIntent();
        // Only launches carrying "From" equal to "NotiticationPage" are treated as notification
        // opens; the spelling must match the sender exactly.
        if (intent != null && intent.hasExtra("From")) {
            if (intent.getStringExtra("From").equals("NotiticationPage")) {
                try {
                    JSONObject notificationJson = new JSONObject(intent.getStringExtra("NotificationJSONObject"));
                    if (!notificationJson.getString("AppURL").equals("")) {
                        if (notificationJson.getString("AppURL").contains("play.google.com")) {
                           // The package ID is the text between the first "=" and the next "&";
                           // for example "x?id=b&c=d" gives "b". A URL without "=" would make
                           // index 1 out of range.
                           openInPlayStore(notificationJson.getString("AppURL").split("=")[1].split("&")[0]);
                        } else {
                            Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                            openURL.setData(Uri.parse(notificationJson.getString("AppURL")));
                            startActivity(openURL);
                        }
                    }

                    // Runs after the URL handling whether or not AppURL was empty; a JSONException
                    // anywhere above skips it along with the rest of the block.
                    Intent myService = new Intent(this, MyService.class);
                    myService.putExtra("KEY1", notificationJson.getString("NotificationID"));
                    myService.putExtra("type", "Notification");
                    startService(myService);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
        categoryList = (RecyclerView) findViewById(R.id.category_list);
        categoryList.addItemDecoration(new ItemSpacingDecoration(1, 2, false));
        categoryList.setHasFixedSize(true);
        // One column, so the main list behaves as a vertical list.
        layoutManager = new GridLayoutManager(CategoryActivity.this, 1);
        categoryList.setLayoutManager(layoutManager);
        // Scheduled before the asset seeding below; when offline it already fills the list itself,
        // and the seeding then runs again, skipping any IDs that are already stored.
        scheduleDeviceRegistration();
        try {
            // Each asset entry must supply ItemID, CategoryID, ItemName, ItemContent and
            // ImagePath; an entry missing any of them is logged and skipped without stopping the
            // loop.
            JSONArray data = new JSONArray(readListJson());
            for (int i = 0; i < data.length(); i++) {
                try {
                    // ItemID is stored as a string but looked up as an int.
                    Item itemObject = itemDatabase.getItem(Integer.parseInt(data.getJSONObject(i).getString("ItemID")));
                    if (itemObject == null) {
                        Item item = new Item();
                        item.setItemId(data.getJSONObject(i).getString("ItemID"));
                        item.setCategoryId(data.getJSONObject(i).getString("CategoryID"));
                        // Fields the asset file does not provide are stored as empty strings.
                        item.setCategoryName("");
                        item.setItemName(data.getJSONObject(i).getString("ItemName"));
                        item.setItemContent(data.getJSONObject(i).getString("ItemContent"));
                        item.setCreatedBy("");
                        item.setCreatedDate("");
                        item.setSubCategoryName("");
                        item.setImagePath(data.getJSONObject(i).getString("ImagePath"));
                        itemDatabase.insertItem(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayList<Item> itemList;
            itemList = new ArrayList<Item>();
            itemList = itemDatabase.getAllItems();
            // An empty database leaves the list without an adapter.
            if (itemList.size() > 0) {
                itemAdapter = new ItemAdapter(this, itemList);
                categoryList.setAdapter(itemAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all of List.json from assets as UTF-8 and returns null when the asset can't be opened
     * or read.
     */
    public String readListJson() {
        String json = null;
        try {
            InputStream is = getResources().getAssets().open("List.json");
            // available() is used as the whole file size and a single read fills the buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_action_item, menu);
        return true;
    }

    /**
     * Only the share entry is handled here; returning false for any other item lets the superclass
     * process it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_share:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The message embeds this app's own package name in a Play Store link.
                intent.putExtra(Intent.EXTRA_TEXT, "Hey, Use this wonderful app with number of amazing collection of "+ getResources().getString(R.string.app_title)+" in Hindi \n https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Send Message Via... "));
                break;
            default:
                handled = false;
        }
        return handled;
    }


    /**
     * Uses the market scheme, so it depends on an app that can handle market links being
     * installed.
     */
    public void openInPlayStore(String packageId){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
        startActivity(intent);
    }

    /**
     * Must only be called after a button click has created dialog and loadingLayout; offline, it
     * closes the dialog at once instead of fetching.
     */
    public void loadAppList() {
        if (isNetworkAvailable()) {
            try {
                loadingLayout.setVisibility(View.VISIBLE);
                // The arguments are a service name followed by alternating key and value strings,
                // the same shape DeviceRegisterTask uses.
                new AppListTask().execute(new String[]{"getAPPList", "AppID", AdUtils.adKey});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Online, it starts ItemFetchTask; offline, it shows stored items and falls back to the asset
     * file only when the database is empty.
     */
    public void fetchItemsFromServer()
    {
        if (AdUtils.isNetworkConnected(CategoryActivity.this)) {
            try {
                new ItemFetchTask().execute(new String[]{"getItembyCategoryNew", "TokenID", "m7T/mcfjYvo="});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ArrayList<Item> itemList;
            itemList = new ArrayList<Item>();
            itemList = itemDatabase.getAllItems();
            if (itemList.size() > 0) {
                itemAdapter = new ItemAdapter(this, itemList);
                categoryList.setAdapter(itemAdapter);
            }
            else
            {
                loadItemsFromAssets();
            }
        }
    }
    /**
     * Online, it posts the registration request; offline, it fills the list the same way
     * fetchItemsFromServer does, since no version check can run.
     */
    public void scheduleDeviceRegistration()
    {
        if (AdUtils.isNetworkConnected(CategoryActivity.this)) {
            final Handler handler = new Handler();
            // The Handler is created on the main thread here, so the runnable and the AsyncTask it
            // starts are launched from the main thread after 5000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sends deviceToken as it is at run time, along with the fixed device type
                    // "Android" and AdUtils.adKey as the app ID.
                    new DeviceRegisterTask().execute(new String[]{"InsertDeviceID", "DeviceID", deviceToken, "DeviceType", "Android","AppID",AdUtils.adKey});
                }
            }, 5000);
        } else {
            ArrayList<Item> itemList;
            itemList = new ArrayList<Item>();
            itemList = itemDatabase.getAllItems();
            if (itemList.size() > 0) {
                itemAdapter = new ItemAdapter(this, itemList);
                categoryList.setAdapter(itemAdapter);
            }
            else
            {
                loadItemsFromAssets();
            }
        }
    }

    /**
     * Seeds the database from List.json in the same way as onCreate, then shows every stored item;
     * a JSONException from parsing the whole file leaves the list unchanged.
     */
    private void loadItemsFromAssets()
    {
        try {
            JSONArray data = new JSONArray(readListJson());
            for (int i = 0; i < data.length(); i++) {
                try {
                    Item itemObject = itemDatabase.getItem(Integer.parseInt(data.getJSONObject(i).getString("ItemID")));
                    if (itemObject == null) {
                        Item item = new Item();
                        item.setItemId(data.getJSONObject(i).getString("ItemID"));
                        item.setCategoryId(data.getJSONObject(i).getString("CategoryID"));
                        item.setCategoryName("");
                        item.setItemName(data.getJSONObject(i).getString("ItemName"));
                        item.setItemContent(data.getJSONObject(i).getString("ItemContent"));
                        item.setCreatedBy("");
                        item.setCreatedDate("");
                        item.setSubCategoryName("");
                        item.setImagePath(data.getJSONObject(i).getString("ImagePath"));
                        itemDatabase.insertItem(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ArrayList<Item> itemList;
            itemList = new ArrayList<Item>();
            itemList = itemDatabase.getAllItems();
            if (itemList.size() > 0) {
                itemAdapter = new ItemAdapter(this, itemList);
                categoryList.setAdapter(itemAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*method for call a service with name and values*/

    public class ItemFetchTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Written in doInBackground and read in onPostExecute, which the AsyncTask contract runs
         * after it, so dataArray is set whenever success is true.
         */
        JSONObject response = new JSONObject();
        StringBuilder builder = new StringBuilder();
        JSONArray dataArray;
        boolean hasError = false;

        public ItemFetchTask() {
        }

        /**
         * Returns false for the service's error marker, for "NetworkException", and for any
         * exception; only the first two set hasError.
         */
        protected Boolean doInBackground(String... params) {
            try {
                String rawResponse = AdUtils.callService(params);

                if (rawResponse.contains("[{'Error':'Error'}]")) {
                    hasError = true;
                    return false;
                } else if (rawResponse.equals("NetworkException")) {
                    hasError = true;
                    return false;
                }
                hasError = false;
                response = new JSONObject(rawResponse);
                // A non-empty Message means no data is used, giving an empty array rather than
                // failure.
                if (response.getString("Message").equals("")) {
                    dataArray = new JSONArray(response.getJSONArray("Data").toString());
                } else {
                    dataArray = new JSONArray();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        protected void onCancelled() {
        }

        /**
         * On success, it inserts unseen items and redraws the list from the whole database, or
         * shows "No data found!" when the response was empty.
         */
        protected void onPostExecute(Boolean success) {
            if (success) {
                if (dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        try {
                            // Items already present by ID are not updated, even if the server's
                            // content differs.
                            Item itemObject = itemDatabase.getItem(Integer.parseInt(dataArray.getJSONObject(i).getString("ItemID")));
                            if (itemObject == null) {
                                Item item = new Item();
                                item.setItemId(dataArray.getJSONObject(i).getString("ItemID"));
                                item.setCategoryId(dataArray.getJSONObject(i).getString("CategoryID"));
                                item.setCategoryName("");
                                item.setItemName(dataArray.getJSONObject(i).getString("ItemName"));
                                item.setItemContent(dataArray.getJSONObject(i).getString("ItemContent"));
                                item.setCreatedBy("");
                                item.setCreatedDate("");
                                item.setSubCategoryName("");
                                item.setImagePath(dataArray.getJSONObject(i).getString("ImagePath"));
                                itemDatabase.insertItem(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ArrayList<Item> itemList;
                    itemList = new ArrayList<Item>();
                    itemList = itemDatabase.getAllItems();
                    itemAdapter = new ItemAdapter(CategoryActivity.this, itemList);

                    categoryList.setAdapter(itemAdapter);

                } else {
                    Toast.makeText(CategoryActivity.this, "No data found!", Toast.LENGTH_SHORT).show();
                }
                // Saved even when the server returned no items, so the same version won't trigger
                // another fetch on the next launch.
                saveDatabaseVersion(databaseVersion);
            } else {
                // Failures caused by exceptions leave hasError false and show no message.
                if (hasError) {
                    Toast.makeText(CategoryActivity.this, "Internet connection not available. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the other-apps list into the activity's appList and fills the dialog when the
     * request finishes; it depends on the dialog views created by the latest button click.
     */
    public class AppListTask extends AsyncTask<String, Void, Boolean> {
        JSONObject response = new JSONObject();

        boolean hasError = false;

        protected Boolean doInBackground(String... params) {
            try {
                String rawResponse = AdUtils.callAdminService(params);

                if (rawResponse.contains("[{'Error':'Error'}]")) {
                    hasError = true;
                    return false;
                } else if (rawResponse.equals("NetworkException")) {
                    hasError = true;
                    return false;
                }
                hasError = false;
                response = new JSONObject(rawResponse);
                if (response.getString("Message").equals("")) {
                    // Assigned on the background thread; the main thread reads it in onPostExecute
                    // and on later button clicks.
                    appList = new JSONArray(response.getJSONArray("Data").toString());
                } else {
                    appList = new JSONArray();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        protected void onCancelled() {
        }

        protected void onPostExecute(Boolean success) {
            if (success) {
                if (appList.length() > 0) {
                    loadingLayout.setVisibility(View.GONE);
                    dialogRecyclerView.setVisibility(View.VISIBLE);
                    appAdapter = new AppAdapter(CategoryActivity.this,appList);
                    dialogRecyclerView.setAdapter(appAdapter);


                } else {
                    // An empty result closes the dialog instead of showing an empty grid.
                    dialog.dismiss();
                }
            } else {
                if (hasError) {
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(CategoryActivity.this, "Internet connection not available. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
            // The loading header is hidden in every outcome, including silent failures.
            loadingLayout.setVisibility(View.GONE);

        }


    }


    /*method for call a service with name and values*/
    public class DeviceRegisterTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Registers the device token with the admin service; the response also carries the
         * DatabaseVersion that decides whether items are refetched.
         */
        JSONObject response = new JSONObject();
        String rawResponse = "";
        boolean hasError = false;

        public DeviceRegisterTask() {
        }

        protected Boolean doInBackground(final String... params) {
            try {
                rawResponse = AdUtils.callAdminService(params);

                if (rawResponse.contains("[{'Error':'Error'}]")) {
                    hasError = true;
                    return false;
                } else if (rawResponse.equals("NetworkException")) {
                    hasError = true;
                    return false;
                }
                hasError = false;
                // Kept so onPostExecute can read DatabaseVersion; a response without it raises
                // JSONException there, which is logged, and the list is not refreshed.
                response = new JSONObject(rawResponse);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        protected void onCancelled() {
        }

        protected void onPostExecute(Boolean success) {
            if (success) {
                SharedPreferences settings;
                try {
                    settings = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                    // Stored before the comparison so ItemFetchTask can save it after a fetch.
                    databaseVersion = response.getString("DatabaseVersion");
                    // A match means the local database is current and is shown as is; any
                    // difference, including the empty first-run value, triggers
                    // fetchItemsFromServer.
                    if (settings.getString("version", "").equals(response.getString("DatabaseVersion"))) {

                        ArrayList<Item> itemList;
                        itemList = new ArrayList<Item>();
                        itemList = itemDatabase.getAllItems();
                        itemAdapter = new ItemAdapter(CategoryActivity.this, itemList);
                        categoryList.setAdapter(itemAdapter);
                    } else {
                        fetchItemsFromServer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * commit writes synchronously, so the new version is stored before this returns.
     */
    public void saveDatabaseVersion(String version) {
        SharedPreferences settings = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("version", version);
        editor.commit();
    }

    /**
     * Shows each other app's icon and name; tapping either the icon or the row opens its Play
     * Store page and reports the tap to MyService.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
        private Context context;
        /**
         * Keeps the array it was given; AppListTask assigns a new array to appList rather than
         * changing this one, so a new adapter is needed to show a new list.
         */
        JSONArray apps;

        public class AppViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            ImageView thumbnail;
            LinearLayout container;
            AppViewHolder(View view) {
                super(view);
                nameView = (TextView)view.findViewById(R.id.title);
                container=(LinearLayout) view.findViewById(R.id.category_item_container);
                thumbnail = (ImageView) view.findViewById(R.id.app_icon);

            }
        }



        AppAdapter(Context context,JSONArray apps) {
            this.context = context;
            this.apps=apps;

        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rating_bar_layout, parent, false);
                return new AppViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final AppViewHolder viewHolder, final int i) {
            try {

                    // findViewById on the title view returns that view itself, since its own ID
                    // matches.
                    TextView nameView = (TextView) viewHolder.nameView.findViewById(R.id.title);
                    nameView.setText(apps.getJSONObject(i).getString("AppName"));
                    loadImage(apps.getJSONObject(i).getString("ImagePath"),viewHolder.thumbnail);

                    viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                // Same extraction as for notifications: for "x?id=b&c=d", parts[1]
                                // is "b&c", and its first "&" piece is "b".
                                String[] parts = apps.getJSONObject(i).getString("AppURL").split("=");
                                String firstPart = parts[1];
                                String[] parts1 = firstPart.split("&");
                                String secondPart = parts1[0];
                                openInPlayStore(secondPart);

                                // Reports the tap with the app's AppID and an empty type, which
                                // separates it from the "Notification" type sent on notification
                                // launches.
                                Intent myService = new Intent(CategoryActivity.this, MyService.class);
                                myService.putExtra("KEY1", apps.getJSONObject(i).getString("AppID"));
                                myService.putExtra("type", "");
                                startService(myService);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // Gives the whole row the same action as the icon.
                    viewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                String[] parts = apps.getJSONObject(i).getString("AppURL").split("=");
                                String firstPart = parts[1];
                                String[] parts1 = firstPart.split("&");
                                String secondPart = parts1[0];
                                openInPlayStore(secondPart);

                                Intent myService = new Intent(CategoryActivity.this, MyService.class);
                                myService.putExtra("KEY1", apps.getJSONObject(i).getString("AppID"));
                                myService.putExtra("type", "");
                                startService(myService);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });



            } catch (Exception ex) {
                // Any failure while binding is logged, leaving that row only partly filled.
                ex.printStackTrace();
            }


        }


        /**
         * Clears the image for a null URL; otherwise it shows the launcher icon while loading and
         * on failure, and resets the view first so a recycled row never shows a stale picture.
         */
        public void loadImage(String url, ImageView imageView)
        {
            try {
                if(url!=null) {

                    // display options
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.mipmap.ic_launcher)
                            .showImageOnFail(R.mipmap.ic_launcher)
                            .cacheInMemory(true)
                            .resetViewBeforeLoading(true)
                            .build();
                    // Get singletone instance of ImageLoader
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(url, imageView, options);
                }
                else
                {
                    imageView.setImageDrawable(null);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Counts the array captured at construction, not the current appList.
            return this.apps.length();
        }

    }
    /**
     * Shows each stored item's name and thumbnail; tapping a row opens ItemActivity for that item.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        private Context context;
        ArrayList<Item> items;
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView title;
            public LinearLayout container;

            public ItemViewHolder(View view) {
                super(view);
                image=(ImageView) view.findViewById(R.id.thumbnail);
                title = (TextView)view.findViewById(R.id.title);
                container=(LinearLayout) view.findViewById(R.id.category_item_container);
            }
        }
        public ItemAdapter(Context context,ArrayList<Item> items) {
            this.context = context;
            this.items=items;
        }
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_category, parent, false);
                return new ItemViewHolder(itemView);


        }
        @Override
        public void onBindViewHolder(final ItemViewHolder viewholder, final int i) {
            try {

                    // All three typefaces are loaded from assets again on every bind.
                    Typeface nilkanthTypeface = Typeface.createFromAsset(getAssets(), "nilkanth.ttf");
                    Typeface hariTypeface = Typeface.createFromAsset(getAssets(), "hari.ttf");
                    Typeface verdanaTypeface = Typeface.createFromAsset(getAssets(), "verdana.ttf");
                    SpannableStringBuilder SS = new SpannableStringBuilder(items.get(i).getItemName());
                    // Each of the three spans covers the full name; EXCLUSIVE_INCLUSIVE means text
                    // appended at the end would also be covered.
                    SS.setSpan(new CustomTypefaceSpan("", nilkanthTypeface), 0, items.get(i).getItemName().length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    SS.setSpan(new CustomTypefaceSpan("", hariTypeface), 0, items.get(i).getItemName().length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    SS.setSpan(new CustomTypefaceSpan("", verdanaTypeface), 0, items.get(i).getItemName().length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    TextView nameView = (TextView) viewholder.title.findViewById(R.id.title);
                    nameView.setText(SS);
                    loadImage(items.get(i).getImagePath(),viewholder.image);

                    // The click uses the position captured at bind time, which RecyclerView
                    // refreshes on every rebind.
                    viewholder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ItemActivity receives the item's name and its string ItemID.
                            Intent intent1 = new Intent(CategoryActivity.this, ItemActivity.class);
                            intent1.putExtra("ItemName", items.get(i).getItemName());
                            intent1.putExtra("ItemID", items.get(i).getItemId());
                            startActivity(intent1);
                        }
                    });




            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
        /**
         * Behaves the same as AppAdapter.loadImage: a null path clears the image, otherwise the
         * launcher icon covers loading and failure.
         */
        public void loadImage(String url, ImageView imageView)
        {
            try {
                if(url!=null) {
                    // display options
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.mipmap.ic_launcher)
                            .showImageOnFail(R.mipmap.ic_launcher)
                            .cacheInMemory(true)
                            .resetViewBeforeLoading(true)
                            .build();
                    // Get singletone instance of ImageLoader
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(url, imageView, options);
                }
                else
                {
                    imageView.setImageDrawable(null);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
        @Override
        public int getItemCount() {
            return this.items.size();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200 is handled here; it refreshes the last location when the first
        // result was granted, and every other code goes to the superclass.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted
                    AdUtils.lastLocation = AdUtils.getLastKnownLocation(true, CategoryActivity.this);

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver isn't left registered after the
        // activity ends.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Asks for a fresh banner on every resume, including the first, right after onCreate's own
        // request.
        adView.loadAd(AdUtils.buildAdRequest());
    }


    /**
     * Treats a connecting network as available; this check is used for the app list, while the
     * item paths use AdUtils.isNetworkConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
