/*
 * Info logging under a shared tag that can be changed, filtered by a level that defaults to INFO.
 */
package com.lanrenia.sdk.analy.util;

import android.util.Log;

public class Logger {
    public static String TAG = "AnalyAgent";
    private static int sLogLevel = Log.INFO;

    /** Lines below this android.util.Log level are dropped. */
    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void i(String msg) {
        // The level is compared against android.util.Log constants: with WARN (5) set, info lines
        // (4) are dropped.
        if (sLogLevel <= Log.INFO) {
            Log.i(TAG, msg);
        }
    }
}
