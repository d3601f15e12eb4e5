/*
 * Passes certificate checks to the platform's default X509 trust manager, which is looked up once
 * at construction from the system key store. When none is found, every check throws, so no chain
 * is accepted, and no issuers are reported.
 */
package com.zalnera.sdk.base.utils;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the SDK's TLS socket factory: checks certificates against the system's
 * trusted roots.
 */
public class SocketFactoryTrustManager implements X509TrustManager {
    private final X509TrustManager systemTrustManager;

    public SocketFactoryTrustManager(org.apache.http.conn.ssl.SSLSocketFactory factory) {
        X509TrustManager found = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's installed root certificates.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                // The first X509 trust manager wins; any others the factory returns are ignored.
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.error("SocketFactoryTrustManager: no system trust manager", e);
        }
        systemTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Without a delegate the chain is rejected instead of passed.
        if (systemTrustManager == null) {
            throw new CertificateException("no trust manager");
        }
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("no trust manager");
        }
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array instead of null lets callers that iterate the issuers keep working when
        // there is no delegate.
        return systemTrustManager == null ? new X509Certificate[0] : systemTrustManager.getAcceptedIssuers();
    }
}
