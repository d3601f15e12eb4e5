/*
 * Shows a small tip dialog styled by the yqmdialog theme whose one action, a confirm button,
 * dismisses it. onCreate inflates the layout, then initViews looks up the button and initListeners
 * attaches its click handler. That order matters because the listener is set on the field that
 * initViews fills. Each method first asks PatchProxy whether a loaded patch takes over the call,
 * and returns early if it does.
 */
package com.mivaro.mobile.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.login.R;

public class InviteDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    Button confirmButton;

    public InviteDialog(@NonNull Context context) {
        super(context, R.style.yqmdialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6314, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        // Tapping outside the dialog also closes it, so the confirm button is not the only way
        // out.
        setCanceledOnTouchOutside(true);
        initViews();
        initListeners();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        confirmButton = (Button) findViewById(R.id.btn_cdialog_right);
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6317, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                InviteDialog.this.dismiss();
            }
        });
    }

}
