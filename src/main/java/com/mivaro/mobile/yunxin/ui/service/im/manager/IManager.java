/*
 * Base for managers that keep the Context passed to initialize and use it to open private
 * SharedPreferences; release is an empty hook for subclasses.
 */
package com.mivaro.mobile.yunxin.ui.service.im.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description : 任务管理接口
 */
public abstract class IManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * Description: 初始化本地任务入口<br>
     */
    public void initialize(Context context) {
        // Stored for getPreferences, which returns null until this has run.
        this.context = context;
    }

    public SharedPreferences getPreferences(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 32298, new Class[]{String.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // Before initialize stores a context, this returns null, so callers must handle a missing
        // preferences object.
        if (context != null) {
            return context.getSharedPreferences(str, Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Description: 释放资源入口<br>
     */
    public void release() {

    }
}
