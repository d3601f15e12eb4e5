/*
 * Shows a short, centred toast with a custom layout whose content box is resized to fixed
 * dimension resources before the message text is set.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.snsoda.R;

/**
 * 自定义Toast
 */

public class MemberToast {
    /**
     * Static and overwritten on each call, so it always points at the text view of the latest
     * toast.
     */
    private static TextView messageView;

    public static void showToast(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_member_toast, null);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll_toast_layout);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // The sizes are read from dimension resources, so they scale with screen density; casting
        // to int drops any fraction.
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.android_public_space_165dp);
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.android_public_space_55dp);
        messageView = (TextView) contentLayout.findViewById(R.id.toast_message);
        messageView.setText(message);
        Toast toast = new Toast(context);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Zero x and y offsets keep the toast exactly centred on the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
