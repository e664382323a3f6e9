/*
 * Checks the ways from a row to its lyrics: the row's search icon opens a web search, and a long
 * press leads to a list of three sites. The first two sites open a search URL in the browser. The
 * third is asked over HTTP in the background, and its matches open as a data: page, while a failed
 * request shows a toast. Each test first narrows the list with the query кино.
 */
package sdc.com.karaoke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListAdapter;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;
import searchsite.SearchSite;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

    /**
     * Starts the app with the list narrowed to Кино, whose first row is "Группа крови".
     */
    private static MainActivtiy startOnKino() {
        MainActivtiy activity = AppRun.start();
        AppRun.search(activity, "кино");
        return activity;
    }

    /**
     * Long-presses the first row and opens the "find song text" submenu of sites.
     */
    private static AlertDialog openSites(MainActivtiy activity) {
        // Item 0 of the row's context menu opens the sites as a second dialog, which is then the
        // latest one.
        AppRun.list(activity).getChildAt(0).showContextMenu();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String openedUrl(MainActivtiy activity) {
        // Takes the intent off the queue, so the next call sees the next started activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData().toString();
    }

    @Test
    public void searchIconOpensWebSearch() throws Exception {
        MainActivtiy activity = startOnKino();
        AppRun.list(activity).getChildAt(0).findViewById(R.id.text_search).performClick();
        // The query is author then title. The prefix spells its space as %20, while URLEncoder
        // writes spaces as +.
        assertEquals("https://www.google.ru/search?q=http://a-minus.org%20" + URLEncoder.encode("Кино Группа крови", "UTF-8"),
                openedUrl(activity));
    }

    @Test
    public void longPressOffersThreeSites() throws Exception {
        MainActivtiy activity = startOnKino();
        ListAdapter sites = openSites(activity).getListView().getAdapter();
        assertEquals(3, sites.getCount());
        assertEquals("b-track.ru", sites.getItem(2).toString());

        shadowOf(openSites(activity)).clickOnItem(0);
        // This site gets the query encoded as Windows-1251, not UTF-8.
        assertEquals("http://www.alloflyrics.com/search/?s=" + URLEncoder.encode("Кино Группа крови", "Windows-1251"),
                openedUrl(activity));
        shadowOf(openSites(activity)).clickOnItem(1);
        // Here author and title are encoded separately and joined by a plain space.
        assertEquals("http://www.karaoke.ru/catalog/search/page/?q=" + URLEncoder.encode("Кино", "UTF-8") + " "
                + URLEncoder.encode("Группа крови", "UTF-8"), openedUrl(activity));
    }

    @Test
    public void bTrackSearchOpensTheSitesMatches() throws Exception {
        HttpServer site = SearchSite.start(Paths.get("stubs/search-site/tracks.txt"));
        try {
            MainActivtiy activity = startOnKino();
            shadowOf(openSites(activity)).clickOnItem(2);
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // The request runs off the main thread, so the main looper is run until the page is
            // opened.
            AppRun.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

            String url = openedUrl(activity);
            assertTrue(url.startsWith("data:text/html"));
            // The page follows the first comma of the data URI, URL-encoded in UTF-8.
            String page = URLDecoder.decode(url.substring(url.indexOf(',') + 1), "UTF-8");
            assertTrue(page.contains("value=\"Кино Группа крови\""));
            assertTrue(page.contains("<div>Кино - Группа крови (минус)</div>"));
            // A track without every word of the query isn't listed, and the progress dialog is
            // gone once the page opens.
            assertFalse(page.contains("Звезда"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void bTrackSearchWithoutTheSiteShowsTheError() {
        MainActivtiy activity = startOnKino();
        shadowOf(openSites(activity)).clickOnItem(2);
        // With no server listening the request is refused: a toast carries the error and no page
        // is opened.
        AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
