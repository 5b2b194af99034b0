/*
 * Shows a payment web page in a borderless dialog that is centered and sized to 80% of the screen
 * in each direction. It has a close button and a JavaScript bridge that lets the page close the
 * dialog. onCreate, which runs during the first show(), builds the window and the WebView. setUrl
 * relies on that WebView, so callers must call show() before setUrl.
 */
package com.renreno.ying.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renreno.ying.base.utils.ResourceUtils;

public class PayDialog extends Dialog {
    private static final String TAG = "YingOS-PayDialog";

    private WebView webView;

    private Context context;

    public PayDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves the layout's own background as the only
        // visible frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = this.getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        wlp.gravity = Gravity.CENTER;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // For example, a 1080x2340 screen gives an 864x1872 window.
        wlp.width = (int) (screenWidth * 0.8);
        wlp.height = (int) (screenHeight * 0.8);
        this.getWindow().setAttributes(wlp);
        // The layout and the view ids below are looked up by name through ResourceUtils.
        setContentView(ResourceUtils.getLayoutId(getContext(), "yingos_dialog_pay"));

        //关闭
        findViewById(ResourceUtils.getId(context, "yingos_btn_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: yingos_btn_pay_close");
                dismiss();
            }
        });

        webView = findViewById(ResourceUtils.getId(context, "yingos_wb_pay"));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Any certificate error cancels the load, so no page is shown for that request.
                handler.cancel();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // The page reaches the JsAndroid object as window.YingOSSDK and can call
        // window.YingOSSDK.closeWindow() to dismiss the dialog.
        webView.addJavascriptInterface(new JsAndroid(), "YingOSSDK");
    }

    /**
     * webView is assigned only in onCreate, so this must come after show().
     */
    public void setUrl(String url) {
        Log.d(TAG, "setUrl: " + url);
        webView.loadUrl(url);
    }

    public class JsAndroid {

        @JavascriptInterface
        public void closeWindow() {
            Log.d(TAG, "appAction  closeWindow ");
            dismiss();
        }
    }
}
