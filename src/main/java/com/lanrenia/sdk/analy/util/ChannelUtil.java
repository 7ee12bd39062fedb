/*
 * Reads the distribution channel from the manifest meta-data, falling back to a default the caller
 * gives.
 */
package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class ChannelUtil {
    /**
     * The channel in the app's meta-data "yxkj_channel", or defaultChannel when the app names none.
     */
    public static String getChannel(Context ctx, String defaultChannel) {
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Reading with get and toString handles a numeric manifest value such as 1001, which
            // Android stores as an Integer, and still yields "1001".
            Object channel = meta == null ? null : meta.get("yxkj_channel");
            if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught here; after logging, the default is returned.
            Logger.i("getChannel: " + e);
        }
        return defaultChannel;
    }
}
