/*
 * Changes a View's visibility only when it differs from the requested value, after checkNotNull
 * rejects a null view.
 */
package com.mivaro.mobile.smallshop.util;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设置View的显示状态
     */
    public static void setViewVisibility(View view, int visibility) {
        if (PatchProxy.proxy(new Object[]{view, visibility}, null, changeQuickRedirect, true, 12630, new Class[]{View.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view throws NullPointerException instead of being skipped.
        View pView = checkNotNull(view);
        // Skipping an unchanged value avoids calling setVisibility when nothing would change.
        if (pView.getVisibility() != visibility) {
            pView.setVisibility(visibility);
        }
    }

    /**
     * Returns the same reference it was given when it is not null.
     */
    private static <T> T checkNotNull(final T reference) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reference}, null, changeQuickRedirect, true, 12631, new Class[]{Object.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        if (reference == null) {
            throw new NullPointerException("refrence is null");
        }
        return reference;
    }

}
