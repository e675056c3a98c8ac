/*
 * Helpers shared by the Robolectric tests. They advance the paused main looper and lay a
 * RecyclerView out at a fixed size so that its rows exist as child views. waitFor polls between
 * real sleeps, because background work runs on real threads while the results it posts wait on the
 * looper.
 */
package in.lorlara.sabzirecipe;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the main looper and reads the rows a list shows, for the tests and the start. */
final class AppScreens {

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the background work behind condition has posted its result. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for at most 15 s of wall-clock time, idling the looper before each
        // check so posted results can make the condition true.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lays the list out on a tall screen and returns the rows it shows. */
    static List<View> rows(RecyclerView list) {
        idle();
        // An exact 1080 by 4000 px gives the short test lists room for every row to be bound; rows
        // outside that height would not be children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The title each row of the list shows. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            // Each row must contain a TextView with the id title, or this throws.
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
