/*
 * Has to be started with a "webUrl" string extra. onCreate builds the WebView in code with no
 * layout resource, turns on JavaScript and loads that address. onBackPressed then walks back
 * through the same view's history.
 */
package com.renreno.ying.login.oversea.agreement;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page named by the "webUrl" extra (policy, terms, deletion agreement) in a
 * WebView. Back steps back through the page history before closing the activity.
 */
public class AgreementActivity extends Activity {

    private static final String TAG = "YingOS-AgreementActivity";
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("webUrl");
        Log.d(TAG, "onCreate: " + url);
        // If the extra is missing, url is null here and goes to loadUrl as it is.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
