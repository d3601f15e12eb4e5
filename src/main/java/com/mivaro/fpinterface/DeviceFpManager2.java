/*
 * Keeps one `FpProxy` per process in static fields and drives its asynchronous setup. `init`,
 * under the class lock, stores the application context; on the first call only, it records
 * appCode, env and serverUrl, creates the proxy and queues `InitTask` on the thread pool.
 * `InitTask` builds the init URL, fetches the server config, and writes flags, key parts, the
 * encrypted key and the mode into `FpConfig`. It then maps the outcome to a status code and
 * reports it to the native `b`. `createDetectFp` builds a `DetectFp` from the stored settings and
 * starts a `TokenRefreshThread` that periodically asks the proxy to refresh its token.
 */
package com.mivaro.fpinterface;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.fpcore.Common;
import com.mivaro.fpcore.DeviceInfo;
import com.mivaro.fpcore.collect.HttpUtil;
import com.mivaro.fpcore.collect.LocationCollector;
import com.mivaro.fpcore.collect.pool.ThreadPool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceFpManager2 {
    private static FpProxy instance = null;
    private static Context appContext;
    private static String appCode;
    private static DeviceFp.ENV env;
    private static String serverUrl;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both this method and `init` lock the class; the lock is reentrant, so calling `init` while
     * holding it works on the same thread and returns the single shared proxy.
     */
    public static DeviceFpInter getInstance(Context context, String appCode, DeviceFp.ENV env, String serverUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appCode, env, serverUrl}, null, changeQuickRedirect, true, 848, new Class[]{Context.class, String.class, DeviceFp.ENV.class, String.class}, DeviceFpInter.class);
        if (result.isSupported) {
            return (DeviceFpInter) result.result;
        }
        FpProxy proxy;
        synchronized (DeviceFpManager2.class) {
            init(context, null, appCode, env, serverUrl);
            proxy = instance;
        }
        return proxy;
    }

    public static void init(Context context, FpInitCallback cb, String appCode, DeviceFp.ENV env, String serverUrl) {
        if (PatchProxy.proxy(new Object[]{context, cb, appCode, env, serverUrl}, null, changeQuickRedirect, true, 849, new Class[]{Context.class, FpInitCallback.class, String.class, DeviceFp.ENV.class, String.class}, void.class).isSupported) {
            return;
        }
        synchronized (DeviceFpManager2.class) {
            // A null context throws before any static state changes.
            if (context != null) {
                // The application context is refreshed on every call, even when the proxy already
                // exists.
                appContext = context.getApplicationContext();
                // appCode, env and serverUrl are recorded only by the first successful call;
                // arguments to later calls are ignored.
                if (instance == null) {
                    FpConfig.initMsa(context);
                    DeviceFpManager2.appCode = appCode;
                    DeviceFpManager2.env = env;
                    DeviceFpManager2.serverUrl = serverUrl;
                    instance = new FpProxy(appContext);
                    // The server config arrives asynchronously, so `init` returns before
                    // `FpConfig` is populated and readers see its defaults until `InitTask`
                    // finishes.
                    ThreadPool.execute(new InitTask());
                }
                // The callback runs synchronously under the class lock and gets the proxy even
                // while `InitTask` may still be running.
                if (cb != null) {
                    cb.onSuccess(instance);
                }
            } else {
                throw new NullPointerException("context is null !!!");
            }
        }
    }

    // Hands the init status code and the server's answer over to the native layer.
    private static native void b(int status, String message);

    private static native DeviceFpInter c(int code, String data);

    private static class InitTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 852, new Class[0], void.class).isSupported) {
                return;
            }
            // Status codes: 100 supported, 1 the server reports no support, 8 the result field is
            // not "000000", 3 JSON error, 10 encoding error, 2 I/O error, 0 other Exception, 5 any
            // other Throwable.
            int code = 10;
            String message = null;
            String response = null;
            try {
                String[] urls = buildUrls(DeviceFpManager2.env, DeviceFpManager2.serverUrl, DeviceFpManager2.appCode);
                String initUrl = urls[0];
                // For a custom host this becomes the porto collect URL; otherwise it passes
                // through unchanged, and `createDetectFp` later hands it to `DetectFp`.
                DeviceFpManager2.serverUrl = urls[1];
                response = HttpUtil.httpGet(initUrl);
                JSONObject jSONObject = new JSONObject(response);
                // `optInt` yields 0 when the field is absent, which clears every extension bit.
                FpConfig.extensionFlag = jSONObject.optInt("extensionFlag");
                if (jSONObject.has(""))
                    FpConfig.loadLists(jSONObject.getString(""), FpConfig.extensionFlag);
                if (jSONObject.has(""))
                    FpConfig.applyConfig(jSONObject.getString(""));
                String string = jSONObject.getString("key");
                // Only a key of exactly 36 characters is split, into 29, 3 and 4 characters; for
                // example, characters 29 to 31 become `keyMid`. Any other length leaves the
                // earlier key parts in place.
                if (string.length() == 36) {
                    FpConfig.keyPrefix = string.substring(0, 29);
                    FpConfig.keyMid = string.substring(29, 32);
                    FpConfig.keySuffix = string.substring(32, 36);
                }
                if (jSONObject.has("ekey"))
                    FpConfig.encryptedKey = jSONObject.getString("ekey");
                if (jSONObject.has("")) {
                    FpConfig.mode = jSONObject.getInt("");
                }
                // A missing result field or "support" flag makes `getString` or `getBoolean` throw
                // `JSONException`, which ends as code 3 with the raw response.
                if ("000000".equals(jSONObject.getString(""))) {
                    if (!jSONObject.getBoolean("support")) {
                        code = 1;
                        message = response;
                    } else {
                        code = 100;
                    }
                } else {
                    code = 8;
                    message = response;
                }
            } catch (JSONException e) {
                code = 3;
                message = response;
            } catch (UnsupportedEncodingException e) {
                code = 10;
                message = e.toString();
            } catch (IOException e) {
                code = 2;
                message = e.toString();
            } catch (Exception e) {
                code = 0;
                message = e.toString();
            } catch (Throwable th) {
                code = 5;
                message = th.toString();
            } finally {
                LocationCollector.requestLocation(DeviceFpManager2.appContext);
                DeviceInfo.getMacAddress(DeviceFpManager2.appContext);
                DeviceFpManager2.b(code, message);
            }
        }
    }

    // Returns the init URL and the collect URL (a custom host replaces the latter with its porto URL).
    private static String[] buildUrls(DeviceFp.ENV env, String serverUrl, String appCode) throws UnsupportedEncodingException {
        String HOST;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{env, serverUrl, appCode}, null, changeQuickRedirect, true, 850, new Class[]{DeviceFp.ENV.class, String.class, String.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        if (env == DeviceFp.ENV.SIT) {
            HOST = "sit.fp-collect.example";
        } else if (env == DeviceFp.ENV.PRD) {
            HOST = "";
        } else if (env == DeviceFp.ENV.PRE) {
            HOST = "pre.fp-collect.example";
        } else if (env == DeviceFp.ENV.PREN) {
            HOST = "";
        } else if (env == DeviceFp.ENV.POC) {
            HOST = "";
        } else if (env == null && !TextUtils.isEmpty(serverUrl) && Patterns.WEB_URL.matcher(serverUrl).matches()) {
            String URL = "https://" + serverUrl + "/dfprs-collect" + "/fp/android-porto.json";
            HOST = serverUrl;
            serverUrl = URL;
        } else {
            HOST = null;
        }
        // Brand and model are URL-encoded as UTF-8, which may throw the declared
        // `UnsupportedEncodingException`; appCode is appended as given, then the SDK version and
        // API level.
        return new String[]{"https://" + HOST + "/dfprs-collect" + "/fp/android-init.json?brand=" + URLEncoder.encode(Build.BRAND, "UTF-8") + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&appCode=" + appCode + "&fpVersion=2.0.2.8&apiLevel=" + Common.getApiLevel(), serverUrl};
    }

    /**
     * Each successful call builds a new `DetectFp` from the stored static settings and starts
     * another refresh thread; any Exception is printed and yields null.
     */
    private static DeviceFpInter createDetectFp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 851, new Class[0], DeviceFpInter.class);
        if (result.isSupported) {
            return (DeviceFpInter) result.result;
        }
        try {
            DetectFp detectFp = new DetectFp();
            detectFp.init(appContext, appCode, env, serverUrl);
            new TokenRefreshThread().start();
            return detectFp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class TokenRefreshThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TokenRefreshThread() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 853, new Class[0], void.class).isSupported) {
                return;
            }
            // The loop refreshes the token and then sleeps `keyMid` hours; with the default "001",
            // that is 1 × 60 × 60 × 1000 = 3,600,000 ms. Long arithmetic keeps the product from
            // overflowing. An Exception, such as an interruption or a parse failure, starts the
            // next round, while other Throwables end the thread.
            while (true) {
                try {
                    if (DeviceFpManager2.instance != null) {
                        // The callback discards both outcomes; the call only triggers the refresh,
                        // which `FpProxy` forwards only when it has a delegate.
                        DeviceFpManager2.instance.setToken(new FpTokenCallback() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(String token) {
                            }

                            @Override
                            public void onFail(String error) {
                            }
                        });
                    }
                    // keyMid holds the refresh interval in hours
                    Thread.sleep(Long.parseLong(FpConfig.keyMid) * 60 * 60 * 1000);
                } catch (Exception e) {
                    // keep refreshing after a failed round
                } catch (Throwable th) {
                    return;
                }
            }
        }
    }
}
