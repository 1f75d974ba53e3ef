/*
 * Loads the "web_url" extra into a WebView under a toolbar whose back arrow closes the screen.
 */
package com.brivolix.catv.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;

/**
 * Shows the page of the web_url handed in.
 */
public class MyWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        this.<Toolbar>findViewById(R.id.tv_toolbar).setNavigationOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
