package com.lanrenia.sdk.analy.api;

import static com.lanrenia.sdk.analy.api.AnalyAgent.E_7477_H5GAME;
import static com.lanrenia.sdk.analy.api.AnalyAgent.E_7477_MGAME;
import static com.lanrenia.sdk.analy.api.AnalyAgent.E_GLOBAL;
import static com.lanrenia.sdk.analy.api.AnalyAgent.E_TPARTY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrenia.SdkTestBase;
import com.lanrenia.sdk.analy.api.AnalyAgent.AnalyConfig;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.db.CacheUtil;
import com.lanrenia.sdk.analy.util.DeviceUtil;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.NetWorkUtils;
import com.lanrenia.sdk.analy.util.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalyAgentTest extends SdkTestBase {
    private static int sequence;
    private FragmentActivity activity;
    private String appId, notified;

    @Before
    public void setUp() throws Exception {
        startServer();
        CacheUtil.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnalyAgent.initApplication(activity.getApplication());
        AnalyAgent.onLauncherCreate(activity, false, "oaid-1", "7", "1.0.7");
    }

    /** Starts the agent for type with a new app id and an empty channel. */
    private String start(int type) {
        appId = "app" + (++sequence);
        AnalyAgent.startWithConfigure(activity, new AnalyConfig(activity, appId, "tg", "", type, 0, true),
                (code, msg) -> notified = msg);
        return notified;
    }

    private Map<String, String> sent(String path) throws InterruptedException {
        return awaitRequest(path, "appid", appId);
    }

    /** Waits for count requests of this app to path and gives their values of key. */
    private Set<String> sent(String path, int count, String key) throws InterruptedException {
        await(() -> requests(path, "appid", appId).size() >= count);
        Set<String> values = new HashSet<>();
        requests(path, "appid", appId).forEach(request -> values.add(request.get(key)));
        return values;
    }

    @Test
    public void setUpReportsTheDeviceToTheBackendOfEachType() throws Exception {
        assertEquals("oaid-1", SPUtil.get(activity, "YXKJ_DEVICE_OAID", ""));
        assertEquals("1.0.7", SPUtil.get(activity, "SPKEY_SDK_VERSIONNAME"));
        int[] types = {E_7477_MGAME, E_TPARTY, E_7477_H5GAME, E_GLOBAL};
        String[] backends = {"inside", "tparty", "h5game", "global"};
        for (int i = 0; i < types.length; i++) {
            assertEquals("success", start(types[i]));
            Map<String, String> device = sent("/analy/" + backends[i] + "/device");
            assertEquals(AnalyAgent.getUUID(activity), device.get("uuid"));
            assertEquals("7477_official", device.get("channel"));
            if (types[i] == E_TPARTY) {
                assertEquals("1", sent("/analy/tparty/version").get("version_code"));
            } else if (types[i] != E_GLOBAL) {
                assertEquals("oaid-1", device.get("oaid"));
            }
        }

        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "game").commitNow();
        AnalyConfig config = new AnalyConfig(fragment, "app", "tg", null, E_GLOBAL, 0, true);
        assertSame(activity, config.mCxt);
        assertEquals("7477_official", config.mChannelID);

        AnalyAgent.startWithConfigure(activity, new AnalyConfig(activity, "", "tg", E_7477_MGAME, 0),
                (code, msg) -> notified = msg);
        assertEquals("fail", notified);
    }

    @Test
    public void accountEventsReachTheBackendsOfTheirType() throws Exception {
        start(E_7477_MGAME);
        AnalyAgent.onActive("acc", "u1");
        AnalyAgent.onRegister("acc", "u1", AnalyAgent.REG_PHONE);
        AnalyAgent.onLogin("u1", "l1");
        AnalyAgent.onLoginByDevice("u1", "l1");
        AnalyAgent.onLoginWithPhone("u1", "l1");
        AnalyAgent.onTourist("u1", "l1");
        AnalyAgent.onLogout("u1", "l1");
        assertEquals(Set.of("0", "2"), sent("/analy/inside/register", 2, "reg_channel"));
        for (String path : new String[]{"login", "login_device", "login_phone", "tourist", "logout"}) {
            Map<String, String> event = sent("/analy/inside/" + path);
            assertEquals("u1|l1|oaid-1", event.get("user_id") + "|" + event.get("login_id") + "|" + event.get("oaid"));
        }

        start(E_GLOBAL);
        AnalyAgent.onActive("acc", "u2");
        AnalyAgent.onActiveWithEmail("acc", "a@b.c");
        AnalyAgent.onRegister("acc", "u2", AnalyAgent.REG_ACCOUNT);
        AnalyAgent.onRegisterWithEmail("acc", "a@b.c");
        AnalyAgent.onLogin("u2", "l2");
        AnalyAgent.onLoginWithFacebook("u2", "l2");
        AnalyAgent.onLoginWithGoogle("u2", "l2");
        AnalyAgent.onLoginWithEmail("u2", "l2");
        AnalyAgent.onTourist("u2", "l2");
        AnalyAgent.onLogout("u2", "l2");
        assertEquals(Set.of("u2", "a@b.c"), sent("/analy/global/active", 2, "user_id"));
        assertEquals(Set.of("1", "2"), sent("/analy/global/register", 2, "type"));
        assertEquals(Set.of("1", "2", "facebook", "google"), sent("/analy/global/login", 4, "type"));
        assertEquals("l2", sent("/analy/global/tourist").get("login_id"));
        assertEquals("u2", sent("/analy/global/logout").get("user_id"));

        start(E_TPARTY);
        AnalyAgent.onLogin("u3", "l3");
        AnalyAgent.onLogout("u3", "l3");
        assertEquals("u3", sent("/analy/tparty/login").get("user_id"));
        assertEquals("l3", sent("/analy/tparty/logout").get("login_id"));
    }

    @Test
    public void nothingIsSentBeforeAUuidIsStored() throws Exception {
        start(E_7477_MGAME);
        SPUtil.save(activity, "YXKJ_DEVICE_UUID", "");
        AnalyAgent.onLogin("u1", "l1");
        AnalyAgent.onEventReport("open");
        AnalyAgent.onEnterGame("u1", "l1", null);
        sent("/analy/inside/enter_game");
        assertTrue(requests("/analy/inside/login", "appid", appId).isEmpty());
        assertTrue(requests("/analy/inside/event", "appid", appId).isEmpty());
    }

    @Test
    public void roleInfoIsBufferedUntilTheSixthCallALevelOfFiveOrTheExit() throws Exception {
        start(E_7477_MGAME);
        RoleInfoBean info = new RoleInfoBean();
        info.setRoleId("role-1");
        String path = "/analy/inside/role_info";
        AnalyAgent.setGameRoleInfo("r1", "name", "s1", "S1", "hero", "1", "0", info);
        sent(path, 1, "role_level");
        for (String level : new String[]{"2", "3", "4", "6", "7"}) {
            AnalyAgent.setGameRoleInfo("r1", "name", "s1", "S1", "hero", level, "0", info);
        }
        assertEquals(5, AnalyAgent.getLevel());
        AnalyAgent.setGameRoleInfo("r1", "name", "s1", "S1", "hero", "8", "0", info);
        assertEquals(Set.of("1", "8"), sent(path, 2, "role_level"));
        AnalyAgent.setGameRoleInfo("r1", "name", "s1", "S1", "hero", "10", "0", info);
        assertEquals(Set.of("1", "8", "10"), sent(path, 3, "role_level"));
        AnalyAgent.setGameRoleInfo("r1", "name", "s1", "S1", "hero2", "11", "0", info);
        assertEquals(1, AnalyAgent.getLevel());

        AnalyAgent.onExitApp("r1", "l1");
        assertEquals(Set.of("1", "8", "10", "11"), sent(path, 4, "role_level"));
        assertEquals(Set.of("hero", "hero2"), sent(path, 4, "role_name"));
        assertEquals("role-1", new JSONObject(requests(path, "role_level", "11").get(0).get("role_info")).get("roleId"));
        assertEquals("r1", sent("/analy/inside/logout").get("user_id"));
        assertEquals(-1, AnalyAgent.getLevel());

        start(E_GLOBAL);
        AnalyAgent.setGameRoleInfo("r2", "name", "s1", "S1", "hero", "2", "0", info);
        assertEquals("S1", sent("/analy/global/role_info").get("server_name"));
        start(E_TPARTY);
        AnalyAgent.setGameRoleInfo("r3", "name", "s1", "S1", "hero", "2", "0", info);
        assertEquals("r3", sent("/analy/tparty/role_info").get("user_id"));
    }

    @Test
    public void paymentReachesTheBackendOfEachType() throws Exception {
        RoleInfoBean info = new RoleInfoBean();
        info.setRoleId("role-1");
        String[] backends = {"inside", "tparty", "global"};
        int[] types = {E_7477_MGAME, E_TPARTY, E_GLOBAL};
        for (int i = 0; i < types.length; i++) {
            start(types[i]);
            AnalyAgent.onPayment("cash-1", "gems", "6", "CNY", "p1", "6", "1", "alipay", info);
            Map<String, String> payment = sent("/analy/" + backends[i] + "/payment");
            assertEquals("cash-1|gems|6|p1", payment.get("cash_id") + "|" + payment.get("product_name") + "|"
                    + payment.get("cash") + "|" + payment.get("product_id"));
        }
        assertEquals("alipay", sent("/analy/global/payment").get("pay_type"));
    }

    @Test
    public void versionInfoReachesTheBackend() throws Exception {
        start(E_7477_MGAME);
        AnalyAgent.versionInfo(12, "1.2");
        assertEquals("12", sent("/analy/inside/version").get("version_code"));
        start(E_GLOBAL);
        AnalyAgent.versionInfo(12, "1.2");
        assertEquals("1.2", sent("/analy/global/version").get("version_name"));
    }

    @Test
    public void enterGameHandsTheServersAnswerToTheCallback() throws Exception {
        start(E_7477_MGAME);
        List<JSONObject> answers = new ArrayList<>();
        AnalyAgent.onEnterGame("player-" + appId, "l1", answers::add);
        await(() -> answers.size() == 1);
        AnalyAgent.onEnterGame("player-" + appId, "l1", answers::add);
        await(() -> answers.size() == 2);
        assertTrue(answers.get(0).getJSONObject("data").getBoolean("first_enter"));
        assertFalse(answers.get(1).getJSONObject("data").getBoolean("first_enter"));
    }

    @Test
    public void eventReportsReachTheBackend() throws Exception {
        start(E_7477_MGAME);
        AnalyAgent.onEventReport("open");
        AnalyAgent.onEventReport("shop", "buy", new JSONObject().put("item", "gem"));
        assertEquals(Set.of("open", "buy"), sent("/analy/inside/event", 2, "event"));
        assertEquals("gem", new JSONObject(requests("/analy/inside/event", "event", "buy").get(0).get("data")).get("item"));
    }

    @Test
    public void identityValuesAreTheStoredOnes() {
        start(E_7477_MGAME);
        String uuid = AnalyAgent.getUUID(activity);
        assertFalse(uuid.isEmpty());
        assertEquals(DeviceUtil.getAndroidUniqueID(activity), uuid);
        assertEquals(DeviceUtil.getDeviceId(activity), AnalyAgent.getIMEI(activity));
        assertEquals(DeviceUtil.getMacAddress(activity), AnalyAgent.getMac(activity));
        assertEquals(DeviceUtil.getAndroidId(activity), AnalyAgent.getAndroidId(activity));
        assertEquals(NetWorkUtils.getIP(activity), AnalyAgent.getDeviceIp(activity));
        AnalyAgent.setClickId(activity, "click-1");
        assertEquals("click-1", SPUtil.get(activity, "YXKJ_CLICK_ID"));
        assertEquals("7477_official", AnalyAgent.getChannelID(activity));
        AnalyAgent.setDeubg(true);
        assertEquals(Log.VERBOSE, Logger.getLogLevel());
        AnalyAgent.setDeubg(false);
        assertEquals(Log.INFO, Logger.getLogLevel());
    }
}
