/*
 * Shows a page in the layout's WebView, with a title bar and a close button that finishes the host
 * activity. getTitle and getUrl are the hooks that subclasses override; by default they read the
 * host activity's intent extras.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.action.WebAction;

/**
 * A web page with a title and a close button: by default the intent's "title" and "url".
 */
public class WebFragment extends BaseFragment {
    @Override
    protected String getLayoutId() {
        return "sdk7477_fragment_web";
    }

    protected String getTitle() {
        return getActivity().getIntent().getStringExtra("title");
    }

    protected String getUrl() {
        return getActivity().getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        ((TextView) findViewByIdStr("tv_title")).setText(getTitle());
        findViewByIdStr("btn_close").setOnClickListener(v -> getActivity().finish());
        WebView webView = findViewByIdStr("web_view");
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts can call WebAction's exposed methods under the JavaScript name WebAction;
        // this works only because JavaScript is enabled on the line above.
        webView.addJavascriptInterface(new WebAction(getActivity()), "WebAction");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }
}
