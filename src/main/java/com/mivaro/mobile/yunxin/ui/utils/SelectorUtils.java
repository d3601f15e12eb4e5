/*
 * Builds a StateListDrawable from up to four drawable resource ids, one per view state, for use as
 * a pressed, focused and normal background.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * selector选择器
 */
public class SelectorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建‘选择’资源对象。资源id为-1时对应状态不设置图片。
     *
     * @param context 上下文对象
     * @param normalResId 普通状态
     * @param pressedResId 按压状态
     * @param focusedResId 获取焦点状态
     * @param windowFocusedResId 窗口获取焦点状态
     * @return 资源对象
     */
    public static StateListDrawable newSelector(Context context, int normalResId,
                                                int pressedResId, int focusedResId, int windowFocusedResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(normalResId), new Integer(pressedResId), new Integer(focusedResId), new Integer(windowFocusedResId)}, null, changeQuickRedirect, true, 32432, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, StateListDrawable.class);
        if (result.isSupported) {
            return (StateListDrawable) result.result;
        }
        StateListDrawable sl = new StateListDrawable();
        // An id of -1 gives a null drawable, so a state that matches it shows nothing.
        Drawable normal = normalResId == -1 ? null : ContextCompat.getDrawable(context, normalResId);// 普通状态下显示的背景图片
        Drawable pressed = pressedResId == -1 ? null : ContextCompat.getDrawable(context, pressedResId);// 点击时候显示的背景图片
        Drawable focused = focusedResId == -1 ? null : ContextCompat.getDrawable(context, focusedResId);
        Drawable windowFocused = windowFocusedResId == -1 ? null : ContextCompat.getDrawable(context, windowFocusedResId);
        // StateListDrawable uses the first entry that matches, so this order decides the result:
        // an enabled, pressed view gets pressed, and an enabled, focused, unpressed view gets
        // focused.
        sl.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        sl.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        // This matches every enabled view, so the focused and window-focused entries below apply
        // only to disabled views.
        sl.addState(new int[]{android.R.attr.state_enabled}, normal);
        sl.addState(new int[]{android.R.attr.state_focused}, focused);
        sl.addState(new int[]{android.R.attr.state_window_focused}, windowFocused);
        // The empty set matches any state, so it is the fallback to normal.
        sl.addState(new int[]{}, normal);
        return sl;
    }


}
