/*
 * Holds the captcha SDK's process-wide state in a lazily created singleton: the app id and
 * environment from the last init, the caller's SnListener, and the dialog registered by
 * CaptchaDialog's constructor. init stores its arguments, wires a CaptchaDialogController listener
 * that turns each dialog event into SnListener calls, and shows the dialog. The dialog then builds
 * its page address through getPageUrl.
 */
package com.mivaro.captcha;

import android.content.Context;
import android.text.TextUtils;

/**
 * Entry of the captcha SDK: init() opens the captcha dialog on the captcha page of the given
 * environment and the listener hears how the check ends.
 */
public class SnCaptchaApp {

    /**
     * The captcha page; the environment setting points it at the server in use.
     */
    public static String captchaUrl = "https://iar.shop.example/captcha.html";

    /**
     * Created on the first getInstance call, which is synchronized so that concurrent first calls
     * share a single instance.
     */
    private static SnCaptchaApp instance;

    private String appId;
    private String env;
    private SnListener snListener;
    /**
     * Set by CaptchaDialog's constructor, and setDialogTextView does nothing while it is still
     * null.
     */
    CaptchaDialog dialog;

    public interface SnListener {
        void snDialogReady();

        void snDialogOnError();

        void snDialogSuccess();

        void snDialogClose();

        void snCancelDialog();

        void snGetDialogResult(String result);
    }

    public static synchronized SnCaptchaApp getInstance() {
        if (instance == null) {
            instance = new SnCaptchaApp();
        }
        return instance;
    }

    /**
     * Opens the dialog; context must be an Activity.
     */
    public void init(Context context, String appId, int width, int height, String env) {
        this.appId = appId;
        this.env = env;
        CaptchaDialogController controller = new CaptchaDialogController(context);
        // Each handler reads snListener when its event fires, so setSnListener may be called
        // before or after init.
        controller.setListener(new CaptchaDialogController.DialogListener() {
            @Override
            public void onRetry() {
                if (snListener != null) {
                    snListener.snDialogOnError();
                }
            }

            @Override
            public void onCancel2() {
                if (snListener != null) {
                    snListener.snCancelDialog();
                }
            }

            @Override
            public void onDismiss() {
                if (snListener != null) {
                    snListener.snDialogClose();
                }
            }

            @Override
            public void onSuccess(String responsestr) {
                // Success is reported in two calls, first snDialogSuccess and then
                // snGetDialogResult with the page's response string.
                if (snListener != null) {
                    snListener.snDialogSuccess();
                    snListener.snGetDialogResult(responsestr);
                }
            }

            @Override
            public void onError() {
                if (snListener != null) {
                    snListener.snDialogOnError();
                }
            }

            @Override
            public void onLoadFinish() {
                if (snListener != null) {
                    snListener.snDialogReady();
                }
            }
        });
        controller.showDialog();
    }

    public void setDialogTextView(String pendingText, String environmentText) {
        if (dialog != null) {
            dialog.showTexts(pendingText, environmentText);
        }
    }

    public void setSnListener(SnListener snListener) {
        this.snListener = snListener;
    }

    String getPageUrl() {
        // An empty or null env falls back to prd, so appId a1 with env null gives
        // captchaUrl?appId=a1&env=prd; both values are appended without URL encoding.
        return captchaUrl + "?appId=" + appId + "&env=" + (TextUtils.isEmpty(env) ? "prd" : env);
    }
}
