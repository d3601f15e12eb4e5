/*
 * Measures the soft keyboard's height by showing a zero-width, full-height popup over the
 * activity's content view and watching how far its visible frame shrinks. On each global layout of
 * the popup's view, the bottom of the visible frame is subtracted from the content view's
 * on-screen bottom. The result is reported to the observer only when it differs from the previous
 * value. Call start() once the content view is attached to a window, then set an observer, and
 * call close() to drop it and dismiss the popup.
 */
package com.mivaro.mobile.mp.keyboard;

import android.app.Activity;
import android.app.Service;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.util.SMPLog;

public class KeyboardHeightProvider extends PopupWindow {
    private static final String TAG = "KeyboardHeightProvider";
    public static ChangeQuickRedirect changeQuickRedirect;
    private View popupView;
    private View parentView;
    private Activity activity;

    /**
     * 键盘高度（仅横屏）
     */
    private int keyboardLandscapeHeight;
    /**
     * 键盘高度（仅竖屏）
     */
    private int keyboardPortraitHeight;
    /**
     * Last measured gap between the content bottom and the visible bottom. It starts at 0, so
     * layouts with the keyboard hidden report nothing until the gap first changes.
     */
    private int squeezedHeight;
    private KeyboardHeightObserver observer;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflator = (LayoutInflater) activity
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflator.inflate(R.layout.smp_keyboard_height_popupwindow, null, false);
        setContentView(popupView);

        // The resize mode lets the popup's window shrink above the keyboard, and the measurement
        // depends on that; INPUT_METHOD_NEEDED keeps the popup taking part in input method layout.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Used both as the anchor for showAtLocation and to check that a window token exists.
        parentView = activity.findViewById(android.R.id.content);

        // 零宽、全高的弹窗，用于测量可见区域的高度变化。
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Runs after every layout pass of the popup's tree, including the passes caused by the
        // keyboard opening or closing.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // When the PatchProxy call reports isSupported, the measurement is skipped
                        // for this pass.
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8114, new Class[0], Void.TYPE).isSupported) {
                            if (popupView != null) {
                                handleOnGlobalLayout();
                            }
                        }
                    }
                });
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // showAtLocation needs the anchor's window token, which is null until the content view is
        // attached, so an early call does nothing and start() must be called again later. The
        // isShowing check keeps a second call from showing the popup twice.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The observer is cleared before dismissing, so any layout pass that still fires reports
        // nothing.
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private void handleOnGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        // 可见区域底部位置。
        int popupBottom = rect.bottom;
        // 内容视图底部在屏幕中的位置。
        View contentView = activity.findViewById(android.R.id.content);
        int[] contentLocation = new int[2];
        contentView.getLocationOnScreen(contentLocation);
        // Adds the top y to the height, giving the content view's bottom in screen coordinates,
        // the same space as rect.bottom.
        int contentHeight = contentLocation[1] + contentView.getHeight();
        // Example: content bottom 2000 and visible bottom 1200 give 800; with the keyboard hidden,
        // bottom 2000 gives 0.
        int currentSqueezedHeight = contentHeight - popupBottom;
        // Equal values are only logged, so repeated layouts at the same keyboard height send no
        // duplicate events.
        if (squeezedHeight != currentSqueezedHeight) {
            squeezedHeight = currentSqueezedHeight;
            if (SMPLog.logEnabled) {
                SMPLog.i(TAG, "onGlobalLayout contentHeight=" + contentHeight + " and popupBottom="
                        + popupBottom + " squeezedHeight= " + squeezedHeight
                        + " ，触发高度变化事件");
            }
            int screenOrientation = getScreenOrientation();
            // A gap of 0 means the keyboard is hidden. The stored per-orientation heights are left
            // as they were.
            if (currentSqueezedHeight == 0) {
                // 键盘收起，回传 0
                notifyKeyboardHeightChanged(0, screenOrientation);
            } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                this.keyboardPortraitHeight = currentSqueezedHeight;
                notifyKeyboardHeightChanged(keyboardPortraitHeight, screenOrientation);
            } else {
                this.keyboardLandscapeHeight = currentSqueezedHeight;
                notifyKeyboardHeightChanged(keyboardLandscapeHeight, screenOrientation);
            }
        } else {
            if (SMPLog.logEnabled) {
                SMPLog.i(TAG, "onGlobalLayout contentHeight=" + contentHeight + " and popupBottom="
                        + popupBottom + " squeezedHeight= " + squeezedHeight
                        + " ，和上次没有变化，不触发高度变化事件。");
            }
        }
    }

    private int getScreenOrientation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8112, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Any value other than ORIENTATION_PORTRAIT, such as landscape or undefined, takes the
        // landscape branch in handleOnGlobalLayout.
        return activity.getResources().getConfiguration().orientation;
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(height), new Integer(orientation)}, this, changeQuickRedirect, false, 8113, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The observer is null before setKeyboardHeightObserver is called and after close(), and
        // heights measured then are dropped.
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }
}
