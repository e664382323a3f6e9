/*
 * Checks the list's search box, its sort menu items and the locale menu, each by reading the rows
 * the adapter holds after AppRun has waited out the reload. The default list holds 13 tracks in
 * the ru and en locales.
 */
package sdc.com.karaoke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    @Test
    public void searchMatchesTextOrCodeAfterThePause() {
        MainActivtiy activity = AppRun.start();

        // Capitals still match: the Cyrillic query is compared without case against the author's
        // name.
        AppRun.search(activity, "КИНО");
        assertEquals(Arrays.asList("Группа крови", "Звезда по имени Солнце"), AppRun.rows(activity, "title"));

        // A query holding an apostrophe still matches, so the quote doesn't break the search.
        AppRun.search(activity, "It's");
        assertEquals(Arrays.asList("It's My Life"), AppRun.rows(activity, "title"));

        // A part of the code is enough: 2001 finds 20011 and 20012.
        AppRun.search(activity, "2001");
        assertEquals(Arrays.asList("20011", "20012"), AppRun.rows(activity, "karaoke_id"));

        // With no match the list is empty and the empty view reads nodata, not loading.
        AppRun.search(activity, "zzz");
        TextView emptyView = activity.findViewById(R.id.empty_view);
        assertEquals(0, AppRun.rows(activity, "title").size());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(activity.getString(R.string.nodata), emptyView.getText().toString());

        // Clearing the query brings back all 13 rows.
        AppRun.search(activity, "");
        assertEquals(13, AppRun.rows(activity, "title").size());
    }

    @Test
    public void sortItemsLeadAndFlipDirection() {
        MainActivtiy activity = AppRun.start();
        Menu menu = shadowOf(activity).getOptionsMenu();

        // The first click sorts by title descending, with Cyrillic titles ahead of Latin ones, and
        // renames the item. The second click reverses the order and renames the item again.
        AppRun.clickMenu(activity, R.id.menu_item_sort_by_name);
        List<String> titles = AppRun.rows(activity, "title");
        assertEquals("Что такое осень", titles.get(0));
        assertEquals("Bohemian Rhapsody", titles.get(12));
        assertEquals(activity.getString(R.string.sort_by_name_hint), menu.findItem(R.id.menu_item_sort_by_name).getTitle().toString());

        AppRun.clickMenu(activity, R.id.menu_item_sort_by_name);
        titles = AppRun.rows(activity, "title");
        assertEquals("Bohemian Rhapsody", titles.get(0));
        assertEquals("Что такое осень", titles.get(12));
        assertEquals(activity.getString(R.string.sort_by_name_desc_hint), menu.findItem(R.id.menu_item_sort_by_name).getTitle().toString());

        // Author first, descending; the titles of one author keep their ascending order.
        AppRun.clickMenu(activity, R.id.menu_item_sort_by_author);
        assertEquals(Arrays.asList("Сплин", "Любэ", "Кино", "Кино"), AppRun.rows(activity, "author").subList(0, 4));
        assertEquals(Arrays.asList("Группа крови", "Звезда по имени Солнце"), AppRun.rows(activity, "title").subList(2, 4));
        assertEquals(activity.getString(R.string.sort_by_author_hint), menu.findItem(R.id.menu_item_sort_by_author).getTitle().toString());
    }

    @Test
    public void localeChoiceIsStoredAndFiltersTheList() {
        MainActivtiy activity = AppRun.start();

        // Choosing kz adds it to the default ru and en, giving 16 rows, 3 of them kz.
        AppRun.clickMenu(activity, R.id.kz_item);
        List<String> locales = AppRun.rows(activity, "locale");
        assertEquals(16, locales.size());
        assertEquals(3, Collections.frequency(locales, "kz"));

        // This item drops ru and en together, leaving only the kz rows.
        AppRun.clickMenu(activity, R.id.en_ru_item);
        assertEquals(Arrays.asList("kz", "kz", "kz"), AppRun.rows(activity, "locale"));

        // A new activity reads the stored choice: it shows the same rows, and the menu checks only
        // kz.
        MainActivtiy restarted = AppRun.start();
        assertEquals(Arrays.asList("kz", "kz", "kz"), AppRun.rows(restarted, "locale"));
        Menu menu = shadowOf(restarted).getOptionsMenu();
        assertTrue(menu.findItem(R.id.kz_item).isChecked());
        assertFalse(menu.findItem(R.id.en_ru_item).isChecked());
        assertFalse(menu.findItem(R.id.kr_item).isChecked());

        // Unchecking the last locale leaves none, and an empty choice shows no rows.
        AppRun.clickMenu(restarted, R.id.kz_item);
        assertEquals(0, AppRun.rows(restarted, "locale").size());
    }
}
