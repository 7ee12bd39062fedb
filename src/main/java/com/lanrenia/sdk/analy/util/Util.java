/*
 * Reads the app's own version from PackageManager, giving 0 or "" when the package can't be found.
 */
package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Util {
    public static int getVersionCode(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            // Flags 0 request only the basic package info, which already includes versionCode and
            // versionName.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
