/*
 * Sets WebFragment's title and page to the policy screen. The url is read from APIs when the view
 * is built, so APIs.reset must have run before then.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import com.lanrenia.welfareh5sdk.api.net.APIs;

/**
 * The user agreement and privacy policy page.
 */
public class PolicyFragment extends WebFragment {
    public static PolicyFragment createFragment() {
        return new PolicyFragment();
    }

    @Override
    protected String getTitle() {
        return "用户协议与隐私政策";
    }

    @Override
    protected String getUrl() {
        return APIs.POLICY_URL;
    }
}
