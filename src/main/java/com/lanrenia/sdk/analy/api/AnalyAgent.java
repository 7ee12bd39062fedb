/*
 * Static analytics facade that reports device, account, payment, version and role events to one of
 * four backends, chosen by AnalyConfig.mType. startWithConfigure installs the shared AnalyConfig
 * and notifier. basicStatistics then saves device identifiers through SPUtil and sends the device
 * report. Each event method rejects an incomplete config, reads the saved uuid, IP and OAID back
 * from SPUtil, drops the event on an empty uuid, and forwards it to the agent for the configured
 * type. The OAID comes only from onLauncherCreate, which also starts a five-minute upload timer.
 * For E_7477_MGAME, role updates are mostly kept in a database with a CacheUtil counter, then
 * uploaded at level milestones, by the timer, or on app exit.
 */
package com.lanrenia.sdk.analy.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.Config;
import com.lanrenia.sdk.analy.data.Constants;
import com.lanrenia.sdk.analy.data.source.remote.GlobalAgent;
import com.lanrenia.sdk.analy.data.source.remote.H5GameAgent;
import com.lanrenia.sdk.analy.data.source.remote.InsideAgent;
import com.lanrenia.sdk.analy.data.source.remote.InsideCallback;
import com.lanrenia.sdk.analy.data.source.remote.TpartyAnaly;
import com.lanrenia.sdk.analy.db.CacheUtil;
import com.lanrenia.sdk.analy.db.DatabaseManger;
import com.lanrenia.sdk.analy.db.DbRole;
import com.lanrenia.sdk.analy.util.ChannelUtil;
import com.lanrenia.sdk.analy.util.DeviceUtil;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.NetWorkUtils;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.sdk.analy.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AnalyAgent {
    /**
     * Overwritten by initEnviroment with the string form of the yxkj_test manifest meta-data
     * value; this default holds only until that runs.
     */
    public static String isTest = "1";
    /**
     * Overwritten by initEnviroment with the string form of the yxkj_platform meta-data value.
     */
    public static String platform = "7477";
    /**
     * Set only after initEnviroment reads the manifest without error; startWithConfigure and init
     * rerun initEnviroment for as long as it stays false.
     */
    public static boolean isEnviromentInit = false;
    public final static String TAG = "AnalyAgent";

    /**
     * Backend selectors stored in AnalyConfig.mType; every event method switches on them, and a
     * type with no case in a given method makes that event send nothing.
     */
    public static final int E_7477_MGAME = 101;
    public static final int E_TPARTY = 102;
    public static final int E_7477_H5GAME = 103;
    public static final int E_GLOBAL = 104;

    /**
     * Registration channel codes passed to InsideAgent.register; onActive always sends
     * REG_DEFAULT, while onRegister forwards whatever channel the caller gives.
     */
    public static String REG_DEFAULT = "0";
    public static String REG_ACCOUNT = "1";
    public static String REG_PHONE = "2";
    public static String REG_ONE_CLICK = "3";

    @Retention(RetentionPolicy.SOURCE)
    public @interface EScenarioType {
    }

    /**
     * Callback installed by startWithConfigure; basicStatistics reports through it after every run
     * that passes checkConfig.
     */
    private static ConfigNotifier mInitNotifier = null;

    /**
     * Number of E_7477_MGAME setGameRoleInfo calls since the last server upload; submitToServer
     * resets it to 0, and setGameRoleInfo copies it into the CacheUtil entry level_flag that
     * getLevel reads.
     */
    private static int levelFlag = 0;
    // 基础配置
    public static class AnalyConfig {

        /**
         * Set only by the Activity constructors, then replaced by each activity that resumes once
         * initApplication has registered its callbacks.
         */
        public Activity mActivity;
        /**
         * Set only by the Fragment constructors; the Activity constructors leave it null.
         */
        public Fragment mFragment;

        /**
         * Context used for every device lookup, SPUtil call and database access in AnalyAgent; the
         * lifecycle callback swaps in the resumed activity.
         */
        public Context mCxt;
        /**
         * mAppID, mTGkey and mChannelID must all be non-empty, or checkConfig rejects the config
         * and every event is skipped.
         */
        public String mAppID;
        public String mTGkey;
        public String mChannelID;
        /**
         * One of the E_ constants; selects the backend in each event switch.
         */
        public int mType;

        public boolean mIsCrashEnable;

        /**
         * Country code of the context's locale at construction time; sent with E_GLOBAL
         * registrations and not refreshed if the locale changes later.
         */
        public String mArea;

        /**
         * Defaults to the E_7477_MGAME backend with crash reporting on; since it is private, only
         * AnalyAgent itself can build a config this way.
         */
        private AnalyConfig() {
            this.mCxt = null;
            this.mActivity = null;
            this.mAppID = null;
            this.mTGkey = null;
            this.mChannelID = null;
            this.mType = E_7477_MGAME;
            this.mIsCrashEnable = true;

            this.mArea = null;
        }

       /**
        * Looks up the channel from the app via getChannelID and turns crash reporting on, then
        * delegates to the full Activity constructor.
        */
       public AnalyConfig(Activity ctx, String appID, String tgkey, int type, int is_debug) {
            this(ctx, appID ,tgkey, AnalyAgent.getChannelID(ctx), type, is_debug, true);
        }

        /**
         * Same as the five-argument form, but with the caller's crash flag.
         */
        public AnalyConfig(final Activity ctx, final String appID, final String tgkey, final int type, final int is_debug, final boolean crashenable) {
            this(ctx, appID ,tgkey, AnalyAgent.getChannelID(ctx), type, is_debug, crashenable);
        }

        /**
         * The activity serves as both mCxt and mActivity.
         */
        public AnalyConfig(final Activity ctx, final String appID, final String tgkey, final String channelID, final int type, final int is_debug, final boolean crashenable) {
            mCxt = ctx;
            mActivity = ctx;
            mAppID = appID;
            mTGkey = tgkey;
            mChannelID = channelID;
            mType = type;
            mIsCrashEnable = crashenable;

            mArea = ctx.getResources().getConfiguration().locale.getCountry();

            // Falls back to the app channel when channelID is null or empty; this matters mainly
            // when the channel is passed explicitly, since the shorter overloads already pass
            // getChannelID.
            if(TextUtils.isEmpty(mChannelID)) {
                mChannelID = AnalyAgent.getChannelID(mCxt);
            }
        }

       /**
        * The fragment must be attached: getContext() returns null before attachment, and both the
        * channel lookup and the locale read below need a context.
        */
       public AnalyConfig(Fragment ctx, String appID, String tgkey, int type, int is_debug) {
            this(ctx, appID ,tgkey, AnalyAgent.getChannelID(ctx.getContext()), type, is_debug, true);
        }

        public AnalyConfig(final Fragment ctx, final String appID, final String tgkey, final int type, final int is_debug, final boolean crashenable) {
            this(ctx, appID ,tgkey, AnalyAgent.getChannelID(ctx.getContext()), type, is_debug, crashenable);
        }

        /**
         * mActivity stays null for fragment configs until an activity resumes under
         * initApplication's callbacks.
         */
        public AnalyConfig(final Fragment ctx, final String appID, final String tgkey, final String channelID, final int type, final int is_debug, final boolean crashenable) {
            mCxt = ctx.getContext();
            mFragment = ctx;
            mAppID = appID;
            mTGkey = tgkey;
            mChannelID = channelID;
            mType = type;
            mIsCrashEnable = crashenable;

            mArea = mCxt.getResources().getConfiguration().locale.getCountry();

            if(TextUtils.isEmpty(mChannelID)) {
                mChannelID = AnalyAgent.getChannelID(mCxt);
            }
        }
    }

    /**
     * Single shared config read by every event method and changed by the lifecycle callback; null
     * until startWithConfigure runs.
     */
    private static AnalyConfig mAnalyConfig = null;

    /**
     * custom app need call
     * @param application
     */
    public static void initApplication(Application application) {
        // Only onActivityResumed does anything, so later SPUtil, device and database calls use the
        // most recently resumed activity rather than the one the config was built with.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resumes before startWithConfigure are ignored, because there is no config to
                // update yet.
                if (mAnalyConfig != null) {
                    mAnalyConfig.mActivity = activity;
                    mAnalyConfig.mCxt = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 启动SDK
     * @param ctx
     * @param config
     * @param finNotifier
     */
    public static void startWithConfigure(Context ctx, AnalyConfig config, ConfigNotifier finNotifier) {
        // On a first call mAnalyConfig is still null at this point. The basicStatistics call
        // inside initEnviroment therefore returns early, and device reporting happens at the end
        // of this method instead.
        if (!isEnviromentInit) {
            initEnviroment(ctx);
        }

        // Checked after environment setup, so a null config still leaves the manifest values
        // loaded.
        if (null == config) {
            throw new NullPointerException("AnalyConfig is null");
        }

        // Config and notifier are installed before validation, so a rejected config still replaces
        // the previous one and later events are skipped by checkConfig.
        mAnalyConfig = config;
        mInitNotifier = finNotifier;

        // Both outcomes pass code 0 to onFinish; only the message text, "fail" or "success", tells
        // them apart.
        if (checkConfig()) {
            mInitNotifier.onFinish(0, "fail");
            return;
        }

        basicStatistics();
    }

    /**
     * custom app or mobile app need call
     * @param ctx {@link Context}
     */
    public static void initEnviroment(Context ctx) {
        try {
            ApplicationInfo appinfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);

            // A key missing from the manifest meta-data, or a manifest with none, gives the text
            // "null" here, not null.
            Bundle metaData = appinfo.metaData == null ? Bundle.EMPTY : appinfo.metaData;
            isTest = String.valueOf(metaData.get("yxkj_test"));
            platform = String.valueOf(metaData.get("yxkj_platform"));

            Constants.reset();
            //基础参数设置
            basicStatistics();
            // Set only when getApplicationInfo succeeds; on NameNotFoundException the flag stays
            // false, so the next startWithConfigure or init tries again.
            isEnviromentInit = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "initEnviroment Exception:"+e.getLocalizedMessage());
        }
    }

    /***
     * 配置检查
     * @return true mean false config
     */
    private static boolean checkConfig() {
        // Returns true when the config is unusable: it is null, or app ID, TG key or channel is
        // null or empty. Every caller treats true as a signal to stop.
        if (mAnalyConfig == null ||
                TextUtils.isEmpty(mAnalyConfig.mAppID) ||
                TextUtils.isEmpty(mAnalyConfig.mTGkey) ||
                TextUtils.isEmpty(mAnalyConfig.mChannelID)) {
            return true;
        }

        return false;
    }

    /**
     * 基础参数统计
     */
    public static void basicStatistics() {
        // Does nothing without a valid config, which is why the call from initEnviroment has no
        // effect until startWithConfigure has installed one.
        if (checkConfig()) {
            return;
        }

        // imei、mac 处理
        String uuid = DeviceUtil.getAndroidUniqueID(mAnalyConfig.mCxt);
        String imei = DeviceUtil.getDeviceId(mAnalyConfig.mCxt);
        String mac = DeviceUtil.getMacAddress(mAnalyConfig.mCxt);
        String android_id = DeviceUtil.getAndroidId(mAnalyConfig.mCxt);
        String ip = NetWorkUtils.getIP(mAnalyConfig.mCxt);

        // Identifiers are read from the device on every run and saved over previous values; event
        // methods later read uuid and IP back through getUUID and getDeviceIp rather than
        // recomputing them.
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_UUID", uuid);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_IMEI", imei);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_MAC", mac);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_ANDROIDID", android_id);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_IP", ip);
        // The OAID is not read from the device; it is the value onLauncherCreate saved, or the
        // empty string if that has not run.
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        // E_TPARTY sends two reports, device and then version, using the app's own version code
        // and name; the other types send a single device report.
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().device(mAnalyConfig, uuid, imei, mac, android_id, oaid);
            break;

            case E_TPARTY:
                TpartyAnaly.getInstance().device(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelID,
                        imei, mac, android_id);
                TpartyAnaly.getInstance().version(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelID,
                        Util.getVersionCode(mAnalyConfig.mCxt), Util.getVersionName(mAnalyConfig.mCxt));
            break;

            case E_7477_H5GAME:
                H5GameAgent.getInstance().device(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelID,
                        imei, mac, android_id, oaid);
            break;

            case E_GLOBAL:
                GlobalAgent.getInstance().device(mAnalyConfig, uuid, imei, mac, android_id, ip);
            break;

            // Types without a case report nothing, but still reach the success callback below.
            default:break;
        }

        // Runs after every successful pass, including passes started through initEnviroment once a
        // config exists.
        mInitNotifier.onFinish(0, "success");
    }

    /**
     * getAnalyConfig
     * @return
     */
    public static AnalyConfig getAnalyConfig() {
        return mAnalyConfig;
    }

    /**
     * getInitNotifier
     * @return
     */
    public static ConfigNotifier getInitNotifier() {
        return mInitNotifier;
    }

    /**
     * onActive 激活
     * @param account 账号
     * @param userID 用户ID
     */
    public static void onActive(String account, String userID) {
        // Event methods share this shape: reject an invalid config, read the saved uuid, IP and
        // OAID, drop the event on an empty uuid, then dispatch on mType.
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        // An empty uuid means none has been saved by basicStatistics, so the event is dropped
        // instead of being sent without an identifier.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                // "1" marks an account activation; onActiveWithEmail sends "2" with the email in
                // the same argument slot.
                GlobalAgent.getInstance().active(mAnalyConfig, uuid, account, userID, "1", ip);
                break;

            case E_7477_MGAME:
                // E_7477_MGAME reports activation as a register call with channel REG_DEFAULT.
                InsideAgent.getInstance().register(mAnalyConfig, uuid, account, userID, oaid, REG_DEFAULT);
                break;
        }
    }

    /**
     * onActiveWithEmail(E_GLOBAL)
     * @param account 账号
     * @param email 电子邮箱
     */
    public static void onActiveWithEmail(String account, String email) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().active(mAnalyConfig, uuid, account, email, "2", ip);
                break;
        }
    }

    /**
     * onRegister
     * @param channel 注册渠道
     */
    public static void onRegister(String account, String userID, String channel) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                // E_GLOBAL ignores the channel argument and always sends "1" plus the config's
                // country code; only E_7477_MGAME forwards the caller's channel.
                GlobalAgent.getInstance().register(mAnalyConfig, uuid, account, userID, "1", mAnalyConfig.mArea, ip);
                break;

            case E_7477_MGAME:
                InsideAgent.getInstance().register(mAnalyConfig, uuid, account, userID, oaid, channel);
                break;
        }
    }

    /**
     * onRegisterWithEmail(E_GLOBAL)
     * @param account 账号
     * @param email 电子邮箱
     */
    public static void onRegisterWithEmail(String account, String email) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                // The email goes in the user ID slot with kind "2", matching onActiveWithEmail.
                GlobalAgent.getInstance().register(mAnalyConfig, uuid, account, email, "2", mAnalyConfig.mArea, ip);
                break;
        }
    }

    /**
     * onLogin
     * @param userID 用户ID
     * @param loginID 登录ID
     */
    public static void onLogin(String userID, String loginID) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        // Across the login methods, GlobalAgent.login gets kind "1" here, "2" for email, and
        // "facebook" or "google" for those providers.
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, uuid, userID, loginID, "1", ip);
            break;
            // E_TPARTY receives the config fields one by one instead of the config object.
            case E_TPARTY:
                TpartyAnaly.getInstance().login(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelID, userID, loginID);
            break;

            case E_7477_MGAME:
                InsideAgent.getInstance().login(mAnalyConfig, uuid, userID, loginID, oaid);
                break;
        }
    }

    /**
     * onLogin 登录 (E_7477_MGAME)
     * @param userID
     * @param loginID
     */
    public static void onLoginByDevice(String userID, String loginID) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        // Only E_7477_MGAME has a device login; no IP is read, because InsideAgent is not given
        // one.
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().loginByDevice(mAnalyConfig, uuid, userID, loginID, oaid);
                break;
        }
    }

    /**
     * onLoginWithPhone 登录 (E_7477_MGAME)
     * @param userID
     * @param loginID
     */
    public static void onLoginWithPhone(String userID, String loginID) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().loginByPhone(mAnalyConfig, uuid, userID, loginID, oaid);
                break;
        }
    }

    /**
     * onTourist 登录 (E_7477_MGAME)
     * @param userID
     * @param loginID
     */
    public static void onTourist(String userID, String loginID) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                // For E_GLOBAL a tourist login is reported as a tourist registration, while
                // E_7477_MGAME reports it as a login.
                GlobalAgent.getInstance().rgtByTourist(mAnalyConfig, uuid, userID, loginID, ip);
            break;

            case E_7477_MGAME:
                InsideAgent.getInstance().loginByTourist(mAnalyConfig, uuid, userID, loginID, oaid);
            break;
        }
    }

    /**
     * onLoginWithFacebook
     * @param userID 用户ID
     * @param loginID 登录ID
     */
    public static void onLoginWithFacebook(String userID, String loginID) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, uuid, userID, loginID, "facebook", ip);
            break;
        }
    }

    /**
     * onLoginWithGoogle
     * @param userID 用户ID
     * @param loginID 登录ID
     */
    public static void onLoginWithGoogle(String userID, String loginID) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, uuid, userID, loginID, "google", ip);
            break;
        }
    }

    /**
     * onLoginWithEmail
     * @param userID 用户ID
     * @param loginID 登录ID
     */
    public static void onLoginWithEmail(String userID, String loginID) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, uuid, userID, loginID, "2", ip);
            break;
        }
    }

    /**
     * onLogout
     * @param userID 用户ID
     * @param loginID 登录ID
     */
    public static void onLogout(String userID, String loginID) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().logout(mAnalyConfig, uuid, userID, loginID, ip);
            break;
            case E_TPARTY:
                TpartyAnaly.getInstance().logout(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, uuid,
                        mAnalyConfig.mChannelID, userID, loginID);
            break;
            case E_7477_MGAME:
                InsideAgent.getInstance().logout(mAnalyConfig, uuid, userID, loginID, oaid);
            break;
        }
    }

    /**
     * onExitApp
     * @param userID 用户ID
     * @param loginID 登录ID
     */
    public static synchronized void onExitApp(String userID, String loginID) {
        // Synchronized on AnalyAgent.class, the same lock held by the upload timer and by
        // setGameRoleInfo, so the exit flush cannot interleave with a scheduled upload or a role
        // update.
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        // E_GLOBAL and E_TPARTY report exit exactly as onLogout does; only E_7477_MGAME flushes
        // the stored role first.
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().logout(mAnalyConfig, uuid, userID, loginID, ip);
            break;
            case E_TPARTY:
                TpartyAnaly.getInstance().logout(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, uuid,
                        mAnalyConfig.mChannelID, userID, loginID);
            break;
            case E_7477_MGAME:
                // The flush must come before CacheUtil.clear(), because exitSubmitData decides
                // whether to upload from the level_flag entry held there.
                exitSubmitData();
                CacheUtil.clear();
                InsideAgent.getInstance().logout(mAnalyConfig, uuid, userID, loginID, oaid);
            break;
        }
    }

    /**
     * Uploads the stored role when the counter is positive or -1 (nothing cached), and skips when
     * it is 0, meaning an upload just happened. Example: a cached 3 uploads, a cached 0 skips.
     */
    private static void exitSubmitData() {
        if (getLevel() > 0 || getLevel() == -1) {
            getDbInfoAndSubmitToServer();
        }
    }

    // 从数据库中取出角色信息
    private static DbRole getRoleInfoFromDb() {
        // Needs mAnalyConfig to be set; both callers reach this only after checkConfig passes.
        return DatabaseManger.getInstance(AnalyAgent.getAnalyConfig().mCxt).getRole();
    }

    // 更新数据库
    private static void submitToDb(DbRole role) {
        // Writes through the database manager obtained for the config's current context.
        DatabaseManger.getInstance(AnalyAgent.getAnalyConfig().mCxt).saveOrUpdate(role);
    }

    // 上传到服务器
    private static void submitToServer(String userID, String userName, String serverID, String roleName,
                                       String roleLevel, String vipLevel, RoleInfoBean info) {
        //清除数据库操作频率
        levelFlag = 0;
        // The counter is reset in both the static field and the cached copy before the request is
        // sent, so the timer and the exit flush skip until the next role update.
        CacheUtil.put("level_flag", 0);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
        InsideAgent.getInstance().roleInfo(mAnalyConfig, userID, userName, serverID, roleName, roleLevel, vipLevel, oaid, info);
    }

    /**
     * Returns -1 when no level_flag entry is cached or the entry is not an Integer; callers treat
     * -1 as nothing counted yet and upload rather than wait.
     */
    public static int getLevel() {
        Object level = CacheUtil.get("level_flag");
        if (level == null) {
            return -1;
        } else {
            if (level instanceof Integer) {
                return (Integer) level;
            }
        }
        return -1;
    }

    // 定时上传
    private static void regularlySubmit() {
        // Each init call schedules another Timer. The first run fires 300000 ms (five minutes)
        // after scheduling, then repeats every five minutes.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked outside the lock, so the timer does nothing until startWithConfigure
                // installs a valid config.
                if (checkConfig()) {
                    return;
                }
                // Uses the same monitor as the synchronized static methods, which keeps counter
                // reads and uploads consistent with setGameRoleInfo and onExitApp.
                synchronized (AnalyAgent.class) {
                    if (getLevel() > 0 || getLevel() == -1) {
                        getDbInfoAndSubmitToServer();
                    }
                }
            }
        }, 300000L, 300000L);
    }

    /**
     * Does nothing when the database holds no role; otherwise copies the stored fields into a
     * RoleInfoBean and uploads through submitToServer, which also resets the counter.
     */
    private static void getDbInfoAndSubmitToServer() {
        DbRole role = getRoleInfoFromDb();
        if (role != null) {
            RoleInfoBean info = new RoleInfoBean();
            info.setSid(role.getSid());
            info.setCreateRoleTime(role.getCreateRoleTime());
            info.setRoleId(role.getRoleId());
            info.setRoleLevel(role.getRoleLevel());
            info.setRoleName(role.getRoleName());
            info.setsName(role.getsName());
            info.setsStartTime(role.getsStartTime());
            info.setUid(role.getUid());
            info.setUsername(role.getUsername());
            info.setVipLevel(role.getVipLevel());
            submitToServer(role.getUid(), role.getUsername(), role.getSid(),
                    role.getRole(), role.getLevel(), role.getVipLevel(), info);
        }
    }
    /**
     * onPayment
     * @param cashID //交易号
     * @param productName //产品名称
     * @param cash //支付现金
     * @param currencyTypeName //币种类型
     * @param productID //产品ID
     * @param productPrice //产品价格
     * @param productCount //产品数量
     * @param payType //付款方式
     * @param info 角色信息
     */
    public static void onPayment(String cashID, String productName, String cash,
                                 String currencyTypeName, String productID, String productPrice,
                                 String productCount, String payType, RoleInfoBean info) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        // E_TPARTY gets only cash ID, product name, cash and product ID. Currency, price, count
        // and pay type go only to E_GLOBAL, and role info only to E_7477_MGAME.
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().payment(mAnalyConfig, uuid, cashID, productName, cash,
                        currencyTypeName, productID, productPrice, productCount, payType, ip);
            break;
            case E_TPARTY:
                TpartyAnaly.getInstance().payment(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, uuid,
                        mAnalyConfig.mChannelID, cashID, productName, cash, productID);
            break;
            case E_7477_MGAME:
                InsideAgent.getInstance().payment(mAnalyConfig, uuid, cashID, productName, cash, productID, oaid, info);
            break;
        }
    }

    /**
     * versionInfo
     * @param versionCode
     * @param versionName
     */
    public static void versionInfo(int versionCode, String versionName) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        // E_TPARTY has no case here; its version goes out once from basicStatistics, using the
        // app's own version values.
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().versionInfo(mAnalyConfig, uuid, versionCode, versionName, ip);
                break;

            case E_7477_MGAME:
                InsideAgent.getInstance().version(mAnalyConfig, uuid, versionCode, versionName, oaid);
                break;
        }
    }

    /**
     * onPause
     * @param ctx {@link Context}
     */
    public static void onPause(final Context ctx) {

    }

    /**
     * onResume
     * @param ctx {@link Context}
     */
    public static void onResume(final Context ctx) {

    }

    /**
     * onDestroy
     * @param ctx {@link Context}
     */
    public static void onDestroy(final Activity ctx) {
        if(!ctx.isTaskRoot()){

        }
    }

    /**
     * onEnterGame
     * @param userID
     * @param loginID
     */
    public static void onEnterGame(String userID, String loginID, InsideCallback callback) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String oaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        // Unlike the other event methods, there is no empty-uuid check and no switch on mType:
        // InsideAgent receives the call and callback for whichever backend is configured.
        InsideAgent.getInstance().enterGame(mAnalyConfig, uuid, userID, loginID, oaid, callback);
    }

    /**
     * 事件上报(内部人员)
     * onEventReport
     * @param event
     */
    public static void onEventReport(String event) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        // Event reports go to InsideAgent, and only for the E_7477_MGAME type.
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().eventReport(mAnalyConfig, uuid, event);
                break;
        }
    }

    /**
     * 事件上报(内部人员)
     * onEventReport
     * @param type
     * @param event
     */
    public static void onEventReport(String type, String event, JSONObject json) {
        if (checkConfig()) {
            return;
        }
        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                // In this overload, type comes before uuid in InsideAgent's argument list.
                InsideAgent.getInstance().eventReport(mAnalyConfig, type, uuid, event, json);
                break;
        }
    }

    /**
     * setDeubg
     * @param debug
     */
    public static void setDeubg(boolean debug) {
        // init sets the log level from Config.DEBUG again, so a value set here before
        // onLauncherCreate carries through; init's own debug flag goes only to LogUtils.
        Config.DEBUG = debug;
        Logger.setLogLevel(Config.DEBUG?Log.VERBOSE:Log.INFO);
    }

    /**
     * 获取渠道ID分析适用的
     * @return
     */
    public static String getChannelID(Context ctx) {
        // Config.getDefaultChannel() is passed to ChannelUtil as the default channel.
        return ChannelUtil.getChannel(ctx, Config.getDefaultChannel());
    }

    /**
     * getUUID
     * @return Unique identification. Complex to use the Analy Agent process
     */
    public static String getUUID(Context ctx) {
        // Returns the uuid saved by basicStatistics, or the empty string; every event method uses
        // this value to decide whether to send.
        return SPUtil.get(ctx, "YXKJ_DEVICE_UUID", "");
    }

    /**
     * getIMEI
     * @return Unique identification. Complex to use the Analy Agent process
     */
    public static String getIMEI(Context ctx) {
        return SPUtil.get(ctx, "YXKJ_DEVICE_IMEI", "");
    }

    /**
     * getMac
     * @return Unique identification. Complex to use the Analy Agent process
     */
    public static String getMac(Context ctx) {
        return SPUtil.get(ctx, "YXKJ_DEVICE_MAC", "");
    }

    /**
     * getAndroidId
     * @return Unique identification. Complex to use the Analy Agent process
     */
    public static String getAndroidId(Context ctx) {
        return SPUtil.get(ctx, "YXKJ_DEVICE_ANDROIDID", "");
    }

    /**
     * getDeviceIp
     * @return Unique identification. Complex to use the Analy Agent process
     */
    public static String getDeviceIp(Context ctx) {
        // Unlike the other getters, this one passes no default, so a missing IP yields whatever
        // SPUtil's two-argument get returns.
        return SPUtil.get(ctx, "YXKJ_DEVICE_IP");
    }

    /**
     * setClickId
     * @param ctx {@link Context}
     * @param clickId Unique identification Channel
     */
    public static void setClickId(Context ctx, String clickId) {
        // Overwrites any click ID saved earlier under YXKJ_CLICK_ID.
        SPUtil.save(ctx, "YXKJ_CLICK_ID", clickId);
    }

    /**
     * onLauncherCreate 初始化SDK
     * @param ctx {@link Context}
     * @param debug
     * @param oaid
     * @param versionCode
     * @param versionName
     */
    public static void onLauncherCreate(Context ctx, boolean debug, String oaid, String versionCode, String versionName) {
        init(ctx, debug, oaid, versionCode, versionName);
    }

    private static void init(Context ctx, boolean debug, String oaid, String versionCode, String versionName) {
        // Uses the same lazy environment setup as startWithConfigure, so either entry point may
        // run first.
        if (!isEnviromentInit) {
            initEnviroment(ctx);
        }

        Logger.TAG = Config.IDENTIFY;
        Logger.setLogLevel(Config.DEBUG ? Log.VERBOSE : Log.INFO);
        Logger.i("AnalyAgent SDK \nversionCode:2202\nversionName:2.2.2");
        Logger.i("AnalyAgent Log Level:" + Logger.getLogLevel());

        SPUtil.PREFSNAME = "YXKJ_CPS_PREFS";
        // A null or empty OAID is stored as the empty string, which matches the default every
        // event method reads it with.
        SPUtil.save(ctx, "YXKJ_DEVICE_OAID", TextUtils.isEmpty(oaid)?"":oaid);
        SPUtil.save(ctx, "SPKEY_SDK_VERSIONCODE", versionCode);
        SPUtil.save(ctx, "SPKEY_SDK_VERSIONNAME", versionName);

        Log.i("????", TextUtils.isEmpty(oaid)?"":oaid);

        LogUtils.initLog(debug, ctx, "YXKJ-CPS");

        // A new timer is scheduled on every init call; see regularlySubmit.
        regularlySubmit();//定时上传数据库中的保存的数据
    }

    /**
     * 角色信息统计(内部人员)
     * @param userID
     * @param userName
     * @param serverID
     * @param serverName
     * @param roleName
     * @param roleLevel
     * @param vipLevel
     * @param info {@RoleInfo}
     */
    public static synchronized void setGameRoleInfo(String userID, String userName, String serverID, String serverName,
                                       String roleName, String roleLevel, String vipLevel,
                                       RoleInfoBean info) {
        if (checkConfig()) {
            return;
        }

        // 获取设备唯一标识
        String uuid = AnalyAgent.getUUID(mAnalyConfig.mCxt);
        String ip = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(uuid)) {
            /** Error: no UUID stored **/
            return;
        }

        // E_GLOBAL and E_TPARTY send the role straight to their agents, with no database or
        // counter involved.
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().roleInfo(mAnalyConfig, userID, userName, serverID, serverName, roleName, roleLevel, ip, vipLevel);
            break;

            case E_TPARTY:
                TpartyAnaly.getInstance().roleInfo(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, userID, userName,
                        serverID, roleName, roleLevel, vipLevel);
            break;

            case E_7477_MGAME:
                // The counter rises before the cached value is read, so getLevel() below still
                // returns the count from the previous call.
                levelFlag ++;
                // -1 (nothing cached) marks a first report: it is uploaded at once, which resets
                // the counter, and nothing is written to the database.
                if(getLevel() != -1){
                    //数据库操作
                    DbRole role = new DbRole();
                    role.setLevel(roleLevel);
                    role.setUid(userID);
                    role.setUsername(userName);
                    role.setSid(serverID);
                    role.setRole(roleName);
                    role.setTime(System.currentTimeMillis() + "");
                    role.setVipLevel(vipLevel);
                    role.setRoleId(info.getRoleId());
                    // The role is saved to the database before any upload, so the timer or the
                    // exit flush can resend it later.
                    submitToDb(role);

                    // roleLevel must be a decimal integer; otherwise parseInt throws
                    // NumberFormatException after the database write and before the counter is
                    // cached.
                    int value = Integer.parseInt(roleLevel);
                    // Uploads when roleLevel is a multiple of 5 or the cached count has reached 5.
                    // After a reset to 0, levels 7, 8, 9, 11 and 12 cache 1 to 5, and the sixth
                    // call, at level 13, sees 5 and uploads.
                    if(getLevel() == 5 || value%5 == 0) {
                        //上传到服务器的操作
                        submitToServer(userID,userName,serverID,roleName,roleLevel,vipLevel,info);
                    }
                }else{
                    //上传到服务器的操作
                    submitToServer(userID,userName,serverID,roleName,roleLevel,vipLevel,info);
                }

                // Written after any upload, so a call that uploaded caches 0, and the next flush
                // check skips until another update arrives.
                CacheUtil.put("level_flag", levelFlag);
            break;
        }
    }
}
