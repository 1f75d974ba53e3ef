/*
 * Every call goes through one static SharedPreferences file named catv. getInstance must run
 * before put, get or remove, because they all use the sp field it sets.
 */
package com.brivolix.catv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values. getInstance(context) picks the preferences file; get returns the value in the type of
 * its default.
 */
public class SPUtils {

    /**
     * Shared by all callers. It is reassigned on each getInstance, always to the same file of the
     * application context.
     */
    private static SharedPreferences sp;

    public static SharedPreferences getInstance(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("catv", Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * Integer, Long, Boolean and Float are stored in their own type. Anything else, Double or null
     * included, is stored as String.valueOf, so null becomes "null".
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        editor.apply();
    }

    /**
     * The default's runtime type picks the getter. For example, get("user_id", 0) reads an int. A
     * null default falls through to getString. Reading a key under a different type than it was
     * stored with throws ClassCastException.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
