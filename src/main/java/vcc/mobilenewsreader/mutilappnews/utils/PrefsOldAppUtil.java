/*
 * Wraps the app's default SharedPreferences in one lazily created shared instance with a generic
 * read, a typed write and a delete. savePref removes the key, writes the value by its runtime type
 * and commits synchronously. getPref reads from getAll and casts to the caller's type. A single
 * editor, made in the constructor, serves every write.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsOldAppUtil {
    public static final String FIRST_OPEN_APP = "first_open_app_";

    public static PrefsOldAppUtil instance = null;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsOldAppUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static PrefsOldAppUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsOldAppUtil(context);
        }
        return instance;
    }

    public void delete(String key) {
        if (preferences.contains(key)) {
            editor.remove(key).commit();
        }
    }

    public <T> T getPref(final String key, final T defaultValue) {
        // The cast is unchecked: after saving Integer 5, getPref(key, "") returns the Integer and
        // fails only where the caller uses it as a String.
        T returnValue = (T) preferences.getAll().get(key);
        return returnValue == null ? defaultValue : returnValue;
    }

    // Only Boolean, Integer, Float, Long and String can be stored; null just clears the key
    public void savePref(final String key, final Object pref) {
        // Clearing first lets a key change type, for example from Integer to String; this delete
        // commits on its own.
        delete(key);
        if (pref instanceof Boolean)
            editor.putBoolean(key, (Boolean) pref);
        else if (pref instanceof Integer)
            editor.putInt(key, (Integer) pref);
        else if (pref instanceof Float)
            editor.putFloat(key, (Float) pref);
        else if (pref instanceof Long)
            editor.putLong(key, (Long) pref);
        else if (pref instanceof String)
            editor.putString(key, (String) pref);
        else if (pref != null)
            throw new RuntimeException();
        editor.commit();
    }
}
