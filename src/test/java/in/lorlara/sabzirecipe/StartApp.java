/*
 * Runs one app session in a single Robolectric test, with a ServiceHost acting as the JVM's HTTP
 * proxy. It prints the recipe list before and after a database version is stored, then the
 * more-apps dialog, then the recipe opened from the first row. Each step uses state that the step
 * before it left.
 */
package in.lorlara.sabzirecipe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import servicehost.ServiceHost;

/**
 * Starts the app under Robolectric as Android would, against the services' stand-in, and prints
 * what its screens show. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Proxying is switched on before any activity is built, so HTTP the app sends during setup
        // already goes through the host.
        ServiceHost services = new ServiceHost();
        services.useAsProxy();
        try {
            CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class).setup().get();
            AppScreens.idle();
            System.out.println("== Recipe list (from List.json)");
            AppScreens.titles(list.categoryList).forEach(title -> System.out.println("  " + title));
            System.out.println("More apps button shown: " + (list.fab.getVisibility() == View.VISIBLE));

            AppScreens.idleFor(Duration.ofSeconds(5));
            // The preference defaults to the empty string, so a length above zero means some
            // version has been stored.
            AppScreens.waitFor(() -> list.getSharedPreferences("sp_name", 0).getString("version", "").length() > 0);
            System.out.println("== Recipe list after the sync (database version "
                    + list.getSharedPreferences("sp_name", 0).getString("version", "") + ")");
            AppScreens.titles(list.categoryList).forEach(title -> System.out.println("  " + title));

            list.fab.performClick();
            AppScreens.waitFor(() -> list.dialogRecyclerView.getAdapter() != null);
            System.out.println("== More apps dialog");
            AppScreens.titles(list.dialogRecyclerView).forEach(title -> System.out.println("  " + title));
            ShadowDialog.getLatestDialog().dismiss();

            AppScreens.rows(list.categoryList).get(0).performClick();
            // Robolectric records the activity the tap asked for rather than starting it, so its
            // intent is taken here and used to build the recipe screen.
            Intent open = shadowOf(list).getNextStartedActivity();
            ItemActivity item = Robolectric.buildActivity(ItemActivity.class, open).setup().get();
            System.out.println("== Recipe screen");
            System.out.println("Title: " + item.titleView.getText());
            System.out.println("Body: " + ((TextView) ((TextSwitcher) item.findViewById(R.id.textSwitcher)).getCurrentView()).getText());
        } finally {
            // Runs even when a step fails, so the proxy properties never outlive this test and the
            // server is always stopped.
            services.stop();
        }
    }
}
