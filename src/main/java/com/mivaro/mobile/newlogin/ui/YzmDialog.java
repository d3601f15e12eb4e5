/*
 * Dialog that shows a sliding button and passes the value from a finished drag to a
 * LoginYzmInterface. dragListener is a field initializer, so it is assigned before onCreate
 * attaches it to the slider, and the slider is initialized after the listener is set.
 * setYzmInterface must have been called before a non-empty drag value arrives, because the
 * listener calls it without a null check. Touching outside the dialog cancels it.
 */
package com.mivaro.mobile.newlogin.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.invite.LoginYzmInterface;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;

public class YzmDialog extends Dialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the value from the most recent finished drag, overwritten on every drag even when it
     * is empty.
     */
    String dragValue;
    SlidingButtonLayout slidingLayout;
    LoginYzmInterface yzmInterface;

    public void setYzmInterface(LoginYzmInterface yzmInterface) {
        this.yzmInterface = yzmInterface;
    }

    public YzmDialog(@NonNull Context context) {
        // Always uses the yqmdialog style, whatever the caller's theme.
        super(context, R.style.yqmdialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 11128, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_yzm_dialog);
        setCanceledOnTouchOutside(true);
        initSlider();
    }

    private void initSlider() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        slidingLayout = (SlidingButtonLayout) findViewById(R.id.phone_sliding_login_soda);
        // The listener is set before init runs on the slider layout.
        slidingLayout.setOnFinishDragListener(dragListener);
        slidingLayout.init();
    }

    private SlidingButtonLayout.OnFinshDragListener dragListener = new SlidingButtonLayout.OnFinshDragListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onFinishDrag(String dragValue) {
            if (PatchProxy.proxy(new Object[]{dragValue}, this, patchRedirect, false, 11130, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The value is stored before the check, so an empty drag still replaces the earlier
            // value.
            YzmDialog.this.dragValue = dragValue;
            // Null or empty values are kept but not forwarded, so the interface only receives
            // non-empty strings.
            if (!TextUtils.isEmpty(YzmDialog.this.dragValue)) {
                yzmInterface.onCodeInput(YzmDialog.this.dragValue);
            }
        }
    };
}
