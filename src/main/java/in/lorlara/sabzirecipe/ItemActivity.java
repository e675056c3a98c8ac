/*
 * Shows the detail screen for one item: onCreate reads the item's title and numeric id from the
 * launching intent, loads the item through DataManager, shows its image, and renders its content
 * as HTML in a TextSwitcher. It also sets up a banner ad and an interstitial ad, taking their unit
 * ids from AdPreferences when it reports stored ids and from AdUtils defaults otherwise. Both the
 * toolbar back button and system back try the interstitial first. The activity finishes at once
 * when the ad is not shown, or later when the ad is closed. Ad clicks that leave the app are
 * logged to Firebase Analytics.
 */
package in.lorlara.sabzirecipe;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import in.lorlara.sabzirecipe.util.CustomTypefaceSpan;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Item;
import unnamed.AdUtils;
import unnamed.DataManager;
import unnamed.AdPreferences;

public class ItemActivity extends AppCompatActivity {
    ImageView backButton, shareButton, itemImage;
    TextView titleView;
    /**
     * Set once in onCreate and read again by the share button listener, so shared text matches
     * what the switcher shows.
     */
    Spanned htmlDescription;
    AdPreferences adConfig;
    RelativeLayout adContainer;
    /**
     * Created in onCreate and used by onBackPressed, whose finish path depends on this ad's
     * listener.
     */
    public InterstitialAd interstitialAd;
    FirebaseAnalytics analytics;
    int itemId;
    DataManager itemRepository;
    String itemName = "";
    Item item;
    private TextSwitcher textSwitcher;
    Typeface nilkanthFont, hariFont, verdanaFont;
    private AdView bannerAd;

    /**
     * Needs adConfig and adContainer already assigned; onCreate sets both before calling this.
     * SMART_BANNER lets the ad size follow the screen width.
     */
    public void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);

        Log.e("Check", " Check " + adConfig.hasAdIds());
        if (adConfig.hasAdIds()) {
            bannerAd.setAdUnitId(adConfig.getAdBannerId());
        } else {
            bannerAd.setAdUnitId(AdUtils.bannerAdUnitId);
        }
        // Only a click that leaves the app is recorded, under the ADD_TO_CART event, with labels
        // built from the app_name string plus " Banner".
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.app_name) + " Banner");
                params.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.app_name) + " Banner");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.app_name) + " Banner");
                analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);

            }
        });
        bannerAd.loadAd(AdUtils.buildAdRequest());
        // The view joins the container right after the request; it fills in once an ad arrives.
        adContainer.addView(bannerAd);
    }

    /**
     * A null url clears the view instead of showing the placeholder. Otherwise no_image shows
     * while loading and on failure, and the view is reset first so a previous bitmap does not
     * linger. Any exception from the loader is printed and swallowed, leaving the view unchanged.
     */
    public void loadImage(String url, ImageView view) {
        try {
            if (url != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).resetViewBeforeLoading(true).build();
                ImageLoader.getInstance().displayImage(url, view, options);
            } else {
                view.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        backButton = (ImageView) findViewById(R.id.action_back);
        titleView = (TextView) findViewById(R.id.action_title);
        shareButton = (ImageView) findViewById(R.id.action_share);
        textSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
        itemImage = (ImageView) findViewById(R.id.item_image);
        // The factory has to be set before setText, because the switcher builds its child
        // TextViews through makeView.
        textSwitcher.setFactory(new TextSwitcherFactory());

        analytics = FirebaseAnalytics.getInstance(this);


        adConfig = new AdPreferences(this);
        adContainer = (RelativeLayout) findViewById(R.id.banner_container);
        // Called only after adContainer is found, since loadBannerAd adds the banner to it.
        loadBannerAd();
        interstitialAd = new InterstitialAd(this);
        if (adConfig.hasAdIds()) {
            interstitialAd.setAdUnitId(adConfig.getAdInterId());
        } else {
            interstitialAd.setAdUnitId(AdUtils.interstitialAdUnitId);
        }
        AdUtils.loadInterstitial(interstitialAd);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the interstitial completes the back navigation that onBackPressed
                // deferred.
                finish();
            }


            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial");
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Sabzi Recipe (Hindi) Interstitial");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sabzi Recipe (Hindi) Interstitial");
                analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        itemRepository = new DataManager(this);
        itemName = getIntent().getExtras().getString("ItemName");
        // The id arrives as a String extra and is parsed here; a non-numeric value throws
        // NumberFormatException, and a missing extras bundle fails on the line above.
        itemId = Integer.parseInt(getIntent().getExtras().getString("ItemID"));
        // The item returned here is used below without a null check.
        item = itemRepository.getItem(itemId);

        nilkanthFont = Typeface.createFromAsset(getAssets(), "nilkanth.ttf");
        hariFont = Typeface.createFromAsset(getAssets(), "hari.ttf");
        verdanaFont = Typeface.createFromAsset(getAssets(), "verdana.ttf");

        loadImage(item.getImagePath(), itemImage);

        // The title is taken from the intent extra, not from the loaded Item.
        SpannableStringBuilder StrTitle = new SpannableStringBuilder(itemName);
        StrTitle.setSpan(new CustomTypefaceSpan("", nilkanthFont), 0, itemName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StrTitle.setSpan(new CustomTypefaceSpan("", hariFont), 0, itemName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StrTitle.setSpan(new CustomTypefaceSpan("", verdanaFont), 0, itemName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(StrTitle);

        SpannableStringBuilder StrBody = new SpannableStringBuilder(item.getItemContent());
        StrBody.setSpan(new CustomTypefaceSpan("", nilkanthFont), 0, item.getItemContent().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StrBody.setSpan(new CustomTypefaceSpan("", hariFont), 0, item.getItemContent().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StrBody.setSpan(new CustomTypefaceSpan("", verdanaFont), 0, item.getItemContent().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The item content is treated as HTML markup, so its tags become formatting spans in the
        // displayed text.
        htmlDescription = Html.fromHtml(String.valueOf(StrBody));
        textSwitcher.setText(htmlDescription);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Concatenating with "." turns the Spanned into a plain String, so the shared text
                // carries the rendered words without markup.
                sendIntent.putExtra(Intent.EXTRA_TEXT, htmlDescription + ".");
                ItemActivity.this.startActivity(Intent.createChooser(sendIntent, "Send Message Via... "));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // When the interstitial is not shown, the activity finishes right away. Otherwise
        // finishing is left to the ad's onAdClosed callback.
        if (!AdUtils.showInterstitial(interstitialAd)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Supplies the views the TextSwitcher swaps between: black, italic, 20sp text views with the
     * default typeface.
     */
    class TextSwitcherFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            TextView myText = new TextView(ItemActivity.this);
            myText.setTextColor(Color.parseColor("#000000"));
            myText.setTypeface(null, Typeface.ITALIC);
            myText.setTextSize(20);
            return myText;
        }
    }
}
