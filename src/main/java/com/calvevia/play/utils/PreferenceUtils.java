/*
 * Typed get and set helpers over one private SharedPreferences file. Each call looks the file up
 * again through prefs. Getters return the caller's default when the key is absent. Setters commit
 * with apply, so the new value is visible in memory at once while the disk write happens later.
 */
package com.calvevia.play.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取。所有调用方共用一个文件，传入哪种 Context 都读写同一份数据。
 */
public final class PreferenceUtils {

    /**
     * Changing this name points every helper at a new, empty file, so values saved before would no
     * longer be read.
     */
    private static final String PREF_NAME = "calvevia_config";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static float getPrefFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void setPrefFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }
}
