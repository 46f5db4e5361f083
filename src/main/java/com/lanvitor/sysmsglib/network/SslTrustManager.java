/*
 * Builds a TLS socket factory whose certificate checks all pass through to the platform's default
 * X.509 trust manager. init must run first: it fills delegate and sslSocketFactory, which are null
 * until then, and returns this so the factory can be fetched in one chain.
 */
package com.lanvitor.sysmsglib.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 消息中心客户端的证书校验：交给系统默认的信任库
 */
public class SslTrustManager implements X509TrustManager {
    private X509TrustManager delegate;
    private SSLSocketFactory sslSocketFactory;

    public SslTrustManager init() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // If several X509TrustManagers come back, the last one wins, since each overwrites
            // delegate.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    delegate = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Registering this object as the only trust manager routes every handshake check
            // through the three overrides below.
            context.init(null, new TrustManager[]{this}, null);
            sslSocketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Checked security failures are rethrown unchecked, so init declares no exceptions.
            throw new IllegalStateException(e);
        }
        return this;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
