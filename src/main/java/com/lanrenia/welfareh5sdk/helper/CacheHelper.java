/*
 * Keeps three values in memory through one shared instance: the activity that RUtil resolves
 * resources against, the game's listener and the logged-in user. Nothing is persisted, so each
 * stays null until it is set.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;

import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.data.UserInfo;

/**
 * What the SDK keeps while the game runs: its activity, its listener and the logged-in user.
 */
public class CacheHelper {
    private static final CacheHelper sCache = new CacheHelper();
    /**
     * RUtil reads this for every resource lookup, so it must be set before any SDK screen is
     * built.
     */
    private Activity mCurrentActivity;
    private WelfareH5SDK.Listener mListener;
    private UserInfo mUserInfo;

    public static CacheHelper getCache() {
        return sCache;
    }

    public Activity getCurrentActivity() { return mCurrentActivity; }
    public void setCurrentActivity(Activity activity) { mCurrentActivity = activity; }
    public WelfareH5SDK.Listener getListener() { return mListener; }
    public void setListener(WelfareH5SDK.Listener listener) { mListener = listener; }
    public UserInfo getmUserInfo() { return mUserInfo; }
    public void setmUserInfo(UserInfo userInfo) { mUserInfo = userInfo; }
}
