/*
 * Maps each inside-backend event to a path under INSIDE_URL plus its key/value pairs. send adds
 * appid, tgkey and channel from the AnalyConfig, then hands everything to NetWorkUtils.post. Only
 * enterGame passes a callback, so it is the one event whose server answer reaches the caller; all
 * others are fire-and-forget. Role details also travel as a Gson JSON string inside the role_info
 * form field.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.google.gson.Gson;
import com.lanrenia.sdk.analy.api.AnalyAgent.AnalyConfig;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.Constants;
import com.lanrenia.sdk.analy.util.NetWorkUtils;

import org.json.JSONObject;

/**
 * Sends the events of E_7477_MGAME games to the inside backend, one request each.
 */
public class InsideAgent {
    private static final InsideAgent sInstance = new InsideAgent();

    public static InsideAgent getInstance() {
        return sInstance;
    }

    /**
     * callback may be null. The shared keys lead the body, and a null value anywhere drops its
     * pair.
     */
    private void send(AnalyConfig c, String path, InsideCallback callback, Object... keyValues) {
        NetWorkUtils.post(Constants.INSIDE_URL + path, callback, NetWorkUtils.join(keyValues,
                "appid", c.mAppID, "tgkey", c.mTGkey, "channel", c.mChannelID));
    }

    public void device(AnalyConfig c, String uuid, String imei, String mac, String androidId, String oaid) {
        send(c, "device", null, "uuid", uuid, "imei", imei, "mac", mac, "android_id", androidId, "oaid", oaid);
    }

    public void register(AnalyConfig c, String uuid, String account, String userID, String oaid, String regChannel) {
        send(c, "register", null, "uuid", uuid, "account", account, "user_id", userID, "oaid", oaid, "reg_channel", regChannel);
    }

    /**
     * Shared body for the five session events, which differ only by path; e.g. loginByPhone posts
     * to INSIDE_URL + "login_phone".
     */
    private void userEvent(String path, AnalyConfig c, String uuid, String userID, String loginID, String oaid) {
        send(c, path, null, "uuid", uuid, "user_id", userID, "login_id", loginID, "oaid", oaid);
    }

    public void login(AnalyConfig c, String uuid, String userID, String loginID, String oaid) {
        userEvent("login", c, uuid, userID, loginID, oaid);
    }

    public void loginByDevice(AnalyConfig c, String uuid, String userID, String loginID, String oaid) {
        userEvent("login_device", c, uuid, userID, loginID, oaid);
    }

    public void loginByPhone(AnalyConfig c, String uuid, String userID, String loginID, String oaid) {
        userEvent("login_phone", c, uuid, userID, loginID, oaid);
    }

    public void loginByTourist(AnalyConfig c, String uuid, String userID, String loginID, String oaid) {
        userEvent("tourist", c, uuid, userID, loginID, oaid);
    }

    public void logout(AnalyConfig c, String uuid, String userID, String loginID, String oaid) {
        userEvent("logout", c, uuid, userID, loginID, oaid);
    }

    public void enterGame(AnalyConfig c, String uuid, String userID, String loginID, String oaid, InsideCallback callback) {
        // This is the only event with a callback. The server's JSON, or a code -1 object on
        // failure, is delivered on the main thread.
        send(c, "enter_game", callback, "uuid", uuid, "user_id", userID, "login_id", loginID, "oaid", oaid);
    }

    public void roleInfo(AnalyConfig c, String uid, String username, String sid, String roleName, String roleLevel,
                         String vipLevel, String oaid, RoleInfoBean info) {
        // The role is sent twice: as separate fields, and as a Gson JSON string of info under
        // role_info. A new Gson is built on every call.
        send(c, "role_info", null, "uid", uid, "username", username, "sid", sid, "role_name", roleName,
                "role_level", roleLevel, "vip_level", vipLevel, "oaid", oaid, "role_info", new Gson().toJson(info));
    }

    public void payment(AnalyConfig c, String uuid, String cashID, String productName, String cash, String productID,
                        String oaid, RoleInfoBean info) {
        // info is serialized the same way as in roleInfo, so the paying role's details go out with
        // the order.
        send(c, "payment", null, "uuid", uuid, "cash_id", cashID, "product_name", productName, "cash", cash,
                "product_id", productID, "oaid", oaid, "role_info", new Gson().toJson(info));
    }

    public void version(AnalyConfig c, String uuid, int versionCode, String versionName, String oaid) {
        send(c, "version", null, "uuid", uuid, "version_code", versionCode, "version_name", versionName, "oaid", oaid);
    }

    public void eventReport(AnalyConfig c, String uuid, String event) {
        // The short form carries only uuid and the event name, with no type or data.
        send(c, "event", null, "uuid", uuid, "event", event);
    }

    public void eventReport(AnalyConfig c, String type, String uuid, String event, JSONObject json) {
        // json goes out as its toString text in the data field, so {"lv":3} is URL-encoded to
        // %7B%22lv%22%3A3%7D. A null json drops the data pair.
        send(c, "event", null, "uuid", uuid, "type", type, "event", event, "data", json);
    }
}
