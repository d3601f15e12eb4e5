/*
 * Exposes one React Native method, share, which hands a URL and two JavaScript callbacks, along
 * with the current Activity, to an injected ShareInterface; activity results are passed back to
 * that same interface. The constructor registers the module as an activity event listener. The
 * shareFlag field links the two halves: share sets it just before delegating, and onActivityResult
 * forwards a result only while it is set, clearing it first. A missing interface, activity or URL
 * stops a request early.
 */
package com.mivaro.mobile.mp.snmodule.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 分享
 */

@ReactModule(name = "SMPShareModule")
public class ShareModule extends SBaseModule implements ActivityEventListener {
    /**
     * Static hook read by each PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShareInterface shareInterface;
    /**
     * Raised by share and cleared by onActivityResult, so activity results that arrive while no
     * share is pending are ignored.
     */
    private boolean shareFlag;

    public ShareModule(ReactApplicationContext reactContext, ShareInterface shareInterface) {
        super(reactContext);
        this.shareInterface = shareInterface;
        // Registering in the constructor means results arrive from construction onward, whether or
        // not share was called; shareFlag filters them.
        reactContext.addActivityEventListener(this);
    }
    
    @Override
    public String getName() {
        return "SMPShareModule";
    }

    @ReactMethod
    public void share(String url, Callback showCallback, Callback completeCallback) {
        if (PatchProxy.proxy(new Object[]{url, showCallback, completeCallback}, this, changeQuickRedirect, false, 9107, new Class[]{String.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns without invoking either callback when no interface is registered, so JavaScript
        // gets no completion in that case.
        if (absenceInterface()) return;
        Activity activity = getCurrentActivity();
        // Without an activity, completeCallback runs at once and showCallback never runs.
        if (activity == null) {
            completeCallback.invoke();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            completeCallback.invoke();
            SMPLog.e("SMPShareModule", "shareUrl is null or empty");
            return;
        }
        // Raised before delegating so a result delivered while the share flow runs is forwarded.
        shareFlag = true;
        shareInterface.share(activity, url, showCallback, completeCallback);
    }
    
    private boolean absenceInterface() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9108, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (shareInterface == null) {
            SMPLog.e("SMPShareModule", "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9109, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported || !shareFlag) {
            return;
        }
        // Cleared before forwarding so only the first result after a share reaches the interface;
        // shareInterface needs no check here because share sets the flag only after
        // absenceInterface passed.
        shareFlag = false;
        shareInterface.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
