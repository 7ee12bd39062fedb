/*
 * Holds the app id and the tg, gdt, tt and ks values, read from the application's manifest
 * meta-data into one shared instance. load must run before any getter, because every field stays
 * null until then. A key missing from the manifest also leaves its field null.
 */
package com.lanrenia.welfareh5sdk.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings, read from the app's manifest meta-data ("sdk7477_app_id" ...) by WelfareH5SDK.init.
 */
public class SDKConfig {
    /**
     * The one shared instance. getConfig always returns it, so a call to load changes what every
     * caller sees.
     */
    private static final SDKConfig sConfig = new SDKConfig();
    private String appId, tgKey, gdtUserActionSetId, gdtAppKey, ttAppName, ttAppID, ksAppName, ksAppID;

    public static SDKConfig getConfig() {
        return sConfig;
    }

    public void load(Context ctx) {
        Bundle meta = null;
        try {
            // A NameNotFoundException is ignored and leaves meta null, which the check below
            // handles.
            meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // An app with no meta-data gets an empty Bundle, so every value below comes out null
        // rather than throwing.
        if (meta == null) {
            meta = new Bundle();
        }
        appId = value(meta, "sdk7477_app_id");
        tgKey = value(meta, "sdk7477_tg_key");
        gdtUserActionSetId = value(meta, "sdk7477_gdt_user_action_set_id");
        gdtAppKey = value(meta, "sdk7477_gdt_app_key");
        ttAppName = value(meta, "sdk7477_tt_app_name");
        ttAppID = value(meta, "sdk7477_tt_app_id");
        ksAppName = value(meta, "sdk7477_ks_app_name");
        ksAppID = value(meta, "sdk7477_ks_app_id");
    }

    /** Meta-data that looks like a number is read as one: give it back as text. */
    private static String value(Bundle meta, String key) {
        Object v = meta.get(key);
        // String.valueOf turns a number stored as an Integer, such as 10001, into "10001". An
        // absent key stays null.
        return v == null ? null : String.valueOf(v);
    }

    public String getAppId() { return appId; }
    public String getTgKey() { return tgKey; }
    public String getGdtUserActionSetId() { return gdtUserActionSetId; }
    public String getGdtAppKey() { return gdtAppKey; }
    public String getTtAppName() { return ttAppName; }
    public String getTtAppID() { return ttAppID; }
    public String getKsAppName() { return ksAppName; }
    public String getKsAppID() { return ksAppID; }
}
