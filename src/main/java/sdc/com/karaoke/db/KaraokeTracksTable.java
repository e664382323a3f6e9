/*
 * Reads and updates the karaoke_tracks table through DataBaseHelper, and each method opens its own
 * database connection. getAllCursor builds its WHERE clause from the locales in preferences, the
 * optional search text and a caller's filter, then hands back a cursor that closes its database
 * when it is closed. setIsFavorite and checkFavoritesLimit work on the favorite flag.
 */
package sdc.com.karaoke.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import sdc.com.karaoke.PreferencesHelper;

public class KaraokeTracksTable {

    public static final String  TABLE_NAME = "karaoke_tracks";
    public static final String  COLUMN_ID = "karaoke_id";
    public static final String  COLUMN_NAME = "title";
    public static final String  COLUMN_AUTHOR = "author";
    public static final String  COLUMN_SEARCH_TEXT = "searchtext";
    public static final String  COLUMN_LOCALE = "locale";
    public static final String  COLUMN_BACK_VOCAL = "back_vocal";
    public static final String  COLUMN_IS_FAVORITE = "favorite";
    private final int FAVORITES_LIMIT = 7;
    private Context mContext;
    
    public KaraokeTracksTable(Context ctx){
    	mContext = ctx;
    }
    
    public Cursor getAllCursor(String orderBy, String searchText, String filterWhere){
		DataBaseHelper dbHelper = new DataBaseHelper(mContext);
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		assert(db != null);
		// The 'fake' term lets each locale append its own " or ..." with no special case for the
		// first one. For locales en and ru this gives (locale='fake' or locale='en' or
		// locale='ru'). With no locales it still parses and matches only rows whose locale is
		// 'fake'.
		String where = " WHERE (locale='fake' ";
		
		for(String locale: PreferencesHelper.getLocales()){
			where += " or locale='"+locale+"' ";
		}
		where += ") ";
		
	    // The search text is lowercased and escaped, then matched as a substring against both
	    // searchtext and karaoke_id.
	    if(!TextUtils.isEmpty(searchText)) {
	    	where += " and (searchtext like '%"+escapeParam(searchText.toLowerCase())+"%' or karaoke_id like '%"+escapeParam(searchText.toLowerCase())+"%'  ) ";
	    }
	    
	    // filterWhere goes in as is, so it must be a complete SQL condition.
	    if(!TextUtils.isEmpty(filterWhere)) {
	    	where += " and "+filterWhere;
	    }
	    
		// The _id alias is needed by cursor adapters. orderBy must not be empty. The caller owns
		// the returned cursor, and closing it also closes this call's database.
		return new CursorWrapper(db.rawQuery("select karaoke_id _id,* from "+TABLE_NAME+where+" order by "+orderBy, null)) {
			@Override
			public void close() {
				super.close();
				db.close();
			}
		};
	}
    
    /**
     * Doubling single quotes keeps the text inside its literal, so O'Neil becomes O''Neil.
     */
    private String escapeParam(String str){
    	return str.replace("'", "''");
    }
    
    public void setIsFavorite(String id, boolean status){
    	DataBaseHelper dbHelper = new DataBaseHelper(mContext);
    	SQLiteDatabase db = null;
    	try{
    		db = dbHelper.getWritableDatabase();
	    	ContentValues cv = new ContentValues();
	    	cv.put(COLUMN_IS_FAVORITE, status);
	        assert(db != null);
	        // If no row has this id, nothing changes.
	        db.update(TABLE_NAME, cv, COLUMN_ID+"=?", new String[]{id});
    	}finally{
    		if(db != null){
    			db.close();
    		}
    	}
    }

    public Boolean checkFavoritesLimit(){
        DataBaseHelper dbHelper = new DataBaseHelper(mContext);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            db = dbHelper.getReadableDatabase();
            String query = "SELECT count(*) FROM " + TABLE_NAME + " where "+COLUMN_IS_FAVORITE+"=?";
            assert(db != null);
            cursor = db.rawQuery(query, new String[]{"1"});
            cursor.moveToFirst();
            // This is true only when the count is exactly 7, so a count above 7 gives false.
            return cursor.getInt(0) == FAVORITES_LIMIT;
        }finally{
            if(cursor != null){
                cursor.close();
            }
            if(db != null){
                db.close();
            }
        }
    }
}
