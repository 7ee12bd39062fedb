/*
 * Reads back the OAID that the analytics agent stored in its preferences under YXKJ_DEVICE_OAID.
 */
package com.lanrenia.welfareh5sdk.oaid;

import android.content.Context;

import com.lanrenia.sdk.analy.util.SPUtil;

public class AndroidOAIDAPI {
    private static final AndroidOAIDAPI sInstance = new AndroidOAIDAPI();

    public static AndroidOAIDAPI getInstance() {
        return sInstance;
    }

    /** The OAID that the game gave AnalyAgent.onLauncherCreate, or "". */
    public String getOAID(Context ctx) {
        return SPUtil.get(ctx, "YXKJ_DEVICE_OAID", "");
    }
}
