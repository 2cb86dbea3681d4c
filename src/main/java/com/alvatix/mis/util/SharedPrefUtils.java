/*
 * Every helper reopens the single private file mis_share_data through getSp, and every put saves
 * with apply. apply updates the in-memory copy at once and writes to disk in the background, so a
 * get right after a put sees the new value. Apart from getString, the getters take their default
 * from the caller.
 */
package com.alvatix.mis.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；getString 找不到时返回空字符串，不返回 null
 */
public class SharedPrefUtils {

    private static final String FILE_NAME = "mis_share_data";

    /**
     * Android caches the preferences object per file name, so calling this on each access reuses
     * one instance.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }
}
