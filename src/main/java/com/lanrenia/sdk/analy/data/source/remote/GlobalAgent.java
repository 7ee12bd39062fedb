/*
 * Each global-backend event becomes one fire-and-forget form POST. Every public method names a
 * path under GLOBAL_URL and its own key/value pairs, and send puts the shared appid, tgkey,
 * channel and area from the AnalyConfig in front of them. No callback is passed, so answers and
 * failures are only logged by NetWorkUtils. The agent holds no state, so its single instance can
 * be called from any thread.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.api.AnalyAgent.AnalyConfig;
import com.lanrenia.sdk.analy.data.Constants;
import com.lanrenia.sdk.analy.util.NetWorkUtils;

/**
 * Sends the events of E_GLOBAL games to the global backend, one request each.
 */
public class GlobalAgent {
    /**
     * Stateless eager singleton; all data arrives through each call's arguments.
     */
    private static final GlobalAgent sInstance = new GlobalAgent();

    public static GlobalAgent getInstance() {
        return sInstance;
    }

    /**
     * The shared keys lead the form body, followed by the event's pairs. A pair whose value is
     * null is left out by NetWorkUtils, so an unset config field simply drops its key.
     */
    private void send(AnalyConfig c, String path, Object... keyValues) {
        NetWorkUtils.post(Constants.GLOBAL_URL + path, null, NetWorkUtils.join(keyValues,
                "appid", c.mAppID, "tgkey", c.mTGkey, "channel", c.mChannelID, "area", c.mArea));
    }

    public void device(AnalyConfig c, String uuid, String imei, String mac, String androidId, String ip) {
        // Identifiers go out as given; an empty string is still sent as an empty value, and only
        // null drops the pair.
        send(c, "device", "uuid", uuid, "imei", imei, "mac", mac, "android_id", androidId, "ip", ip);
    }

    /** type: "1" account, "2" email. */
    public void active(AnalyConfig c, String uuid, String account, String userID, String type, String ip) {
        send(c, "active", "uuid", uuid, "account", account, "user_id", userID, "type", type, "ip", ip);
    }

    public void register(AnalyConfig c, String uuid, String account, String userID, String type, String area, String ip) {
        // The area argument is sent as reg_area, separately from the config's own area key added
        // by send, so one request can carry both.
        send(c, "register", "uuid", uuid, "account", account, "user_id", userID, "type", type, "reg_area", area, "ip", ip);
    }

    /** type: "1" account, "2" email, "facebook" or "google". */
    public void login(AnalyConfig c, String uuid, String userID, String loginID, String type, String ip) {
        send(c, "login", "uuid", uuid, "user_id", userID, "login_id", loginID, "type", type, "ip", ip);
    }

    public void rgtByTourist(AnalyConfig c, String uuid, String userID, String loginID, String ip) {
        // Posted under the path "tourist" rather than a path named after the method.
        send(c, "tourist", "uuid", uuid, "user_id", userID, "login_id", loginID, "ip", ip);
    }

    public void logout(AnalyConfig c, String uuid, String userID, String loginID, String ip) {
        send(c, "logout", "uuid", uuid, "user_id", userID, "login_id", loginID, "ip", ip);
    }

    public void payment(AnalyConfig c, String uuid, String cashID, String productName, String cash, String currencyTypeName,
                        String productID, String productPrice, String productCount, String payType, String ip) {
        // currencyTypeName travels under the key currency. Amounts and counts are strings and are
        // sent unformatted.
        send(c, "payment", "uuid", uuid, "cash_id", cashID, "product_name", productName, "cash", cash,
                "currency", currencyTypeName, "product_id", productID, "product_price", productPrice,
                "product_count", productCount, "pay_type", payType, "ip", ip);
    }

    public void versionInfo(AnalyConfig c, String uuid, int versionCode, String versionName, String ip) {
        // versionCode is an int, which NetWorkUtils turns into text with String.valueOf, e.g. 12
        // becomes "12".
        send(c, "version", "uuid", uuid, "version_code", versionCode, "version_name", versionName, "ip", ip);
    }

    public void roleInfo(AnalyConfig c, String userID, String userName, String serverID, String serverName,
                         String roleName, String roleLevel, String ip, String vipLevel) {
        // Unlike the other events this one has no uuid; the role is identified by user_id and sid.
        send(c, "role_info", "user_id", userID, "username", userName, "sid", serverID, "server_name", serverName,
                "role_name", roleName, "role_level", roleLevel, "ip", ip, "vip_level", vipLevel);
    }
}
