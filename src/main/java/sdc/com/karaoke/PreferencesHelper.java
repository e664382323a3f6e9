/*
 * Keeps two settings in the default shared preferences: the chosen locales and whether the
 * favourites limit is lifted. The preferences are reached through App.getInstance, so callers pass
 * no Context. Each locale change reads the whole list, edits it and writes it back as one string
 * with a synchronous commit.
 */
package sdc.com.karaoke;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen locales are kept as one comma-separated string, R.string.default_locales until the
 * user changes them.
 */
public class PreferencesHelper {
    private static final String KEY_LOCALES = "locales";
    private static final String KEY_LIMIT_DISABLED = "limit_disabled";

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public static String getLocalesString() {
        return getPreferences().getString(KEY_LOCALES, App.getInstance().getString(R.string.default_locales));
    }

    public static List<String> getLocales() {
        List<String> locales = new ArrayList<String>();
        // Empty pieces are dropped, so "ru,,en" or a trailing comma still gives [ru, en]. A locale
        // must not hold a comma, or it reads back as two.
        for (String locale : TextUtils.split(getLocalesString(), ",")) {
            if (!locale.isEmpty()) {
                locales.add(locale);
            }
        }
        return locales;
    }

    public static void addLocale(String locale) {
        List<String> locales = getLocales();
        // Keeps the list free of duplicates, so adding "kz" twice stores it once.
        if (!locales.contains(locale)) {
            locales.add(locale);
            setLocales(locales);
        }
    }

    public static void removeLocale(String locale) {
        List<String> locales = getLocales();
        // Removing a locale that isn't there writes the same string back.
        locales.remove(locale);
        setLocales(locales);
    }

    private static void setLocales(List<String> locales) {
        getPreferences().edit().putString(KEY_LOCALES, TextUtils.join(",", locales)).commit();
    }

    /**
     * True once the purchase that lifts the favourites limit has been made.
     */
    public static boolean isLimitDisabled() {
        return getPreferences().getBoolean(KEY_LIMIT_DISABLED, false);
    }

    public static void disableLimit() {
        // Nothing here turns the flag off again.
        getPreferences().edit().putBoolean(KEY_LIMIT_DISABLED, true).commit();
    }
}
