/*
 * Inflates sceneadsdk_activity_common_webview, sets the title when the intent has one, and loads
 * the intent's URL. Both extra keys come from StringDecoder.
 */
package com.obraren.sceneadsdk.adcore.web;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obraren.sceneadsdk.R;

/**
 * A web page that a launch opens: the URL and the title come in the extras that WebLaunchHandler puts.
 */
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_activity_common_webview);
        String title = getIntent().getStringExtra(StringDecoder.decode(""));
        // A null or empty title leaves the activity's default title in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = findViewById(R.id.sceneadsdk_webview);
        // A plain WebViewClient keeps the pages the user follows inside this WebView rather than
        // opening a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(StringDecoder.decode("")));
    }
}
