/*
 * Base of the SDK's screens. onCreateView inflates the layout that the subclass names, stores it
 * in mRootView, and only then calls initView, so subclasses can find views by id name inside
 * initView. onLoginResult is the shared end of every login path: auto-login, account login and
 * register.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lanrenia.welfareh5sdk.data.UserInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.json.JSONObject;

/**
 * A screen of SDKActivity: its layout and views are found by name.
 */
public abstract class BaseFragment extends Fragment {
    /** Preference key of the token saved at the last login. */
    public static final String SP_TOKEN = "SDK7477_TOKEN";
    protected View mRootView;

    protected abstract String getLayoutId();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mRootView = inflater.inflate(RUtil.layout(getLayoutId()), container, false);
        initView();
        return mRootView;
    }

    protected <T extends View> T findViewByIdStr(String idStr) {
        // The generic T lets callers assign without a cast; a wrong view type fails with
        // ClassCastException at the assignment.
        return mRootView.findViewById(RUtil.id(idStr));
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A login answer: on success the user is cached, its token saved for auto-login, the game told,
     * and the screen closed; else its message is toasted.
     */
    protected void onLoginResult(JSONObject result) {
        // Any code other than 0 counts as failure, including a missing code, which defaults to -1.
        if (result.optInt("code", -1) != 0) {
            showToast(result.optString("msg"));
            return;
        }
        // The steps run in this order: cache the user, save the token, notify the listener, finish
        // the activity. As a result, the listener already sees the cached user when it is called.
        UserInfo user = new Gson().fromJson(result.optJSONObject("data").toString(), UserInfo.class);
        CacheHelper.getCache().setmUserInfo(user);
        SPUtil.save(getActivity(), SP_TOKEN, user.token);
        CacheHelper.getCache().getListener().onLogin(user);
        getActivity().finish();
    }
}
