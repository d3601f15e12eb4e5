/*
 * Keeps the running Application instance in a static field, set in onCreate, so getInstance can
 * return it anywhere; getInstance returns null until onCreate has run.
 */
package com.mivaro.mobile.yunxin;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YunxinChatApplication extends Application {
    private static final String TAG = YunxinChatApplication.class.getSimpleName();
    private static YunxinChatApplication mContext;
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        // A supported result means a Robust patch has handled the call, so the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        mContext = this;
    }

    public static YunxinChatApplication getInstance() {
        return mContext;
    }
}
