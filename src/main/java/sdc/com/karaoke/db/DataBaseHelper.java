package sdc.com.karaoke.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sdc.com.karaoke.App;
import sdc.com.karaoke.IOUtils;

public class DataBaseHelper extends SQLiteOpenHelper {
	private final static String LOG_TAG = DataBaseHelper.class.getName();
	
	private final static String DB_NAME = "karaoke.sqlite";
	private final static int DB_VERSION = 6;
	private final static String DB_ASSETS_PATH = "db/"+DB_NAME;
	private final static int DB_FILES_COPY_BUFFER_SIZE = 1024*8;
	
	private Context mContext;
	
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The schema and data come from the file copied out of assets, so there is nothing to create
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) { }

	/**
	 * Upgrades are handled by copying the asset file again when its version differs, not here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /**
     * Инициализирует БД, если она отсутствует или её версия не совпадает
     */
    public static void Initialize() throws Exception {
    	// A re-copy overwrites the whole local file, so favourites stored in it are lost.
    	if(!isInitialized()){
        	copyInitialDBfromAssets();
        }
    }
    
    /**
     * Проверяет наличие файла с БД в папке databases приложения и совпадение её версии
     */
    private static boolean isInitialized() {
    	SQLiteDatabase checkDB = null;
    	boolean correctVersion = false;
    	try{
    		checkDB = SQLiteDatabase.openDatabase(getDbFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
    		correctVersion = checkDB.getVersion() == DB_VERSION;
    	}catch(SQLiteException e){
    		Log.w(LOG_TAG, e.getMessage());
    	}finally{
    		if(checkDB != null){
    			checkDB.close();
    		}
    	}
        // A missing or unreadable file leaves checkDB null, so it counts as not initialized. An
        // existing file must also report version DB_VERSION (6).
        return checkDB != null && correctVersion;
    }

    /**
     * The file that SQLiteOpenHelper opens, in the context's databases folder. It is looked up on
     * each use, since that folder is not the same for every user of the device.
     */
    private static File getDbFile() {
    	return App.getInstance().getDatabasePath(DB_NAME);
    }

    /**
     * Копирует базу из папки assets вместо создания локальной БД
     */
    private static void copyInitialDBfromAssets() throws Exception {
    	Context context = App.getInstance().getApplicationContext();
    	InputStream assetsDB = null;
    	OutputStream dbOut = null;
    	
    	try {
    		assetsDB =new BufferedInputStream(context.getAssets().open(DB_ASSETS_PATH), DB_FILES_COPY_BUFFER_SIZE);
        
	        File f = getDbFile().getParentFile();
	        if (!f.exists()){
	            // mkdir creates only the last folder and needs the parent to exist.
	            f.mkdir();
	        }
	        
	        dbOut = new BufferedOutputStream(new FileOutputStream(getDbFile()), DB_FILES_COPY_BUFFER_SIZE);
	
	        byte[] buffer = new byte[DB_FILES_COPY_BUFFER_SIZE];
	        int length;
	        while ((length = assetsDB.read(buffer)) > 0) {
	        	dbOut.write(buffer, 0, length);
	        }
	        dbOut.flush();
	        dbOut.close();
	        assetsDB.close();
    	
    	}  catch (IOException e) {
    		Log.e(LOG_TAG, e.getMessage());
    		// Only IOException is wrapped; other failures propagate unchanged.
    		throw new Exception("Fail to copy initial db from assets", e);
    	} finally {
    		IOUtils.closeSilent(dbOut);
    		IOUtils.closeSilent(assetsDB);
    	}
    }
}
