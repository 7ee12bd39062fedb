/*
 * Drives the SDK's screens end to end under Robolectric against the server the base class starts.
 * Each test opens SDKActivity with an intent naming a fragment, types into fields and clicks views
 * found by resource name, then checks toasts, finishing state, loaded WebView URLs, and what
 * reached the game's listener or the server. Server answers arrive asynchronously, so anything
 * that depends on one is polled with await, while checks made on the device alone are asserted
 * right after the click. setUp must run first, because it starts the server and initialises the
 * SDK singleton with a listener that records every callback.
 */
package com.lanrenia.welfareh5sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanrenia.SdkTestBase;
import com.lanrenia.welfareh5sdk.action.WebAction;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.data.UserInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.dialog.*;
import com.lanrenia.welfareh5sdk.ui.fragment.*;
import com.lanrenia.welfareh5sdk.utils.DeviceUtil;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelfareH5SDKTest extends SdkTestBase {
    /**
     * Static so it keeps counting across the fresh instance JUnit creates for each test; appending
     * it to account names, tokens and codes keeps them distinct from anything an earlier test left
     * on the server.
     */
    private static int sequence;
    private FragmentActivity game;
    /**
     * Callbacks from the SDK in arrival order: a UserInfo for each login and an order id String
     * for each payment. The list is new for each test, so index 0 is that test's first callback.
     */
    private final List<Object> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        startServer();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Re-initialises the singleton with this test's game activity and a listener bound to this
        // test's told list.
        WelfareH5SDK.getSDK().init(game, new WelfareH5SDK.Listener() {
            @Override
            public void onLogin(UserInfo user) {
                told.add(user);
            }

            @Override
            public void onPaySuccess(String orderId) {
                told.add(orderId);
            }
        });
    }

    /**
     * Builds the intent SDKActivity reads to pick its fragment, using the fragment class's simple
     * name, with extras given as alternating key and value. An odd count reads past the end and
     * throws. For example, intent(WebFragment.class, "url", u) carries the tag "WebFragment" and
     * the extra url=u.
     */
    private Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(game, SDKActivity.class).putExtra(BaseFragmentActivity.FRAGMENT_TAG, screen.getSimpleName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static SDKActivity open(Intent intent) {
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        // Runs posted main-thread work, such as fragment commits, so the screen is built before
        // the test looks up views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view named id in an activity's or a dialog's window. */
    private static <T extends View> T view(Object host, String id) {
        // Any host that is not an Activity is cast to Dialog, so other types throw
        // ClassCastException. The name is resolved through RUtil.id, and a view missing from the
        // window comes back null.
        return (host instanceof Activity ? ((Activity) host).getWindow() : ((Dialog) host).getWindow()).findViewById(RUtil.id(id));
    }

    private static String text(Object host, String id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    /** Types each text into the field before it, then clicks the last view named. */
    private static void click(Object host, String... fieldsTextsButton) {
        // Walks the arguments in pairs and stops before the last element. For (login,
        // "et_account", a, "et_password", "wrong", "btn_submit") it fills fields at i=0 and i=2,
        // then leaves the loop at i=4 because 5 < 5 fails, and clicks btn_submit. A single
        // argument just clicks.
        for (int i = 0; i + 1 < fieldsTextsButton.length; i += 2) {
            ((EditText) view(host, fieldsTextsButton[i])).setText(fieldsTextsButton[i + 1]);
        }
        view(host, fieldsTextsButton[fieldsTextsButton.length - 1]).performClick();
        // Idling lets the click's posted work and any toast it raises settle, which is why local
        // validation toasts can be asserted directly afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a toast with the same text still showing from an
        // earlier step would satisfy this at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String loadedUrl(Activity activity) {
        // Reads the last URL the shadow WebView was asked to load; no page is fetched.
        return shadowOf((WebView) view(activity, "web_view")).getLastLoadedUrl();
    }

    /** A new account registered on the server; gives its login answer. */
    private static JSONObject registered(String account) throws InterruptedException {
        List<JSONObject> answers = new ArrayList<>();
        // The answer comes back through a callback, possibly off the test thread; the list
        // collects it and await polls until it arrives. Every account made here has the password
        // "pw".
        WelfateApi.getApi().register(account, "pw", answers::add);
        await(() -> !answers.isEmpty());
        // This is the raw server reply, {code, msg, data}, where data holds uid, username and
        // token on success.
        return answers.get(0);
    }

    /**
     * Without FRAGMENT_TAG the activity is already finishing once setup returns, with no looper
     * idling.
     */
    @Test
    public void withoutATagTheActivityClosesAtOnce() {
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class, new Intent(game, SDKActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    /**
     * The empty-form toast is asserted without waiting, so that check happens on the device. The
     * wrong-password toast is awaited because it carries the server's message. The last click
     * changes only the password; the account field keeps its earlier text.
     */
    @Test
    public void loginChecksTheFieldsAndThePasswordThenLogsIn() throws Exception {
        String account = "player" + (++sequence);
        registered(account);
        SDKActivity login = open(intent(LoginFragment.class));
        click(login, "btn_submit");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        click(login, "et_account", account, "et_password", "wrong", "btn_submit");
        awaitToast("账号或密码错误");
        assertFalse(login.isFinishing());

        click(login, "et_password", "pw", "btn_submit");
        await(login::isFinishing);
        UserInfo user = (UserInfo) told.get(0);
        assertEquals(account, user.username);
        // The UserInfo handed to the game is the same object that is cached, and its token is
        // persisted under SP_TOKEN.
        assertSame(user, CacheHelper.getCache().getmUserInfo());
        assertEquals(user.token, SPUtil.get(login, BaseFragment.SP_TOKEN, ""));
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() throws Exception {
        String account = "newcomer" + (++sequence);
        SDKActivity register = open(intent(RegisterFragment.class));
        click(register, "et_account", account, "et_password", "pw", "btn_submit");
        await(register::isFinishing);
        assertEquals(account, ((UserInfo) told.get(0)).username);
        // Registering the same name again must fail with code 1, because the server already holds
        // that account, which proves the screen's registration reached it.
        assertEquals(1, registered(account).getInt("code"));
    }

    /**
     * With no token saved, the screen hands over to LoginFragment under its simple-name tag. With
     * a token from a fresh registration, it logs in through the server and finishes.
     */
    @Test
    public void autoLoginUsesTheSavedTokenOrShowsTheLoginScreen() throws Exception {
        SDKActivity noToken = open(intent(AutoLoginFragment.class));
        assertTrue(noToken.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getSimpleName()) instanceof LoginFragment);

        String account = "returning" + (++sequence);
        SPUtil.save(game, BaseFragment.SP_TOKEN, registered(account).getJSONObject("data").getString("token"));
        SDKActivity auto = open(intent(AutoLoginFragment.class));
        await(auto::isFinishing);
        assertEquals(account, ((UserInfo) told.get(0)).username);
    }

    @Test
    public void realNameGoesToTheServerWithTokenAndPhone() throws Exception {
        String token = "um-" + (++sequence);
        // The token and phone passed as extras reach the server's form as um_token and phone.
        SDKActivity verify = open(intent(IDVerifyFragment.class, "FORMTAG", "login", "UMTOKEN", token, "PHONE", "13800000000"));
        click(verify, "btn_submit");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        click(verify, "et_name", "张三", "et_id_number", "123", "btn_submit");
        awaitToast("身份证号格式错误");
        assertFalse(verify.isFinishing());

        click(verify, "et_id_number", "11010119900307123X", "btn_submit");
        await(verify::isFinishing);
        // get(1) takes the second id_verify request with this token; the "123" attempt comes
        // first, rejected by the server's rule of 17 digits plus a digit or X.
        Map<String, String> sent = requests("/sdk/id_verify", "um_token", token).get(1);
        assertEquals("张三|11010119900307123X|13800000000", sent.get("name") + "|" + sent.get("id_number") + "|" + sent.get("phone"));
    }

    /**
     * With the WebAction extra set, openUrl starts another SDK screen for the URL and back
     * finishes this one. Opening the started intent then shows that it loads the new URL.
     */
    @Test
    public void webScreenLoadsItsUrlAndBackClosesItForWebAction() {
        String url = server.url() + "/h5/page";
        SDKActivity web = open(intent(WebFragment.class, "url", url).putExtra(WebAction.class.getName(), 1));
        assertEquals(url, loadedUrl(web));
        new WebAction(web).openUrl(url + "2");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(url + "2", next.getStringExtra("url"));
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(url + "2", loadedUrl(open(next)));
    }

    @Test
    public void policyRedPacketAndPopupScreensLoadTheirPages() {
        assertEquals(APIs.POLICY_URL, loadedUrl(open(intent(PolicyFragment.class))));
        assertEquals(APIs.RED_PACKET_URL, loadedUrl(open(intent(RedPacketFragment.class))));
        SDKActivity popup = open(intent(WebPopupFragment.class, "title", "公告", "url", APIs.CENTER_URL));
        assertEquals("公告", text(popup, "tv_title"));
        assertEquals(APIs.CENTER_URL, loadedUrl(popup));
        click(popup, "btn_close");
        assertTrue(popup.isFinishing());
    }

    /** Pays on a new order screen and gives the pay screen it started. */
    private ShadowActivity.IntentForResult pay(SDKActivity orderScreen) throws InterruptedException {
        click(orderScreen, "btn_pay");
        // Order creation goes through the server, so the started activity is polled with peek,
        // which leaves it queued, and then taken with get.
        await(() -> shadowOf(orderScreen).peekNextStartedActivityForResult() != null);
        return shadowOf(orderScreen).getNextStartedActivityForResult();
    }

    private SDKActivity orderScreen() {
        // Order and role details travel as JSON strings; the order screen shows them as "60 gems
        // ¥6.00", with two spaces.
        return open(intent(CreateOrderFragment.class, "order_info", "{\"productName\":\"60 gems\",\"amount\":\"6.00\"}",
                "role_info", "{\"serverId\":\"s1\",\"roleId\":\"r1\"}"));
    }

    @Test
    public void aPaidOrderClosesThePayScreenAndTellsTheGame() throws Exception {
        SDKActivity orderScreen = orderScreen();
        assertEquals("60 gems  ¥6.00", text(orderScreen, "tv_order"));
        ShadowActivity.IntentForResult started = pay(orderScreen);
        Intent pay = started.intent;
        assertEquals(SDKActivity.PAY_REQUEST_CODE, started.requestCode);
        assertTrue(pay.getBooleanExtra("is_pay", false));
        assertEquals("r1", new JSONObject(pay.getStringExtra("game_role_info")).get("roleId"));
        assertTrue(pay.getStringExtra("order_info").contains("60 gems"));
        ActivityController<SDKActivity> payScreen = Robolectric.buildActivity(SDKActivity.class, pay).setup();
        // The order is marked paid only after the pay screen is up; the pause and resume that
        // follow prompt it to check again, and a paid answer finishes it with PAY_RESULT_CODE.
        server.markPaid(pay.getStringExtra("order_id"));
        payScreen.pause().resume();
        await(payScreen.get()::isFinishing);
        assertEquals(SDKActivity.PAY_RESULT_CODE, shadowOf(payScreen.get()).getResultCode());

        // Results are not passed between these activities automatically, so the pay screen's
        // result is handed to the order screen by hand. told holding only the order id also shows
        // that no login callback fired.
        shadowOf(orderScreen).receiveResult(pay, SDKActivity.PAY_RESULT_CODE, shadowOf(payScreen.get()).getResultIntent());
        assertEquals(List.of(pay.getStringExtra("order_id")), told);
        assertTrue(orderScreen.isFinishing());
    }

    @Test
    public void anUnpaidOrderKeepsThePayScreenOpen() throws Exception {
        // The order is never marked paid, so the server answers 订单未支付 and the screen stays open.
        ActivityController<SDKActivity> payScreen = Robolectric.buildActivity(SDKActivity.class, pay(orderScreen()).intent).setup();
        payScreen.pause().resume();
        awaitToast("订单未支付");
        assertFalse(payScreen.get().isFinishing());
    }

    @Test
    public void settingDialogShowsConfigDeviceAndUser() {
        UserInfo user = new UserInfo();
        user.uid = "10042";
        user.username = "tester";
        CacheHelper.getCache().setmUserInfo(user);
        SettingDialog dialog = new SettingDialog(game);
        dialog.show();
        assertEquals("10042|tester|未绑定手机号", text(dialog, "tv_uid") + "|" + text(dialog, "tv_username") + "|" + text(dialog, "tv_phone"));
        // These values and the channel are not set by this test, so they come from the SDK's own
        // configuration.
        assertEquals("10001|tg_demo|default", text(dialog, "tv_appid") + "|" + text(dialog, "tv_tgkey") + "|" + text(dialog, "tv_gdtappkey"));
        assertEquals(DeviceUtil.getAndroidUniqueID(game), text(dialog, "tv_devicenum"));
        assertEquals("7477_official", text(dialog, "tv_channel"));
        assertEquals(game.getPackageName(), text(dialog, "tv_bundle_id"));
    }

    @Test
    public void exclusiveRedPacketTakesOnlyACodeTheServerKnows() throws Exception {
        ExclusiveRedDialog dialog = new ExclusiveRedDialog(game);
        dialog.show();
        click(dialog, "sdk7477_red_exclusive_open_btn");
        assertEquals("请输入口令领取", ShadowToast.getTextOfLatestToast());
        click(dialog, "sdk7477_red_exclusive_code_et", "NOPE", "sdk7477_red_exclusive_open_btn");
        awaitToast("口令无效");
        assertTrue(dialog.isShowing());

        // The server removes a code once it is redeemed, so each run adds a fresh one. The unknown
        // code earlier left the dialog open.
        String code = "VIP" + (++sequence);
        server.addRedCode(code);
        click(dialog, "sdk7477_red_exclusive_code_et", code, "sdk7477_red_exclusive_open_btn");
        awaitToast("领取成功");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void levelGiftPromptOpensTheCenterDialogOrCloses() {
        LevelGiftPromptDialog prompt = new LevelGiftPromptDialog(game);
        prompt.show();
        click(prompt, "jump_prize_draw_iv");
        assertFalse(prompt.isShowing());
        Dialog center = ShadowDialog.getLatestDialog();
        // The center page opens as a new dialog whose content view's first child is the WebView,
        // so it is found through android.R.id.content rather than by resource name.
        WebView page = (WebView) ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(APIs.CENTER_URL, shadowOf(page).getLastLoadedUrl());

        LevelGiftPromptDialog second = new LevelGiftPromptDialog(game);
        second.show();
        click(second, "btn_close");
        assertFalse(second.isShowing());
    }
}
