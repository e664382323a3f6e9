package sdc.com.karaoke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsDefaultLocalesByAuthorThenTitle() {
        MainActivtiy activity = Robolectric.buildActivity(MainActivtiy.class).setup().get();
        ListView list = activity.findViewById(R.id.lvListSong);
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("count " + list.getAdapter().getCount() + " children " + list.getChildCount());
        Cursor c = (Cursor) list.getAdapter().getItem(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            c.moveToPosition(i);
            System.out.println(c.getString(c.getColumnIndex("author")) + " / " + c.getString(c.getColumnIndex("title")) + " " + c.getString(c.getColumnIndex("locale")));
        }
        System.out.println("menu " + shadowOf(activity).getOptionsMenu());
    }
}
