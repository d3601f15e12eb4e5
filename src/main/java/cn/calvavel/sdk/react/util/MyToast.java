/*
 * Shows a short text message as a non-focusable popup over a parent view and hides it again after
 * a delay. The constructor builds the white-on-translucent-black TextView that is the whole
 * content, setText and setDuration adjust it, and show places the popup either centered or near
 * the bottom before posting dismissRunnable on the main-thread handler. Each show first cancels
 * any pending dismissal and closes a popup still visible, so calling it repeatedly restarts the
 * timer instead of stacking popups.
 */
package cn.calvavel.sdk.react.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A toast drawn as a popup window over a given view, shown for a set time.
 */
public class MyToast extends PopupWindow {

    private final Context context;
    private final TextView textView;
    private final boolean center;
    private int duration = 2000;
    /**
     * Bound to the main looper so the delayed dismissal always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The popup may already be gone, for example dismissed by the user or the window, so
            // dismiss is called only while it is still showing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * center: shown in the middle of the window, else near its bottom.
     */
    public MyToast(Context context, boolean center) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.center = center;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC000000);
        // 12dp converted to pixels, so at density 2.0 the padding is 24 px left and right and 12
        // px top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        setContentView(textView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
    }

    public Context getContext() {
        return context;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void show(View parent) {
        handler.removeCallbacks(dismissRunnable);
        if (isShowing()) {
            dismiss();
        }
        // Centered popups use offset 0, while bottom popups are lifted 80dp, which is 240 px at
        // density 3.0.
        int yOffset = center ? 0 : (int) (80 * context.getResources().getDisplayMetrics().density);
        showAtLocation(parent, center ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        // Duration is in milliseconds and defaults to 2000 unless setDuration changed it before
        // this call.
        handler.postDelayed(dismissRunnable, duration);
    }
}
