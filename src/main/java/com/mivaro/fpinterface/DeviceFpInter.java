package com.mivaro.fpinterface;

import android.content.Context;

import com.mivaro.fpinterface.msa.MsaInfo;

/**
 * The device fingerprint as the app uses it: collected data and the token for it.
 */
public interface DeviceFpInter {
    void init(Context applicationContext, String appCode, DeviceFp.ENV env, String serverUrl);

    String collect(String type, int flag);

    String getToken();

    void getToken(FpTokenCallback cb);

    /**
     * Fetches a new token, replacing the one kept.
     */
    void setToken(FpTokenCallback cb);

    String getMSAID(MsaInfo msaInfo);

    byte[] b();

    String c();
}
