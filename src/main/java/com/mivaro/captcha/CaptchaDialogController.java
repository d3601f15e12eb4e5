/*
 * Shows a centered CaptchaDialog from an Activity context and passes the dialog's cancel, load and
 * verification callbacks on to one DialogListener. The cancel handler checks for a null listener,
 * but the other forwarded callbacks do not, so setListener must be called before those callbacks
 * fire. On a successful verification the listener gets onSuccess, then the dialog is dismissed,
 * then the listener gets onDismiss. A failed verification is ignored and the dialog stays open.
 */
package com.mivaro.captcha;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class CaptchaDialogController {
    private CaptchaDialog dialog;
    private Context context;
    private DialogListener listener;

    public interface DialogListener {
        void onRetry();

        void onCancel2();

        void onDismiss();

        void onSuccess(String responsestr);

        void onError();

        void onLoadFinish();

    }

    public CaptchaDialogController(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // The context is cast to Activity, so it must be one; if that Activity is finishing, no
        // dialog is created.
        Activity activity = (Activity) context;
        if (activity.isFinishing())
            return;

        dialog = new CaptchaDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        // 用于判断用户操作：关闭弹框
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancel2();
                }
            }
        });

        dialog.setCallback(new CaptchaDialog.CaptchaCallback() {

            @Override
            public void onPageLoaded(Boolean loadFail) {
                // Only a failed load (true) is passed on, as onRetry; a successful load is not
                // forwarded here.
                if (loadFail) {
                    listener.onRetry();
                }
            }

            @Override
            public void onVerifyResult(boolean success, String responseStr) {
                if (success) {
                    listener.onSuccess(responseStr);
                    dialog.dismiss();
                    listener.onDismiss();
                }
            }

            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onLoadFinish() {
                listener.onLoadFinish();

            }

        });

    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

}
