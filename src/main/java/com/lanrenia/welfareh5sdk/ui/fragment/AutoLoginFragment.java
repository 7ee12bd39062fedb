/*
 * Chooses between a silent token login and the login screen. On success, onLoginResult closes the
 * activity, so showLogin runs only when there is no saved token or the server refuses the token.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.text.TextUtils;

import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

/**
 * Logs in with the token saved at the last login; without one, or when the server refuses it,
 * shows the login screen.
 */
public class AutoLoginFragment extends BaseFragment {
    public static AutoLoginFragment createFragment() {
        return new AutoLoginFragment();
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_fragment_auto_login";
    }

    @Override
    protected void initView() {
        String token = SPUtil.get(getActivity(), SP_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            showLogin();
            return;
        }
        // On a nonzero code, onLoginResult first toasts the server's message and then the login
        // screen replaces this one. On code 0 the activity finishes instead.
        WelfateApi.getApi().tokenLogin(token, result -> {
            onLoginResult(result);
            if (result.optInt("code", -1) != 0) {
                showLogin();
            }
        });
    }

    /**
     * Assumes the host is a BaseFragmentActivity. The tag is LoginFragment's simple class name,
     * matching the FRAGMENT_TAG convention.
     */
    private void showLogin() {
        ((BaseFragmentActivity) getActivity()).loadFragment(LoginFragment.class.getSimpleName(),
                LoginFragment.createFragment());
    }
}
