/*
 * Turns resource names into ids with getIdentifier, looking them up in the current activity held
 * by CacheHelper, which must be set first. A name with no matching resource gives 0.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;

/**
 * Resource ids looked up by name in the app that WelfareH5SDK.init was given.
 */
public class RUtil {
    private static int get(String name, String type) {
        Context ctx = CacheHelper.getCache().getCurrentActivity();
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int style(String name) {
        return get(name, "style");
    }

    public static int id(String name) {
        return get(name, "id");
    }

    public static int layout(String name) {
        return get(name, "layout");
    }
}
