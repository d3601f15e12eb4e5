/*
 * Builds the captcha dialog's views in code and bridges its web page to a CaptchaCallback. Load
 * errors and page-load results from SnWebView reach the callback directly. Calls from the page
 * script arrive off the UI thread and are posted to the main handler first. The constructor
 * registers the dialog with the SnCaptchaApp singleton, so that class's setDialogTextView can fill
 * the two text lines, and then loads the page URL built from the singleton's app id and
 * environment.
 */
package com.mivaro.captcha;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The captcha dialog: a logo, two lines telling that the environment is being checked, and the
 * captcha page in an SnWebView. The page reports through the "SnCaptcha" script object
 * (loadFinish(), verifyResult(success, response)); its calls are handed to the main thread.
 */
public class CaptchaDialog extends Dialog {

    public interface CaptchaCallback {
        void onPageLoaded(Boolean loadFail);

        void onVerifyResult(boolean success, String responseStr);

        void onError();

        void onLoadFinish();
    }

    /**
     * Normally set after the constructor has already started loading the page, and every path
     * checks it for null, so events that arrive before setCallback are dropped.
     */
    private CaptchaCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView pendingView;
    private final TextView environmentView;

    public CaptchaDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView logo = new ImageView(context);
        logo.setImageResource(new CaptchaAssets().getIconResId());
        layout.addView(logo);
        pendingView = new TextView(context);
        environmentView = new TextView(context);
        layout.addView(pendingView);
        layout.addView(environmentView);
        SnWebView webView = new SnWebView(context);
        webView.setSnWebViewListener(new SnWebView.SnWebViewListener() {
            @Override
            public void onLoadError() {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onPageLoaded(Boolean loadFail) {
                if (callback != null) {
                    callback.onPageLoaded(loadFail);
                }
            }
        });
        // Only the methods marked @JavascriptInterface on this object can be called by page script
        // under the name SnCaptcha.
        webView.addJsInterface(new Object() {
            @JavascriptInterface
            public void loadFinish() {
                // Posted to the main thread because bridge methods are invoked on a WebView
                // background thread; the callback is read when the runnable runs, not when it is
                // posted.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoadFinish();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void verifyResult(final boolean success, final String responseStr) {
                // The page's success flag and response string are captured as finals and passed
                // through unchanged.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVerifyResult(success, responseStr);
                        }
                    }
                });
            }
        }, "SnCaptcha");
        // Full width, with the height following the page content.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // The dialog registers itself before the page starts loading, so setDialogTextView can
        // reach it as soon as the dialog exists.
        SnCaptchaApp app = SnCaptchaApp.getInstance();
        app.dialog = this;
        // The URL uses the appId and env last stored by SnCaptchaApp.init.
        webView.loadUrl(app.getPageUrl());
    }

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    /**
     * Package-private and reached through SnCaptchaApp.setDialogTextView, which passes both
     * strings through unchanged.
     */
    void showTexts(String pendingText, String environmentText) {
        pendingView.setText(pendingText);
        environmentView.setText(environmentText);
    }
}
