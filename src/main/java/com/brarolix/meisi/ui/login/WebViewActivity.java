package com.brarolix.meisi.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;

/**
 * Shows the page of the "url" extra; the optional "title" extra goes in the title bar.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String title;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initBundleData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.web_view);
        // A null or empty title leaves the title bar's default text in place.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setLeftText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // webView is assigned only in initView, so that must run before this.
        webView.loadUrl(url);
    }
}
