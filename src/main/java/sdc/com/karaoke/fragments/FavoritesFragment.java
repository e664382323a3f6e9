/*
 * A song list limited by the filter favorite=1, under its own unique name.
 */
package sdc.com.karaoke.fragments;

public class FavoritesFragment extends SongsListFragment {

    @Override
    public String getUniqueName() {
        return "FavoritesFragment";
    }

    @Override
    protected String getFilter() {
        return "favorite=1";
    }

}
