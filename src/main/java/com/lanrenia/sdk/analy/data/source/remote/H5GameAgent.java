/*
 * Posts an H5 game's device identifiers to the backend's device endpoint through one eagerly
 * created shared instance, with no caller-side handling of the reply.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.Constants;
import com.lanrenia.sdk.analy.util.NetWorkUtils;

/**
 * Sends the device report of E_7477_H5GAME games to the H5 game backend.
 */
public class H5GameAgent {
    private static final H5GameAgent sInstance = new H5GameAgent();

    public static H5GameAgent getInstance() {
        return sInstance;
    }

    public void device(String appID, String tgkey, String uuid, String channel, String imei, String mac,
                       String androidId, String oaid) {
        // The arguments after null alternate key then value, so any added field needs both its key
        // and its value, in that order.
        NetWorkUtils.post(Constants.H5GAME_URL + "device", null, "appid", appID, "tgkey", tgkey, "uuid", uuid,
                "channel", channel, "imei", imei, "mac", mac, "android_id", androidId, "oaid", oaid);
    }
}
