/*
 * Shows a confirm-or-cancel dialog whose two buttons run listeners supplied by the caller.
 */
package com.mivaro.mobile.newlogin.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.login.R;

/**
 * Asks the user to confirm before the next verification step is sent; cancel and confirm run the
 * listeners given.
 */
public class ConfirmDialog extends Dialog {

    private final View.OnClickListener cancelListener;
    private final View.OnClickListener confirmListener;

    public ConfirmDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        super(context, R.style.yqmdialog);
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    /**
     * Listeners are bound when the dialog is first created, so they must be passed to the
     * constructor. They are the only click handling, so each must dismiss the dialog itself, and a
     * null one leaves its button doing nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_confirm_dialog);
        findViewById(R.id.login_confirm_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.login_confirm_ok).setOnClickListener(confirmListener);
    }
}
