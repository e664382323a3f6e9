/*
 * Shows the karaoke track table as a searchable, sortable list whose rows can be marked as
 * favorites and looked up on outside sites. A CursorLoader queries KaraokeTracksTable on a worker
 * thread using the shared fields m_SortOrder and m_SearchText and the subclass hook getFilter, and
 * onLoadFinished swaps the result into CustomCursorAdapter. Search text changes and sort menu
 * clicks update those fields, and locale menu clicks update PreferencesHelper; each then leads to
 * refreshData, which restarts loader 0. The adapter writes favorite toggles straight to the table
 * and requeries its cursor, while SearchTask posts a query to a remote site and hands the
 * extracted result to the browser.
 */
package sdc.com.karaoke.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import sdc.com.karaoke.App;
import sdc.com.karaoke.Common;
import sdc.com.karaoke.LOG;
import sdc.com.karaoke.MainActivtiy;
import sdc.com.karaoke.PlaceholderFragment;
import sdc.com.karaoke.PreferencesHelper;
import sdc.com.karaoke.R;
import sdc.com.karaoke.db.KaraokeTracksTable;

public class SongsListFragment extends PlaceholderFragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {
    private ListView mListView;
    private SimpleCursorAdapter mAdapter;
    private TextView m_EmptyView;
    /**
     * Sort clauses for each column; m_SortOrder joins them with the most recently clicked column
     * first, and starts as author then title.
     */
    private String m_NameOrder = "title";
    private String m_AuthorOrder = "author";
    private String m_SortOrder = m_AuthorOrder + "," + m_NameOrder;
    /**
     * Current search text that the loader reads; search compares against it so that an identical
     * query does not schedule another reload.
     */
    private String m_SearchText = "";
    /**
     * Set by configureOptionsMenu and null until the options menu exists, which beforeChange
     * checks for.
     */
    SearchView searchView;

