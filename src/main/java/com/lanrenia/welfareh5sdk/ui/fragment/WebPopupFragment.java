/*
 * Takes its title and url from its own arguments instead of the host's intent extras, so its page
 * does not depend on how the activity was started.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.os.Bundle;

/**
 * A web page with the title and url it was created with.
 */
public class WebPopupFragment extends WebFragment {
    public static WebPopupFragment createFragment(String title, String url) {
        WebPopupFragment fragment = new WebPopupFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    protected String getUrl() {
        return getArguments().getString("url");
    }
}
