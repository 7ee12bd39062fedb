/*
 * Screen size and dp-to-pixel conversion from the display metrics. Dp2Px rounds: 10 dp at density
 * 2.75 is 27.5, which gives 28.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;

public class Util {
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int Dp2Px(Context ctx, float dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }
}
