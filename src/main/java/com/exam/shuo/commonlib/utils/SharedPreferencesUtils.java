/*
 * Static wrappers that read and write typed values in one private SharedPreferences file, opened
 * once when the class loads.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briviria.base.BaseApplication;

public class SharedPreferencesUtils {

    public final static String PREFS_NAME = "preferences.xml";
    /**
     * The file is opened during class initialisation from BaseApplication.getContext(), so that
     * context must exist before any method here is first called.
     */
    private static SharedPreferences preferences = BaseApplication.getContext().
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * Each getter returns defValue when the key is absent. Reading a key stored with a different
     * type throws ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue) {

        return preferences.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static void setLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        // commit writes to disk synchronously on the calling thread. Its success flag is not
        // passed back to callers, and each setter here does the same.
        editor.commit();
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
}
