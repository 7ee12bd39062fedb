package com.lanrenia.sdk.analy.api;

import static com.lanrenia.sdk.analy.api.AnalyAgent.*;
import static org.junit.Assert.*;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrenia.SdkTestBase;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.db.CacheUtil;
import com.lanrenia.sdk.analy.util.DeviceUtil;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class AnalyAgentTest extends SdkTestBase {
    /**
     * Static, so app ids stay unique across the whole run (app1, app2, and so on), and requests
     * from earlier tests never match a later filter.
     */
    private static int sequence;
    private FragmentActivity activity;
    private String appId, notified;

    @Before
    public void setUp() throws Exception {
        startServer();
        CacheUtil.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        initApplication(activity.getApplication());
        onLauncherCreate(activity, false, "oaid-1", "7", "1.0.7");
    }

    /** Starts the agent for type with a new app id and an empty channel; gives what the notifier got. */
    private String start(int type) {
        appId = "app" + (++sequence);
        // notified is read straight after the call, so the returned value is the notifier's
        // message only if the notifier runs synchronously; otherwise it is still null.
        startWithConfigure(activity, new AnalyConfig(activity, appId, "tg", "", type, 0, true), (code, msg) -> notified = msg);
        return notified;
    }

    private Map<String, String> sent(String path) throws InterruptedException {
        // Waits for the first request of this app to the path and gives that request's values.
        return awaitRequest("/analy/" + path, "appid", appId);
    }

    /** Waits for count requests of this app to path and gives their values of key. */
    private Set<String> sent(String path, int count, String key) throws InterruptedException {
        // Waits for at least count requests, then collects their values into a set. Equal values
        // collapse, so two requests with the same value give one entry.
        await(() -> requests("/analy/" + path, "appid", appId).size() >= count);
        Set<String> values = new HashSet<>();
        requests("/analy/" + path, "appid", appId).forEach(request -> values.add(request.get(key)));
        return values;
    }

    @Test
    public void setUpReportsTheDeviceToTheBackendOfEachType() throws Exception {
        // onLauncherCreate in setUp saved the version name as this preference.
        assertEquals("1.0.7", SPUtil.get(activity, "SPKEY_SDK_VERSIONNAME"));
        int[] types = {E_7477_MGAME, E_7477_H5GAME, E_TPARTY, E_GLOBAL};
        String[] backends = {"inside", "h5game", "tparty", "global"};
        for (int i = 0; i < types.length; i++) {
            // Each type sends its device report to its own path, for example E_GLOBAL to
            // /analy/global/device.
            assertEquals("success", start(types[i]));
            Map<String, String> device = sent(backends[i] + "/device");
            // The empty channel passed by start falls back to 7477_official.
            assertEquals(getUUID(activity) + "|7477_official", device.get("uuid") + "|" + device.get("channel"));
            // Only the first two types, inside and h5game, carry the OAID; tparty and global send
            // none.
            assertEquals(i < 2 ? "oaid-1" : null, device.get("oaid"));
        }
        start(E_TPARTY);
        assertEquals("1", sent("tparty/version").get("version_code"));

        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "game").commitNow();
        // A config built from a fragment takes its context from the hosting activity, and a null
        // channel also falls back to 7477_official.
        AnalyConfig config = new AnalyConfig(fragment, "app", "tg", null, E_GLOBAL, 0, true);
        assertSame(activity, config.mCxt);
        assertEquals("7477_official", config.mChannelID);
        // With an empty app id the start fails, and the notifier receives fail.
        startWithConfigure(activity, new AnalyConfig(activity, "", "tg", E_7477_MGAME, 0), (code, msg) -> notified = msg);
        assertEquals("fail", notified);
    }

    @Test
    public void accountEventsReachTheBackendsOfTheirType() throws Exception {
        start(E_7477_MGAME);
        onActive("acc", "u1");
        onRegister("acc", "u1", REG_PHONE);
        onLogin("u1", "l1");
        onLoginByDevice("u1", "l1");
        onLoginWithPhone("u1", "l1");
        onTourist("u1", "l1");
        onLogout("u1", "l1");
        // onActive and onRegister both post to inside/register, giving reg_channel values 0 and 2.
        // The set does not record which call produced which value.
        assertEquals(Set.of("0", "2"), sent("inside/register", 2, "reg_channel"));
        for (String path : new String[]{"login", "login_device", "login_phone", "tourist", "logout"}) {
            Map<String, String> event = sent("inside/" + path);
            // Every login variant and the logout carry the user id, the login id and the OAID from
            // setUp.
            assertEquals("u1|l1|oaid-1", event.get("user_id") + "|" + event.get("login_id") + "|" + event.get("oaid"));
        }

        start(E_GLOBAL);
        onActive("acc", "u2");
        onActiveWithEmail("acc", "a@b.c");
        onRegister("acc", "u2", REG_ACCOUNT);
        onRegisterWithEmail("acc", "a@b.c");
        onLogin("u2", "l2");
        onLoginWithFacebook("u2", "l2");
        onLoginWithGoogle("u2", "l2");
        onLoginWithEmail("u2", "l2");
        onTourist("u2", "l2");
        onLogout("u2", "l2");
        // The global backend receives both activations under active, keyed by user id or by email.
        assertEquals(Set.of("u2", "a@b.c"), sent("global/active", 2, "user_id"));
        assertEquals(Set.of("1", "2"), sent("global/register", 2, "type"));
        // The four login variants share global/login and are told apart by type. Plain and email
        // logins give 1 and 2, and the other two give their provider's name.
        assertEquals(Set.of("1", "2", "facebook", "google"), sent("global/login", 4, "type"));
        assertEquals("l2|u2", sent("global/tourist").get("login_id") + "|" + sent("global/logout").get("user_id"));

        start(E_TPARTY);
        onLogin("u3", "l3");
        onLogout("u3", "l3");
        // The tparty backend receives only login and logout here, each checked on one id field.
        assertEquals("u3|l3", sent("tparty/login").get("user_id") + "|" + sent("tparty/logout").get("login_id"));
    }

    @Test
    public void nothingIsSentBeforeAUuidIsStored() throws Exception {
        start(E_7477_MGAME);
        // Blanking the stored UUID makes the agent skip the login and event reports, while
        // enter_game is still sent. Awaiting enter_game leaves time for the skipped reports to
        // have arrived if they had been sent.
        SPUtil.save(activity, "YXKJ_DEVICE_UUID", "");
        onLogin("u1", "l1");
        onEventReport("open");
        onEnterGame("u1", "l1", null);
        sent("inside/enter_game");
        assertTrue(requests("/analy/inside/login", "appid", appId).isEmpty());
        assertTrue(requests("/analy/inside/event", "appid", appId).isEmpty());
    }

    @Test
    public void roleInfoIsBufferedUntilTheSixthCallALevelOfFiveOrTheExit() throws Exception {
        start(E_7477_MGAME);
        RoleInfoBean info = new RoleInfoBean();
        info.setRoleId("role-1");
        for (String level : new String[]{"1", "2", "3", "4", "6", "7"}) {
            setGameRoleInfo("r1", "name", "s1", "S1", "hero", level, "0", info);
        }
        // After these six calls, getLevel is 5 and only the first report, level 1, has reached the
        // server.
        assertEquals(5, getLevel());
        assertEquals(Set.of("1"), sent("inside/role_info", 1, "role_level"));
        // Level 8 goes out on this call, and level 10 on the next one.
        setGameRoleInfo("r1", "name", "s1", "S1", "hero", "8", "0", info);
        assertEquals(Set.of("1", "8"), sent("inside/role_info", 2, "role_level"));
        setGameRoleInfo("r1", "name", "s1", "S1", "hero", "10", "0", info);
        assertEquals(Set.of("1", "8", "10"), sent("inside/role_info", 3, "role_level"));
        // Level 11, with a new role name, is checked only after onExitApp, which must send it.
        setGameRoleInfo("r1", "name", "s1", "S1", "hero2", "11", "0", info);

        onExitApp("r1", "l1");
        assertEquals(Set.of("1", "8", "10", "11"), sent("inside/role_info", 4, "role_level"));
        assertEquals(Set.of("hero", "hero2"), sent("inside/role_info", 4, "role_name"));
        // The RoleInfoBean travels as JSON text in role_info; here it carries roleId role-1.
        assertEquals("role-1", new JSONObject(requests("/analy/inside/role_info", "role_level", "11").get(0).get("role_info")).get("roleId"));
        assertEquals("r1", sent("inside/logout").get("user_id"));
        // onExitApp resets the level to -1.
        assertEquals(-1, getLevel());

        start(E_GLOBAL);
        setGameRoleInfo("r2", "name", "s1", "S1", "hero", "2", "0", info);
        assertEquals("S1", sent("global/role_info").get("server_name"));
    }

    @Test
    public void theTimedUploadWaitsForAConfigurationThenFlushesTheSavedRole() throws Exception {
        // Clears the agent's private static config by reflection, so the timed task finds no
        // configuration.
        Field config = AnalyAgent.class.getDeclaredField("mAnalyConfig");
        config.setAccessible(true);
        config.set(null, null);
        // Finds the first anonymous class of AnalyAgent that is a TimerTask, trying $1, then $2,
        // and so on.
        Class<?> task = Class.forName(AnalyAgent.class.getName() + "$1");
        for (int i = 2; !TimerTask.class.isAssignableFrom(task); i++) {
            task = Class.forName(AnalyAgent.class.getName() + "$" + i);
        }
        Constructor<?> constructor = task.getDeclaredConstructor();
        constructor.setAccessible(true);
        TimerTask timed = (TimerTask) constructor.newInstance();
        // Run without a config, the task leaves the level at -1.
        timed.run();
        assertEquals(-1, getLevel());

        start(E_7477_MGAME);
        RoleInfoBean info = new RoleInfoBean();
        setGameRoleInfo("r1", "name", "s1", "S1", "hero", "1", "0", info);
        setGameRoleInfo("r1", "name", "s1", "S1", "hero", "2", "0", info);
        // With a config, the same task sends both buffered levels, 1 and 2, and sets the level to
        // 0.
        timed.run();
        assertEquals(Set.of("1", "2"), sent("inside/role_info", 2, "role_level"));
        assertEquals(0, getLevel());
    }

    @Test
    public void paymentReachesTheBackendOfEachType() throws Exception {
        RoleInfoBean info = new RoleInfoBean();
        for (String backend : new String[]{"inside", "tparty", "global"}) {
            // Maps each backend name to its type; h5game is not covered by this test.
            start(backend.equals("inside") ? E_7477_MGAME : backend.equals("tparty") ? E_TPARTY : E_GLOBAL);
            onPayment("cash-1", "gems", "6", "CNY", "p1", "6", "1", "alipay", info);
            Map<String, String> payment = sent(backend + "/payment");
            // The four fields are joined as cash-1|gems|6|p1 so that one assert checks them all.
            assertEquals("cash-1|gems|6|p1", payment.get("cash_id") + "|" + payment.get("product_name") + "|"
                    + payment.get("cash") + "|" + payment.get("product_id"));
        }
    }

    @Test
    public void versionInfoReachesTheBackend() throws Exception {
        start(E_7477_MGAME);
        // The inside backend is checked on version_code, and the global backend on version_name.
        versionInfo(12, "1.2");
        assertEquals("12", sent("inside/version").get("version_code"));
        start(E_GLOBAL);
        versionInfo(12, "1.2");
        assertEquals("1.2", sent("global/version").get("version_name"));
    }

    @Test
    public void enterGameHandsTheServersAnswerToTheCallback() throws Exception {
        start(E_7477_MGAME);
        List<JSONObject> answers = new ArrayList<>();
        // The player id includes the app id, so the server treats the first call as a first entry
        // and answers first_enter true; the repeated call gets false.
        onEnterGame("player-" + appId, "l1", answers::add);
        // Each answer is awaited before the next call, so answers keeps the order of the calls.
        await(() -> answers.size() == 1);
        onEnterGame("player-" + appId, "l1", answers::add);
        await(() -> answers.size() == 2);
        assertTrue(answers.get(0).getJSONObject("data").getBoolean("first_enter"));
        assertFalse(answers.get(1).getJSONObject("data").getBoolean("first_enter"));
    }

    @Test
    public void eventReportsReachTheBackend() throws Exception {
        start(E_7477_MGAME);
        onEventReport("open");
        onEventReport("shop", "buy", new JSONObject().put("item", "gem"));
        assertEquals(Set.of("open", "buy"), sent("inside/event", 2, "event"));
        // The extra data travels as JSON text in the data field.
        assertEquals("gem", new JSONObject(requests("/analy/inside/event", "event", "buy").get(0).get("data")).get("item"));
    }

    @Test
    public void identityValuesAreTheStoredOnes() {
        start(E_7477_MGAME);
        // getUUID returns the stored device id, the same value that DeviceUtil.getAndroidUniqueID
        // gives.
        assertEquals(DeviceUtil.getAndroidUniqueID(activity), getUUID(activity));
        assertFalse(getUUID(activity).isEmpty());
        assertEquals(DeviceUtil.getAndroidId(activity), getAndroidId(activity));
        assertEquals("", getIMEI(activity) + getMac(activity));
        assertNotNull(getDeviceIp(activity));
        setClickId(activity, "click-1");
        // setClickId stores its value under YXKJ_CLICK_ID in the agent's preferences.
        assertEquals("click-1", SPUtil.get(activity, "YXKJ_CLICK_ID"));
        assertEquals("7477_official", getChannelID(activity));
        // setDeubg(true) sets the logger to VERBOSE, and setDeubg(false) sets it to INFO.
        setDeubg(true);
        assertEquals(Log.VERBOSE, Logger.getLogLevel());
        setDeubg(false);
        assertEquals(Log.INFO, Logger.getLogLevel());
    }
}
