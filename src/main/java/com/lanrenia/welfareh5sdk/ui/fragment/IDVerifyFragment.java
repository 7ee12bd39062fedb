/*
 * Collects a name and an ID number and submits them together with three values fixed at creation:
 * FORMTAG, UMTOKEN and PHONE. Any of those three may be null and is passed on as it is. The
 * server's message is always toasted, and only code 0 closes the activity.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanrenia.welfareh5sdk.api.WelfateApi;

/**
 * Real-name verification: name and ID number go to the server with the one-click token and phone
 * when given; success closes the screen.
 */
public class IDVerifyFragment extends BaseFragment {
    public static IDVerifyFragment createFragment(String formTag, String umToken, String phone) {
        IDVerifyFragment fragment = new IDVerifyFragment();
        Bundle args = new Bundle();
        args.putString("FORMTAG", formTag);
        args.putString("UMTOKEN", umToken);
        args.putString("PHONE", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_fragment_idverify";
    }

    @Override
    protected void initView() {
        final EditText nameEt = findViewByIdStr("et_name");
        final EditText idNumberEt = findViewByIdStr("et_id_number");
        findViewByIdStr("btn_submit").setOnClickListener(v -> {
            // Both fields are trimmed, so input made only of spaces counts as empty and is
            // rejected before any request is sent.
            String name = nameEt.getText().toString().trim();
            String idNumber = idNumberEt.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                showToast("请输入姓名和身份证号");
                return;
            }
            // The arguments are read at tap time, from the Bundle that createFragment set; a key
            // that was never put yields null.
            Bundle args = getArguments();
            WelfateApi.getApi().idVerify(args.getString("FORMTAG"), name, idNumber, args.getString("UMTOKEN"),
                    args.getString("PHONE"), result -> {
                        showToast(result.optString("msg"));
                        if (result.optInt("code", -1) == 0) {
                            getActivity().finish();
                        }
                    });
        });
    }
}
