package com.mivaro.mobile.login.register.util;

import com.mivaro.mobile.login.util.RsaKeyProvider;

/**
 * The login password encryption keys (LPE) of the production and the test account servers.
 */
public class Jni {

    public String getLPEKey() {
        return RsaKeyProvider.getPublicKey();
    }

    public String getTestLPEKey() {
        return RsaKeyProvider.getPublicKey();
    }
}
