/*
 * Shows a web page in a dialog that uses the app's SDK7477_Dialog style, which RUtil looks up by
 * name.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrenia.welfareh5sdk.utils.RUtil;

public class DialogHelper {
    private static final DialogHelper sInstance = new DialogHelper();

    public static DialogHelper getInstance() {
        return sInstance;
    }

    /** Shows a dialog whose WebView loads url. */
    public void showCenterDialog(Activity activity, String url) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        Dialog dialog = new Dialog(activity, RUtil.style("SDK7477_Dialog"));
        dialog.setContentView(webView);
        dialog.show();
    }
}
