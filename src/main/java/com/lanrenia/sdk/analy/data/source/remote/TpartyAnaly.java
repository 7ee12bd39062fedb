/*
 * Posts third-party backend events, one request per call, to paths under TPARTY_URL. Unlike the
 * other agents it takes no AnalyConfig: the caller passes appid and tgkey, which send puts first,
 * and each event passes its own channel. No callback is given, so results are only logged.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.Constants;
import com.lanrenia.sdk.analy.util.NetWorkUtils;

/**
 * Sends the events of E_TPARTY games to the third-party backend, one request each.
 */
public class TpartyAnaly {
    private static final TpartyAnaly sInstance = new TpartyAnaly();

    public static TpartyAnaly getInstance() {
        return sInstance;
    }

    /**
     * appID and tgkey come ahead of the event pairs; a null among any of them is left out of the
     * body.
     */
    private void send(String path, String appID, String tgkey, Object... keyValues) {
        NetWorkUtils.post(Constants.TPARTY_URL + path, null, NetWorkUtils.join(keyValues, "appid", appID, "tgkey", tgkey));
    }

    public void device(String appID, String tgkey, String uuid, String channel, String imei, String mac, String androidId) {
        send("device", appID, tgkey, "uuid", uuid, "channel", channel, "imei", imei, "mac", mac, "android_id", androidId);
    }

    public void version(String appID, String tgkey, String uuid, String channel, int versionCode, String versionName) {
        // versionCode is sent as decimal text.
        send("version", appID, tgkey, "uuid", uuid, "channel", channel, "version_code", versionCode, "version_name", versionName);
    }

    public void login(String appID, String tgkey, String uuid, String channel, String userID, String loginID) {
        send("login", appID, tgkey, "uuid", uuid, "channel", channel, "user_id", userID, "login_id", loginID);
    }

    public void logout(String appID, String tgkey, String uuid, String channel, String userID, String loginID) {
        send("logout", appID, tgkey, "uuid", uuid, "channel", channel, "user_id", userID, "login_id", loginID);
    }

    public void payment(String appID, String tgkey, String uuid, String channel, String cashID, String productName,
                        String cash, String productID) {
        // Only the order id, product name, amount and product id are sent, with no currency or
        // role.
        send("payment", appID, tgkey, "uuid", uuid, "channel", channel, "cash_id", cashID, "product_name", productName,
                "cash", cash, "product_id", productID);
    }

    public void roleInfo(String appID, String tgkey, String userID, String userName, String serverID, String roleName,
                         String roleLevel, String vipLevel) {
        // Carries no uuid or channel; the role is identified by user_id and sid.
        send("role_info", appID, tgkey, "user_id", userID, "username", userName, "sid", serverID, "role_name", roleName,
                "role_level", roleLevel, "vip_level", vipLevel);
    }
}
