/*
 * Detects the soft keyboard showing or hiding by watching one view's global layout passes.
 * initViewLayoutListener attaches a listener that, on each pass, compares the bottom of the
 * window's visible frame with the value from the previous pass. A smaller bottom counts as the
 * keyboard opening and a larger one as it closing; the first measured value only sets the
 * baseline. The result goes into a static flag read through isInputMethodShow, and the registered
 * listeners are told of each change.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 软键盘收起和弹起的处理工具
 */
public class InputManagerUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mChildOfContent;
    /**
     * 0 means no baseline yet, so the first measured change only records the height and notifies
     * no one.
     */
    private int usableHeightPrevious;
    /**
     * Static, so every instance shares it and the most recent detection from any instance wins;
     * initViewLayoutListener resets it to false.
     */
    private static boolean mIsInputMethodShow;
    private IInputMethodListener mInputMethodListener;
    private IInputToogleListener mInputToogleListener;
    /**
     * Only the resizing variant writes its height.
     */
    private ViewGroup.LayoutParams frameLayoutParams;

    public void initViewLayoutListener(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32398, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            mChildOfContent = view;
            mIsInputMethodShow = false;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32402, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // This path tracks and notifies only; it does not resize the view.
                    possiblyResizeChildOfContentInLowVersion();
                }
            });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    /**
     * Same detection as the low-version path, but it also sets the view's height to the visible
     * bottom and requests layout, so the content ends above the keyboard.
     */
    private void possiblyResizeChildOfContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        // Example: the baseline is 1920 and the next pass gives 1200, so the keyboard is shown and
        // toogle(true) runs; back to 1920 calls hide() and then toogle(false).
        if (usableHeightNow != usableHeightPrevious) {
            // 布局压缩弹起
            if (usableHeightPrevious != 0) {
                if (usableHeightNow > usableHeightPrevious) {
                    // 对话框未弹起的处理逻辑
                    mIsInputMethodShow = false;
                    if (mInputMethodListener != null) {
                        mInputMethodListener.hide();
                    }
                } else {
                    // 对话框弹起的处理逻辑
                    mIsInputMethodShow = true;
                }
                if (mInputToogleListener != null) {
                    mInputToogleListener.toogle(mIsInputMethodShow);
                }
            }
            // Runs on the baseline pass too, so the view is sized to the visible area right away.
            frameLayoutParams.height = usableHeightNow;
            if (mChildOfContent != null) {
                mChildOfContent.requestLayout();
            }
            usableHeightPrevious = usableHeightNow;
        }
    }

    // 只记录高度变化并通知监听器，不调整布局高度
    private void possiblyResizeChildOfContentInLowVersion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            if (usableHeightPrevious != 0) {
                if (usableHeightNow > usableHeightPrevious) {
                    mIsInputMethodShow = false;
                    if (mInputMethodListener != null) {
                        mInputMethodListener.hide();
                    }
                } else {
                    mIsInputMethodShow = true;
                }
                if (mInputToogleListener != null) {
                    mInputToogleListener.toogle(mIsInputMethodShow);
                }
            }
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32401, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            if (mChildOfContent != null) {
                Rect r = new Rect();
                mChildOfContent.getWindowVisibleDisplayFrame(r);
                // The bottom edge of the window's visible frame, which moves up when the keyboard
                // covers part of the window.
                return r.bottom;
            }
        } catch (Throwable e) {
            // 0 is also returned when no view is set.
            return 0;
        }
        return 0;
    }

    //输入框是否弹起
    public static boolean isInputMethodShow() {
        return mIsInputMethodShow;
    }

    // 注册输入框显示或隐藏监听器
    public void registerInputMethodListener(IInputMethodListener listener) {
        // Only one listener is held, so registering replaces any earlier one.
        mInputMethodListener = listener;
    }

    // 卸载输入框显示或隐藏监听器
    public void unRegisterInputMethodListener() {
        mInputMethodListener = null;
    }

    // 注册输入框状态变化监听器
    public void registerInputToogleListener(IInputToogleListener listener) {
        mInputToogleListener = listener;
    }

    // 卸载输入框状态变化监听器
    public void unRegisterInputToogleListener() {
        mInputToogleListener = null;
    }

    // 输入框变化状态监听器
    public interface IInputToogleListener {
        public void toogle(boolean isShow);

    }

    // 输入框收起的监听器
    public interface IInputMethodListener {
        public void hide();
    }

}
