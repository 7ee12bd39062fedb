/*
 * Runs work on the main thread. sMainHandler is bound to the main looper once, when the class
 * loads.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class Utils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Runs r on the main thread, later when called from another thread. */
    public static void runOnUiThread(Runnable r) {
        // On the main thread, r runs at once, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
