/*
 * Shows a fixed layout in the yqmdialog style and wires its OK view to close the dialog and call
 * the listener. The listener may be set at any time before the click, and with a null listener OK
 * only closes the dialog.
 */
package com.mivaro.mobile.login.register.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.login.R;

/**
 * Tells the user a voice call will read out the verification code; "OK" closes it and tells the
 * listener.
 */
public class RegisterVoiceVerifycodeDialog extends Dialog {

    public interface OnVoiceVerifycodeListener {
        void onVoiceVerifycode();
    }

    private OnVoiceVerifycodeListener listener;

    public RegisterVoiceVerifycodeDialog(Context context) {
        super(context, R.style.yqmdialog);
    }

    public void setOnVoiceVerifycodeListener(OnVoiceVerifycodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_voice_verifycode_dialog);
        // The layout must hold a view with the id login_voice_ok; otherwise findViewById gives
        // null and this line throws.
        findViewById(R.id.login_voice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so anything the listener opens
                // does not appear under this dialog.
                dismiss();
                if (listener != null) {
                    listener.onVoiceVerifycode();
                }
            }
        });
    }
}
