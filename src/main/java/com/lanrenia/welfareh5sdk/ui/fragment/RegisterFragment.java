/*
 * Reuses LoginFragment's form and checks but sends the pair to register. The answer goes through
 * the same onLoginResult, so a successful registration also logs the user in.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import com.lanrenia.welfareh5sdk.api.WelfateApi;

/**
 * Creates an account on the server and logs in with it.
 */
public class RegisterFragment extends LoginFragment {
    public static RegisterFragment createFragment() {
        return new RegisterFragment();
    }

    @Override
    protected void submit(String account, String password) {
        WelfateApi.getApi().register(account, password, this::onLoginResult);
    }
}
