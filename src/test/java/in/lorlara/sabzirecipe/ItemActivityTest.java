/*
 * Robolectric tests of the recipe screen, each reached as a user would reach it: the first row of
 * the list is clicked, and the intent it starts, carrying ItemID 1, builds the ItemActivity. They
 * check the title, the placeholder image and the HTML-styled body, sharing, leaving by back with
 * no loaded interstitial, and the ad units with their click events.
 */
package in.lorlara.sabzirecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import in.lorlara.sabzirecipe.util.CustomTypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.AdUtils;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {

    /** Taps the first row of the recipe list and opens the recipe screen with the intent it started. */
    private static ItemActivity openFirstRecipe() {
        CategoryActivity list = CategoryActivityTest.start(null);
        // Clicking the laid-out row runs the list's click handling, which starts the recipe
        // screen.
        AppScreens.rows(list.categoryList).get(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("ItemID"));
        return Robolectric.buildActivity(ItemActivity.class, open).setup().get();
    }

    private static Spanned body(ItemActivity activity) {
        // The body sits in a TextSwitcher, so the text is read from whichever child is current.
        TextSwitcher switcher = activity.findViewById(R.id.textSwitcher);
        return (Spanned) ((TextView) switcher.getCurrentView()).getText();
    }

    @Test
    public void tappedRecipeShowsTitleImageAndHtmlBody() {
        ItemActivity activity = openFirstRecipe();

        Spanned title = (Spanned) activity.titleView.getText();
        assertEquals("Aloo Gobi", title.toString());
        assertEquals(3, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
        // This recipe has no image, so no_image is shown; the shadow reports the resource the
        // drawable was created from.
        assertEquals(R.drawable.no_image, shadowOf(activity.itemImage.getDrawable()).getCreatedFromResId());
        Spanned body = body(activity);
        // The body is rendered from HTML, so it is checked as plain text plus exactly two
        // StyleSpans.
        assertTrue(body.toString(), body.toString().startsWith("Ingredients\n2 potatoes"));
        assertEquals(2, body.getSpans(0, body.length(), StyleSpan.class).length);
    }

    @Test
    public void shareSendsTheBodyWithAFullStop() {
        ItemActivity activity = openFirstRecipe();

        activity.shareButton.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the displayed body with a full stop appended.
        assertEquals(body(activity).toString() + ".", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backWithNoLoadedInterstitialFinishes() {
        ItemActivity activity = openFirstRecipe();
        // The interstitial is not loaded here, so back must finish at once instead of showing an
        // ad first.
        assertFalse(activity.interstitialAd.isLoaded());

        activity.backButton.performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerAndInterstitialUseTheDefaultUnitsAndLogClicksThatLeave() {
        ItemActivity activity = openFirstRecipe();
        AdView banner = (AdView) ((RelativeLayout) activity.findViewById(R.id.banner_container)).getChildAt(0);

        assertEquals(AdUtils.bannerAdUnitId, banner.getAdUnitId());
        assertEquals(AdUtils.interstitialAdUnitId, activity.interstitialAd.getAdUnitId());
        banner.getAdListener().onAdLeftApplication();
        // Both click callbacks run in this order, so the banner's event is log 0 and the
        // interstitial's is log 1.
        activity.interstitialAd.getAdListener().onAdLeftApplication();
        String bannerClick = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        // On this screen the banner is named Recipe App Banner, not Recipes Banner as on the list
        // screen.
        assertTrue(bannerClick, bannerClick.startsWith("add_to_cart") && bannerClick.contains("item_name=Recipe App Banner"));
        String interstitialClick = ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg;
        assertTrue(interstitialClick, interstitialClick.startsWith("add_to_cart") && interstitialClick.contains("content_type=Interstitial"));
    }
}
