/*
 * Builds an encoded device-fingerprint payload and picks the collect endpoint for the configured
 * environment. `init` hands setup to the superclass, then loads the native "detect" module and
 * applies the server's extension flag to hook blocking. `collect` depends on `FpConfig` values
 * that `DeviceFpManager2`'s init task fills from the server response: the encrypted key and the
 * extension flag. Until that task has run, it works with `FpConfig`'s initial values.
 */
package com.mivaro.fpinterface;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.fpcore.Common;
import com.mivaro.fpcore.collect.StringDecoder;
import com.mivaro.fpinterface.loader.ModuleLoader;

public class DetectFp extends AbstractFpTokenProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public native String b(Context context);

    @Override
    public native byte[] b();

    @Override
    public native String c();

    @Override
    public String collect(String type, int flag) {
        // Each method first asks the hot-patch proxy; when an installed patch supports the call,
        // its result is returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, new Integer(flag)}, this, changeQuickRedirect, false, 857, new Class[]{String.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String encode;
        // Locking on this instance serializes concurrent collect calls, so fingerprint collection
        // and encoding never interleave on the shared provider.
        synchronized (this) {
            String key = FpConfig.encryptedKey;
            String collectFingerprint = collectFingerprint();
            // Concatenating with "" turns the native result into a String, so a null result
            // becomes the text "null" rather than failing later.
            String properties = Detect.getProperties(this.context, collectFingerprint, key, "2.0.2.8", FpConfig.extensionFlag) + "";
            // The payload is the properties text followed by the digest `Common.encryptionMd5`
            // computes from the key bytes, encoded with the byte array from the native `b()`.
            encode = StringDecoder.a(properties + Common.encryptionMd5(key.getBytes()), b());
        }
        return encode;
    }

    @Override
    public String getSystemFontsHash() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each known environment maps to a fixed collect endpoint; the custom URL is considered
        // only when env is null.
        if (this.env == DeviceFp.ENV.PRE) {
            return "https://pre.fp-collect.example/dfprs-collect/fp/android-porto.json";
        } else if (this.env == DeviceFp.ENV.PRD) {
            return "https://fp-collect.example/dfprs-collect/fp/android-porto.json";
        } else if (this.env == DeviceFp.ENV.SIT) {
            return "https://sit.fp-collect.example/dfprs-collect/fp/android-porto.json";
        } else if (this.env == DeviceFp.ENV.PREN) {
            return "https://xgpre.fp-collect.example/dfprs-collect/fp/android-porto.json";
        } else if (this.env == DeviceFp.ENV.POC) {
            return "https://poc.fp-collect.example/dfprs-collect/fp/android-porto.json";
        } else if (this.env == null && !TextUtils.isEmpty(this.customUrl) && Patterns.WEB_URL.matcher(this.customUrl).matches()) {
            return this.customUrl;
        }
        // Null is returned for an unmatched environment or a rejected custom URL.
        return null;
    }

    @Override
    public void init(Context context, String appCode, DeviceFp.ENV env, String serverUrl) {
        if (PatchProxy.proxy(new Object[]{context, appCode, env, serverUrl}, this, changeQuickRedirect, false, 859, new Class[]{Context.class, String.class, DeviceFp.ENV.class, String.class}, void.class).isSupported) {
            return;
        }
        super.init(context, appCode, env, serverUrl);
        // Any failure loading the module or blocking hooks is swallowed, so init still returns
        // normally after the superclass setup.
        try {
            ModuleLoader.loadModule(context, "detect");
            Detect.forbidXHook(FpConfig.extensionFlag);
        } catch (Throwable th) {
        }
    }
}
