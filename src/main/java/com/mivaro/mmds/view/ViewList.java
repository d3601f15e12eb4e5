package com.mivaro.mmds.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mmds.ErrorReporter;

import java.util.ArrayList;

/**
 * Each View added is first passed to ErrorReporter.clearView; other objects are stored unchanged.
 */
public class ViewList extends ArrayList {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean add(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 2294,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (object instanceof View) {
            ErrorReporter.clearView((View) object);
        }
        return super.add(object);
    }

    @Override
    public Object remove(int location) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(location)}, this, changeQuickRedirect,
                false, 2295, new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Only remove(int) goes through the patch hook; remove(Object) is inherited unchanged.
        return super.remove(location);
    }
}
