/*
 * Writes one startup line with the package name and debug flag, bypassing Logger's level filter.
 */
package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.util.Log;

public class LogUtils {
    /** Writes the app's first log line under its own tag. */
    public static void initLog(boolean debug, Context ctx, String tag) {
        Log.i(tag, ctx.getPackageName() + " debug:" + debug);
    }
}
