/*
 * Checks the star on each list row against what the tracks table stores, the limit on favourites
 * that only a purchase lifts, and the menu switch to the favourites list. Favourites are preset
 * and read back directly through KaraokeTracksTable, and Store.answerPaid decides what a purchase
 * returns.
 */
package sdc.com.karaoke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import billing.Store;
import sdc.com.karaoke.db.KaraokeTracksTable;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Store keeps its answer in a static field that outlives a test, so each test ends with it set
     * back to unpaid.
     */
    @After
    public void storeAnswersUnpaid() {
        Store.answerPaid(false);
    }

    /**
     * The row index counts visible child views, not adapter positions, so 0 is the first row on
     * screen.
     */
    private static CheckBox star(MainActivtiy activity, int row) {
        return AppRun.list(activity).getChildAt(row).findViewById(R.id.tv_track_favorite);
    }

    private static List<String> storedFavorites(MainActivtiy activity) {
        List<String> ids = new ArrayList<String>();
        Cursor cursor = new KaraokeTracksTable(activity).getAllCursor("karaoke_id", null, "favorite=1");
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(cursor.getColumnIndex("karaoke_id")));
        }
        cursor.close();
        return ids;
    }

    @Test
    public void starMarksAndUnmarksTheTrack() {
        MainActivtiy activity = AppRun.start();
        ListView list = AppRun.list(activity);

        star(activity, 1).performClick();
        assertEquals(Arrays.asList("20480"), storedFavorites(activity));
        // Scrolling to the end and back makes the list bind its rows again, so the checks below
        // see stars drawn from stored data rather than from the views as they were clicked.
        list.setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(star(activity, 0).isChecked());
        assertTrue(star(activity, 1).isChecked());

        star(activity, 1).performClick();
        assertEquals(Arrays.asList(), storedFavorites(activity));
        assertFalse(star(activity, 1).isChecked());
    }

    @Test
    public void eighthFavoriteNeedsThePurchase() {
        MainActivtiy activity = AppRun.start();
        KaraokeTracksTable table = new KaraokeTracksTable(activity);
        // Seven favourites are preset, so the star on the first row would be the eighth.
        for (String id : new String[] {"10234", "10235", "10451", "10777", "11002", "11340", "11555"}) {
            table.setIsFavorite(id, true);
        }

        star(activity, 0).performClick();
        // The click is refused: the star stays off and an alert asks for the purchase.
        assertFalse(star(activity, 0).isChecked());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.limit_alert_title), shadowOf(alert).getTitle().toString());
        assertTrue(alert.isShowing());
        // Confirming while the store answers unpaid leaves the limit in place, so a second click
        // still stores nothing new.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferencesHelper.isLimitDisabled());
        star(activity, 0).performClick();
        assertEquals(7, storedFavorites(activity).size());

        Store.answerPaid(true);
        star(activity, 0).performClick();
        // Now the purchase succeeds and the flag is saved, so 20240, the first row, becomes the
        // eighth favourite.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesHelper.isLimitDisabled());
        star(activity, 0).performClick();
        assertTrue(star(activity, 0).isChecked());
        assertTrue(storedFavorites(activity).contains("20240"));
    }

    @Test
    public void menuSwitchesToFavoritesAndBack() {
        MainActivtiy activity = AppRun.start();
        KaraokeTracksTable table = new KaraokeTracksTable(activity);
        table.setIsFavorite("20011", true);
        table.setIsFavorite("10234", true);

        AppRun.clickMenu(activity, R.id.ln_favorites);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FavoritesFragment"));
        assertEquals(Arrays.asList("20011", "10234"), AppRun.rows(activity, "karaoke_id"));
        // Unstarring inside the favourites list drops the row at once.
        star(activity, 0).performClick();
        assertEquals(Arrays.asList("10234"), AppRun.rows(activity, "karaoke_id"));
        AppRun.search(activity, "кино");
        assertEquals(Arrays.asList("10234"), AppRun.rows(activity, "karaoke_id"));

        AppRun.clickMenu(activity, R.id.ln_all_tracks);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SongsListFragment"));
        // A fresh SongsListFragment shows all 13 default-locale tracks, and the search typed in
        // favourites doesn't carry over.
        assertEquals(13, AppRun.rows(activity, "karaoke_id").size());
    }
}