    /**
     * Debounces search: search posts mRefreshRunnable with a delay and removes any pending post
     * first.
     */
    Handler mRefreshDelayHandler = new Handler();
    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshData();
        }
    };

    /**
     * The adapter starts with no cursor; rows appear only once onLoadFinished swaps data in. The
     * from/to arrays pair column names with view ids, but bindView is overridden and sets every
     * row view itself.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mAdapter = new CustomCursorAdapter(getActivity(), R.layout.item_track, null,
                new String[] { "karaoke_id", "title", "author", "favorite"},
                new int[] { R.id.tv_track_code, R.id.tv_track_name, R.id.tv_track_author, R.id.tv_track_favorite}, 0);
    }

    /**
     * The empty view shows either the loading text set by refreshData or the no-data text set by
     * the loader callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.songs_list_fragment, container, false);
        assert v != null;
        mListView = (ListView) v.findViewById(R.id.lvListSong);
        m_EmptyView = (TextView) v.findViewById(R.id.empty_view);
        mListView.setEmptyView(m_EmptyView);
        mListView.setFastScrollEnabled(true);
        return v;
    }

    /**
     * Binds track rows through a per-row ViewHolder and acts as the checked-change listener for
     * every favorite checkbox.
     */
    public class CustomCursorAdapter extends SimpleCursorAdapter implements CompoundButton.OnCheckedChangeListener {
        /**
         * Column positions cached by fillIndexes on the first bind; -1 means not yet resolved.
         */
        private int COLUMN_NAME_INDEX = -1;
        private int COLUMN_AUTHOR_INDEX = -1;
        private int COLUMN_ID_INDEX = -1;
        private int COLUMN_IS_FAVORITE_INDEX = -1;
        private int COLUMN_BACK_VOCAL_INDEX = -1;
        LayoutInflater mInflater;
        int mLayout;

        public CustomCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
            mInflater = LayoutInflater.from(context);
            mLayout = layout;
        }

        @Override
        public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
            View convertView = mInflater.inflate(mLayout, parent, false);
            assert convertView != null;
            ViewHolder holder = new ViewHolder();
            convertView.setBackgroundResource(android.R.color.transparent);
            holder.title = (TextView) convertView.findViewById(R.id.tv_track_name);
            holder.author = (TextView) convertView.findViewById(R.id.tv_track_author);
            holder.id = (TextView) convertView.findViewById(R.id.tv_track_code);
            holder.text_search = (ImageView) convertView.findViewById(R.id.text_search);
            holder.favorite = (CheckBox) convertView.findViewById(R.id.tv_track_favorite);
            holder.favorite.setOnCheckedChangeListener(this);
            holder.music_note = (ImageView) convertView.findViewById(R.id.music_note);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            KaraokeTracksTable karaokeTracksTable = new KaraokeTracksTable(mContext);
            if(isChecked && !PreferencesHelper.isLimitDisabled() && karaokeTracksTable.checkFavoritesLimit()) {
                // The listener is detached around setChecked(false) so the reset does not re-enter
                // this method.
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(false);
                compoundButton.setOnCheckedChangeListener(this);
                new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.limit_alert_title)
                    .setMessage(R.string.limit_alert_message)
                    .setPositiveButton(R.string.limit_alert_positive_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ((MainActivtiy) getActivity()).buy();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
                return;
            }
            // The tag holds the karaoke_id text. After the write, requery reloads the cursor so
            // the favorite column, and a filter such as favorite=1, reflect the change at once.
            karaokeTracksTable.setIsFavorite(compoundButton.getTag().toString(), isChecked);
            getCursor().requery();
            notifyDataSetChanged();
        }

        @Override
        public void bindView(View view, Context ctx, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();
            fillIndexes(cursor);
            final String title = cursor.getString(COLUMN_NAME_INDEX);
            final String author = cursor.getString(COLUMN_AUTHOR_INDEX);
            holder.title.setText(title);
            // A new click listener is made on every bind because it captures this row's title and
            // author, and the row view is reused for other tracks.
            holder.text_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = null;
                    try {
                        // Author and title are joined with a space and URL-encoded as UTF-8 into a
                        // web search query.
                        url = "https://www.google.ru/search?q=http://a-minus.org%20" + URLEncoder.encode(author + " " + title, "UTF-8");
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(browserIntent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.author.setText(author);
            holder.id.setText(cursor.getString(COLUMN_ID_INDEX));
            // The listener is removed while the checked state is set, so binding a recycled row
            // does not fire onCheckedChanged and write to the table.
            holder.favorite.setOnCheckedChangeListener(null);
            holder.favorite.setChecked(cursor.getInt(COLUMN_IS_FAVORITE_INDEX) == 1);
            holder.favorite.setOnCheckedChangeListener(this);
            // onCheckedChanged reads this tag to know which track to update.
            holder.favorite.setTag(holder.id.getText());
            // INVISIBLE keeps the icon's space, so the row layout stays the same whether
            // back_vocal is 1 or not.
            holder.music_note.setVisibility((cursor.getInt(COLUMN_BACK_VOCAL_INDEX) == 1) ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Resolves column positions only once, while COLUMN_NAME_INDEX is still -1; every later
         * cursor is assumed to have the same column layout.
         */
        private void fillIndexes(Cursor cursor) {
            if(COLUMN_NAME_INDEX == -1) {
                COLUMN_NAME_INDEX = cursor.getColumnIndex("title");
                COLUMN_AUTHOR_INDEX = cursor.getColumnIndex("author");
                COLUMN_ID_INDEX = cursor.getColumnIndex("karaoke_id");
                COLUMN_IS_FAVORITE_INDEX = cursor.getColumnIndex("favorite");
                COLUMN_BACK_VOCAL_INDEX = cursor.getColumnIndex("back_vocal");
            }
        }

        class ViewHolder {
            TextView title;
            TextView author;
            TextView id;
            ImageView text_search;
            CheckBox favorite;
            ImageView music_note;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView.setAdapter(mAdapter);
        registerForContextMenu(mListView);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        SubMenu lyricsMenu = menu.addSubMenu(R.string.find_song_text);
        lyricsMenu.add("alloflyrics.com").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Cursor cursor = (Cursor)mAdapter.getItem(info.position);
                String trackName = cursor.getString(cursor.getColumnIndex("title"));
                String trackAuthor = cursor.getString(cursor.getColumnIndex("author"));
                String url = null;
                try {
                    // This query is encoded as Windows-1251, while the other entries use UTF-8.
                    url = "http://www.alloflyrics.com/search/?s=" + URLEncoder.encode(trackAuthor + " " + trackName, "Windows-1251");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(browserIntent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        lyricsMenu.add("karaoke.ru").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Cursor cursor = (Cursor)mAdapter.getItem(info.position);
                String trackName = cursor.getString(cursor.getColumnIndex("title"));
                String trackAuthor = cursor.getString(cursor.getColumnIndex("author"));
                String url = null;
                try {
                    // Author and title are encoded separately and joined with a literal space.
                    url = "http://www.karaoke.ru/catalog/search/page/?q=" + URLEncoder.encode(trackAuthor, "UTF-8") + " " + URLEncoder.encode(trackName, "UTF-8");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(browserIntent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        lyricsMenu.add("b-track.ru").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Cursor cursor = (Cursor)mAdapter.getItem(info.position);
                String trackName = cursor.getString(cursor.getColumnIndex("title"));
                String trackAuthor = cursor.getString(cursor.getColumnIndex("author"));
                // This entry runs a background request and parses the reply instead of opening a
                // URL directly.
                new SearchTask(getActivity(), trackAuthor, trackName).execute();
                return true;
            }
        });
    }

    /**
     * Extra filter passed to the table query. Null here places no restriction; a subclass can
     * return a condition such as favorite=1.
     */
    protected String getFilter() {
        return null;
    }

    /**
     * Shows the loading text, then restarts loader 0, which rereads the current sort order, search
     * text and filter.
     */
    private void refreshData() {
        m_EmptyView.setText(R.string.loading);
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public String getUniqueName() {
        return "SongsListFragment";
    }

    /**
     * Reloads 600 ms after the last change: typing three letters quickly removes the first two
     * pending posts, so the query runs only once. The same text again does nothing.
     */
    private void search(String query) {
        if(!m_SearchText.equals(query)) {
           m_SearchText = query;
           mRefreshDelayHandler.removeCallbacks(mRefreshRunnable);
           mRefreshDelayHandler.postDelayed(mRefreshRunnable, 600);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_menu, menu);
        configureOptionsMenu(menu);
    }

    @Override
    public void beforeChange() {
        if(searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView.setQuery("", false);
            searchView.setOnQueryTextListener(this);
        }
    }

    /**
     * Wires the search view to this fragment and gives each of the two sort items a click handler
     * that flips its direction.
     */
    protected void configureOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        assert searchItem != null;
        searchView = (SearchView) searchItem.getActionView();
        assert searchView != null;
        searchView.setIconifiedByDefault(false);
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(this);
        MenuItem menuItem = menu.findItem(R.id.menu_item_sort_by_name);
        assert menuItem != null;
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Toggles the direction. Example: from title, desc becomes true, m_NameOrder
                // becomes title desc and m_SortOrder becomes title desc,author (with the current
                // author clause); a second click returns to title.
                Boolean desc = !m_NameOrder.contains("desc");
                item.setTitle(desc ? R.string.sort_by_name_hint : R.string.sort_by_name_desc_hint);
                m_NameOrder = "title" + (desc ? " desc" : "");
                m_SortOrder = m_NameOrder + "," + m_AuthorOrder;
                refreshData();
                return true;
            }
        });
        menuItem = menu.findItem(R.id.menu_item_sort_by_author);
        assert menuItem != null;
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The same toggle for author, which puts the author clause first in m_SortOrder.
                Boolean desc = !m_AuthorOrder.contains("desc");
                item.setTitle(desc ? R.string.sort_by_author_hint : R.string.sort_by_author_desc_hint);
                m_AuthorOrder = "author" + (desc ? " desc" : "");
                m_SortOrder = m_AuthorOrder + "," + m_NameOrder;
                refreshData();
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        String locales = PreferencesHelper.getLocalesString();
        MenuItem menuItem = menu.findItem(R.id.en_ru_item);
        assert menuItem != null;
        menuItem.setOnMenuItemClickListener(null);
        // Substring checks on the stored string: the en/ru item counts as checked if either code
        // appears.
        menuItem.setChecked(locales.contains("en") || locales.contains("ru"));
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The branch reads the state set in the last preparation: unchecked adds both ru
                // and en, checked removes both.
                if (!menuItem.isChecked()) {
                    PreferencesHelper.addLocale("ru");
                    PreferencesHelper.addLocale("en");
                } else {
                    PreferencesHelper.removeLocale("ru");
                    PreferencesHelper.removeLocale("en");
                }
                refreshData();
                return true;
            }
        });
        menuItem = menu.findItem(R.id.kz_item);
        assert menuItem != null;
        menuItem.setOnMenuItemClickListener(null);
        menuItem.setChecked(locales.contains("kz"));
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The same add-or-remove rule for a single locale code.
                if (!menuItem.isChecked()) {
                    PreferencesHelper.addLocale("kz");
                } else {
                    PreferencesHelper.removeLocale("kz");
                }
                refreshData();
                return true;
            }
        });
        menuItem = menu.findItem(R.id.kr_item);
        assert menuItem != null;
        menuItem.setOnMenuItemClickListener(null);
        menuItem.setChecked(locales.contains("kr"));
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (!menuItem.isChecked()) {
                    PreferencesHelper.addLocale("kr");
                } else {
                    PreferencesHelper.removeLocale("kr");
                }
                refreshData();
                return true;
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        search(newText);
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity()) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor;
                if(TextUtils.isDigitsOnly(m_SearchText)){
                    cursor = new KaraokeTracksTable(App.getInstance()).getAllCursor(m_SortOrder, m_SearchText, getFilter());
                } else {
                    cursor = new KaraokeTracksTable(App.getInstance()).getAllCursor(m_SortOrder, m_SearchText, getFilter());
                }
                return cursor;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        m_EmptyView.setText(R.string.nodata);
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        m_EmptyView.setText(R.string.nodata);
        mAdapter.swapCursor(null);
    }

    /**
     * Posts the author and title as a form query to a remote site, cuts the search_result fieldset
     * out of the reply, and then has Common.browserPOST open a browser with the query and that
     * fragment. A progress dialog covers the request; a failure is kept in ex and shown as a
     * toast.
     */
    private class SearchTask extends AsyncTask<String, String, Boolean>
    {
        /**
         * pageBody holds the whole page until a fieldset match replaces it with that fieldset's
         * inner HTML.
         */
        private String author, title, pageBody = null;
        private final ProgressDialog dialog;
        private Throwable ex;
        public SearchTask(Context activity, String author, String title) {
            this.author = author;
            this.title = title;
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("query", author + " " + title));
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://b-track.ru/");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                pageBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                // The lazy [\s\S]*? stops at the first closing fieldset tag. If nothing matches,
                // the whole page body is kept and the task still reports success.
                Pattern p = Pattern.compile( "<fieldset[^>]*id=\"search_result\"[^>]*>([\\s\\S]*?)</fieldset>", Pattern.CASE_INSENSITIVE + Pattern.MULTILINE);
                Matcher m = p.matcher( pageBody );
                if(m.find()) {
                    pageBody = m.group(1);
                }
                return true;
            } catch (Throwable e) {
                ex = e;
                return false;
            }
        }

        /**
         * Runs on the UI thread before the request. If the dialog cannot be shown, the task is
         * cancelled, and AsyncTask then does not call onPostExecute.
         */
        protected void onPreExecute() {
            try {
                dialog.setMessage("Поиск...");
                dialog.show();
            } catch(Exception ex) {
                LOG.e(null, ex);
                cancel(true);
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismissal is guarded because the dialog's window may already be gone; the result is
            // used only if the task was not cancelled.
            try {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch(Exception ex) {
                LOG.e(null, ex);
            }
            if(!isCancelled()) {
                if(success) {
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("query", author + " " + title));
                        nameValuePairs.add(new BasicNameValuePair("search_result", pageBody));
                        Common.browserPOST(getActivity(), nameValuePairs);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // ex is always set when doInBackground returns false, since that happens only
                    // in its catch block.
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
