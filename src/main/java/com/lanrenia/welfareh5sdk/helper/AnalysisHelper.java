/*
 * Gives the SDK the analytics agent's channel id through one shared instance; getChannelID only
 * forwards its context.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.content.Context;

import com.lanrenia.sdk.analy.api.AnalyAgent;

/**
 * The analytics agent's values that the SDK shows.
 */
public class AnalysisHelper {
    private static final AnalysisHelper sInstance = new AnalysisHelper();

    public static AnalysisHelper getInstance() {
        return sInstance;
    }

    public String getChannelID(Context ctx) {
        return AnalyAgent.getChannelID(ctx);
    }
}
