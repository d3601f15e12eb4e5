/*
 * Proxy object handed to apps, forwarding token and collect calls to a delegate when one is set.
 * Without a delegate, `collect` returns null and `setToken` does nothing. In that case the token
 * comes from `fetchToken`, which reads Wi-Fi details through the stored context. `getFpToken` is
 * exposed to WebView JavaScript through `@JavascriptInterface`. `DeviceFpManager2` constructs the
 * proxy with only the application context, and its `init` method does nothing.
 */
package com.mivaro.fpinterface;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.fpinterface.msa.MsaInfo;

public class FpProxy extends AbstractDeviceFp {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * While null, each call falls back to local behavior; once set, calls go to it.
     */
    private DeviceFpInter delegate = null;
    /**
     * Read by `fetchToken` to gather Wi-Fi details.
     */
    private Context context = null;

    public native void a(DeviceFpInter deviceFpInter);

    @Override
    public native byte[] b();

    @Override
    public native String c();

    public FpProxy(Context context) {
        this.context = context;
    }

    @Override
    public void init(Context applicationContext, String appCode, DeviceFp.ENV env, String serverUrl) {
    }

    @Override
    public String collect(String type, int flag) {
        // The hot-patch proxy is consulted first in each method; a supported patch result replaces
        // the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, new Integer(flag)}, this, changeQuickRedirect, false, 861, new Class[]{String.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.delegate != null) {
            return this.delegate.collect(type, flag);
        } else {
            return null;
        }
    }

    @JavascriptInterface
    public native String getFpToken();

    @Override
    public String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 862, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.delegate == null) {
            // A null callback means the token is delivered only through the return value.
            return fetchToken((FpTokenCallback) null);
        } else {
            return this.delegate.getToken();
        }
    }

    @Override
    public void getToken(FpTokenCallback cb) {
        if (PatchProxy.proxy(new Object[]{cb}, this, changeQuickRedirect, false, 863, new Class[]{FpTokenCallback.class}, void.class).isSupported) {
            return;
        } else if (this.delegate == null) {
            // Here the local token reaches the caller only through the callback; the returned
            // string is discarded.
            fetchToken(cb);
        } else {
            this.delegate.getToken(cb);
        }
    }

    @Override
    public void setToken(FpTokenCallback cb) {
        if (PatchProxy.proxy(new Object[]{cb}, this, changeQuickRedirect, false, 864, new Class[]{FpTokenCallback.class}, void.class).isSupported) {
            return;
        } else if (this.delegate != null) {
            this.delegate.setToken(cb);
        }
    }

    @Override
    public native String getMSAID(MsaInfo msaInfo);

    // Builds the token locally while no delegate has been set.
    private String fetchToken(FpTokenCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 860, new Class[]{FpTokenCallback.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // The inherited fingerprint is read from Wi-Fi details only while empty, so a
            // non-empty value is reused on later calls.
            if (TextUtils.isEmpty(fingerprint)) {
                fingerprint = getWifiDetails(this.context);
            }
            // The token is derived from the fingerprint by `getMacByInterface`, then reported to
            // the callback and returned.
            String macByInterface = getMacByInterface(fingerprint);
            if (callback != null) {
                callback.onSuccess(macByInterface);
            }
            return macByInterface;
        } catch (Exception e) {
            // On any Exception the callback gets the exception text, and the same text is returned
            // in place of a token.
            if (callback != null) {
                callback.onFail(e.toString());
            }
            return e.toString();
        }
    }
}
