/*
 * Forwards each received broadcast's action and intent to a listener given at construction. A call
 * with a null context or intent, or arriving with no listener, is dropped.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YXCommunicationReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommunicationReceiverListener mListener;

    public YXCommunicationReceiver(CommunicationReceiverListener commReceiverListener) {
        super();
        mListener = commReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 30325, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null || intent == null) {
            return;
        }
        if (mListener != null) {
            // getAction may return null when the sender set no action, and that null is passed on
            // unchanged.
            mListener.onReceiver(intent.getAction(), intent);
        }
    }

    public interface CommunicationReceiverListener {
        void onReceiver(String action, Intent intent);
    }
}
