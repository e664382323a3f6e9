package sdc.com.karaoke;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdc.com.karaoke.db.DataBaseHelper;
import sdc.com.karaoke.db.KaraokeTracksTable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsDefaultLocalesByAuthorThenTitle() {
        MainActivtiy activity = AppRun.start();

        List<String> locales = AppRun.rows(activity, "locale");
        assertEquals(13, locales.size());
        assertTrue(Arrays.asList("ru", "en").containsAll(locales));
        List<String> authorThenTitle = new ArrayList<String>();
        List<String> authors = AppRun.rows(activity, "author");
        List<String> titles = AppRun.rows(activity, "title");
        for (int i = 0; i < authors.size(); i++) {
            authorThenTitle.add(authors.get(i) + "\u0000" + titles.get(i));
        }
        List<String> sorted = new ArrayList<String>(authorThenTitle);
        sorted.sort(null);
        assertEquals(sorted, authorThenTitle);

        View firstRow = AppRun.list(activity).getChildAt(0);
        assertEquals("20240", ((TextView) firstRow.findViewById(R.id.tv_track_code)).getText().toString());
        assertEquals("Dancing Queen", ((TextView) firstRow.findViewById(R.id.tv_track_name)).getText().toString());
        assertEquals("ABBA", ((TextView) firstRow.findViewById(R.id.tv_track_author)).getText().toString());
    }

    @Test
    public void onlyALocalCatalogueOfAnotherVersionIsReplaced() throws Exception {
        File local = RuntimeEnvironment.getApplication().getDatabasePath("karaoke.sqlite");
        local.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(local, null);
        db.execSQL("create table karaoke_tracks (karaoke_id integer, favorite integer)");
        db.setVersion(5);
        db.close();

        DataBaseHelper.Initialize();
        KaraokeTracksTable table = new KaraokeTracksTable(RuntimeEnvironment.getApplication());
        assertEquals(13, table.getAllCursor("title", null, null).getCount());

        table.setIsFavorite("10234", true);
        DataBaseHelper.Initialize();
        assertEquals(1, table.getAllCursor("title", null, "favorite=1").getCount());
    }
}
