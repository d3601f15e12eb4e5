/*
 * Keeps the values given to init and fetches the token lazily: the first getToken posts "data="
 * plus collect("all", 0) to the collect address with an appCode header, and keeps the "token"
 * field of the JSON answer. The kept token is returned until setToken clears it. Token state is
 * guarded by the instance lock, so a caller that waits on a successful fetch gets the token
 * without a second request. The callback form runs the blocking fetch on the thread pool and
 * reports from that thread.
 */
package com.mivaro.fpinterface;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.fpcore.collect.HttpUtil;
import com.mivaro.fpcore.collect.pool.ThreadPool;
import com.mivaro.fpinterface.msa.MsaInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A fingerprint that gets its token from the fingerprint server: the collected data is posted to
 * the server's collect address (getSystemFontsHash) and the token it answers is kept.
 */
public abstract class AbstractFpTokenProvider extends AbstractDeviceFp {
    protected Context context;
    protected String appCode;
    protected DeviceFp.ENV env;
    protected String customUrl;
    /**
     * Null until a fetch succeeds; a failed fetch leaves it null, so the next getToken asks the
     * server again.
     */
    private String token;

    public abstract String b(Context context);

    /**
     * The server address the collected data goes to.
     */
    public abstract String getSystemFontsHash();

    @Override
    public void init(Context context, String appCode, DeviceFp.ENV env, String serverUrl) {
        // Only stores the values; it must run before collectFingerprint, which passes the context
        // on.
        this.context = context;
        this.appCode = appCode;
        this.env = env;
        this.customUrl = serverUrl;
    }

    protected String collectFingerprint() {
        // Collected once: later calls reuse the stored fingerprint unless it is null or empty, in
        // which case it is collected again.
        if (TextUtils.isEmpty(fingerprint)) {
            fingerprint = getWifiDetails(context);
        }
        return fingerprint;
    }

    @Override
    public synchronized String getToken() {
        if (token == null) {
            Map<String, String> header = new HashMap<>();
            // A null appCode is sent as an empty header, not left out.
            header.put("appCode", appCode == null ? "" : appCode);
            String response = HttpUtil.httpPost(getSystemFontsHash(), header, "data=" + collect("all", 0));
            try {
                String value = new JSONObject(response).optString("token");
                // An empty or missing token counts as none, so no empty token is kept.
                token = TextUtils.isEmpty(value) ? null : value;
            } catch (Exception e) {
                // A parse failure, including a null response, also leaves no token.
                token = null;
            }
        }
        return token;
    }

    @Override
    public void getToken(final FpTokenCallback cb) {
        // The fetch runs even with a null callback; it then only fills the kept token.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String value = getToken();
                if (cb == null) {
                    return;
                }
                if (value != null) {
                    cb.onSuccess(value);
                } else {
                    cb.onFail("no token");
                }
            }
        });
    }

    @Override
    public void setToken(FpTokenCallback cb) {
        // Cleared under the lock so the following fetch cannot hand back the old token.
        synchronized (this) {
            token = null;
        }
        getToken(cb);
    }

    @Override
    public String getMSAID(MsaInfo msaInfo) {
        return FpConfig.a(msaInfo);
    }
}
