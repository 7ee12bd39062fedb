/*
 * Thin SharedPreferences wrapper. Every call reopens the file named by the static PREFSNAME, so
 * changing that name redirects all later reads and writes.
 */
package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    /** Name of the preference file; init switches it to the SDK's own. */
    public static String PREFSNAME = "YXKJ_PREFS";

    protected static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFSNAME, Context.MODE_PRIVATE);
    }

    public static void save(Context ctx, String key, String value) {
        // apply updates memory at once and disk asynchronously, so a get right after already sees
        // the new value.
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static String get(Context ctx, String key, String defValue) {
        return prefs(ctx).getString(key, defValue);
    }

    /** The saved value, or null. */
    public static String get(Context ctx, String key) {
        return get(ctx, key, null);
    }
}
