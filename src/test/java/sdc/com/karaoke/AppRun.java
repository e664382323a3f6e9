package sdc.com.karaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Drives the app as a user does: starts MainActivtiy, uses its menus and search box, and reads
 * the rows that the list shows.
 */
class AppRun {

    static MainActivtiy start() {
        MainActivtiy activity = Robolectric.buildActivity(MainActivtiy.class).setup().get();
        waitForList(activity);
        return activity;
    }

    /**
     * Waits until loader 0 has delivered: the empty view then says "nodata" instead of "loading".
     */
    static void waitForList(Activity activity) {
        String loaded = activity.getString(R.string.nodata);
        waitUntil(() -> loaded.contentEquals(((TextView) activity.findViewById(R.id.empty_view)).getText()));
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads hand back to it.
     */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.lvListSong);
    }

    /**
     * The given column of every row in the list's adapter.
     */
    static List<String> rows(Activity activity, String column) {
        List<String> values = new ArrayList<String>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor cursor = (Cursor) list.getAdapter().getItem(i);
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        }
        return values;
    }

    static void clickMenu(Activity activity, int itemId) {
        shadowOf(activity).getOptionsMenu().performIdentifierAction(itemId, 0);
        waitForList(activity);
    }

    /**
     * Types the text into the search box and waits out the 600 ms pause and the reload.
     */
    static void search(Activity activity, String text) {
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_search).getActionView();
        searchView.setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForList(activity);
    }
}
