/*
 * Handler that reloads settings through SettingConfig.loadSettings when it receives a message
 * whose what is 1, using a context it holds only weakly; any other message just goes to the base
 * Handler.
 */
package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;

public class SettingHandler extends Handler {
    private WeakReference<Context> contextRef;
    public static ChangeQuickRedirect quickRedirect;

    public SettingHandler(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        if(PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 35047, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }

        super.handleMessage(msg);
        if (msg.what == 1) {
            // Because the context is held weakly, once it has been collected the reload is skipped
            // and only an error is logged, so sending message 1 late does nothing.
            if (contextRef == null || contextRef.get() == null) {
                LogUtils.error("hcy SettingHandler mContext == null");
                return;
            }
            SettingConfig.loadSettings(contextRef.get());
        }
    }
}
