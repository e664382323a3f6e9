package sdc.com.karaoke;

import android.support.v4.app.Fragment;

/**
 * A fragment that MainActivtiy shows in its container, tagged with getUniqueName.
 */
public abstract class PlaceholderFragment extends Fragment {

    public abstract String getUniqueName();

    /**
     * Called on the fragment being left, before the activity shows another one.
     */
    public abstract void beforeChange();
}
