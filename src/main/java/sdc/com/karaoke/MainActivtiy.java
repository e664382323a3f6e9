/*
 * Hosts the app's one screen. At creation it prepares the database and puts the song list into the
 * container, and the options menu swaps between the full list and the favourites. Every swap goes
 * through show, which ignores a request for the fragment already shown and calls beforeChange on
 * the one being left before replacing it. buy asks the store for the limit-lifting product and,
 * when it is paid, records the lift in preferences.
 */
package sdc.com.karaoke;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import billing.Store;
import sdc.com.karaoke.db.DataBaseHelper;
import sdc.com.karaoke.fragments.FavoritesFragment;
import sdc.com.karaoke.fragments.SongsListFragment;

public class MainActivtiy extends FragmentActivity {
    /**
     * The purchase that lifts the favourites limit.
     */
    private static final String PRODUCT_NO_LIMIT = "favorites_no_limit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        try {
            // A failure here is only logged, so the screen still opens.
            DataBaseHelper.Initialize();
        } catch (Exception e) {
            LOG.e("Fail to initialize db", e);
        }
        // On recreation the fragment manager restores the shown fragment itself, and adding one
        // here would replace it with a fresh list.
        if (savedInstanceState == null) {
            show(new SongsListFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ln_all_tracks:
                show(new SongsListFragment());
                return true;
            case R.id.ln_favorites:
                show(new FavoritesFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the fragment in the container, unless one of the same name is already there.
     */
    private void show(PlaceholderFragment fragment) {
        PlaceholderFragment current = (PlaceholderFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (current != null) {
            if (current.getUniqueName().equals(fragment.getUniqueName())) {
                return;
            }
            current.beforeChange();
        }
        // The tag is the unique name, so the shown fragment can also be found with
        // findFragmentByTag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.getUniqueName())
                .commit();
    }

    /**
     * Buys the lifting of the favourites limit; once paid, the limit stays off.
     */
    public void buy() {
        if (Store.purchase(PRODUCT_NO_LIMIT)) {
            PreferencesHelper.disableLimit();
        }
    }
}
