/*
 * Base presenter that holds its view only through a weak reference, so the view can be
 * garbage-collected while the presenter still exists. attachView sets the reference, getView and
 * isViewAttached read it, and detachView clears it. Callers should check isViewAttached or
 * null-check getView, because the view may be gone at any time. The nested handler also holds its
 * presenter weakly and forwards each message to the abstract handleMessage.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * BasePresenter
 */
public abstract class YXBasePresenter<V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Reference<V> mViewRef;

    public void attachView(V view){
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 30198, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces any earlier reference without clearing it.
        mViewRef = new WeakReference <V>(view);
    }

    public V getView(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30199, new Class[0], Object.class);
        if (result.isSupported) {
            return (V) result.result;
        }
        // Null before attachView, after detachView, and once the view has been collected.
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30200, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mViewRef != null && mViewRef.get() != null;
    }

    public void detachView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30201, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mViewRef != null) {
            // Clears the referent and drops the reference, so both getView and isViewAttached
            // report no view afterwards.
            mViewRef.clear();
            mViewRef = null;
        }
    }


    public abstract void handleMessage(Message msg);

    public static class MyHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so that queued messages do not keep the presenter reachable.
         */
        private final WeakReference mHandlerReference;

        public MyHandler(YXBasePresenter presenter) {
            mHandlerReference = new WeakReference(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 30202, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            YXBasePresenter presenter = (YXBasePresenter) mHandlerReference.get();
            // Messages that arrive after the presenter has been collected are dropped.
            if (presenter != null) {
                presenter.handleMessage(msg);
            }
        }
    }

}
