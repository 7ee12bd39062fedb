/*
 * Object exposed to page JavaScript. Only methods marked @JavascriptInterface can be called from a
 * page, and they run on a WebView background thread rather than the UI thread.
 */
package com.lanrenia.welfareh5sdk.action;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.fragment.WebFragment;

/**
 * The JavaScript bridge of the SDK's web screens, named "WebAction" in their pages.
 */
public class WebAction {
    private final Activity mActivity;

    public WebAction(Activity activity) {
        mActivity = activity;
    }

    /** Opens url in a new web screen that back closes. */
    @JavascriptInterface
    public void openUrl(String url) {
        // The screen's fragment is chosen by its simple class name under FRAGMENT_TAG. The extra
        // keyed by WebAction's class name, with value 1, is passed along to the opened screen.
        mActivity.startActivity(new Intent(mActivity, SDKActivity.class)
                .putExtra(BaseFragmentActivity.FRAGMENT_TAG, WebFragment.class.getSimpleName())
                .putExtra("url", url)
                .putExtra(WebAction.class.getName(), 1));
    }
}
