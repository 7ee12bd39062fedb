/*
 * Reads the account and password from the form, rejects the input with a toast if either is empty,
 * and hands the pair to submit. submit is the hook that RegisterFragment overrides to send the
 * same pair to register instead of login.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.lanrenia.welfareh5sdk.api.WelfateApi;

/**
 * Account and password login.
 */
public class LoginFragment extends BaseFragment {
    public static LoginFragment createFragment() {
        return new LoginFragment();
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_fragment_account";
    }

    @Override
    protected void initView() {
        final EditText accountEt = findViewByIdStr("et_account");
        final EditText passwordEt = findViewByIdStr("et_password");
        findViewByIdStr("btn_submit").setOnClickListener(v -> {
            // The account is trimmed but the password is not, so spaces in a password are kept and
            // sent as typed.
            String account = accountEt.getText().toString().trim();
            String password = passwordEt.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showToast("请输入账号和密码");
                return;
            }
            submit(account, password);
        });
    }

    protected void submit(String account, String password) {
        WelfateApi.getApi().login(account, password, this::onLoginResult);
    }
}
