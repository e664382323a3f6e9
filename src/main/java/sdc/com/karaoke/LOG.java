/*
 * Logs an error under one fixed tag, falling back to the throwable's message.
 */
package sdc.com.karaoke;

import android.util.Log;

public class LOG {
    private static final String TAG = "karaoke";

    public static void e(String message, Throwable e) {
        Log.e(TAG, message != null ? message : String.valueOf(e.getMessage()), e);
    }
}
