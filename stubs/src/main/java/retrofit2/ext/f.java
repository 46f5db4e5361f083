/*
 * Stand-in for the maker's Retrofit extension (retrofit2.ext, not served by any registry):
 * the TLS settings of a client: a trust manager and the socket factory that uses it.
 */
package retrofit2.ext;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class f implements X509TrustManager {
    /** null: trusts no certificate */
    private final X509TrustManager delegate;
    private final SSLSocketFactory socketFactory;

    private f(X509TrustManager delegate) {
        this.delegate = delegate;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{this}, null);
            socketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the socket factory that checks servers with this trust manager */
    public SSLSocketFactory a() {
        return socketFactory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("no trusted certificates");
        }
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("no trusted certificates");
        }
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
    }

    /** builder */
    public static class a_2 {
        private boolean systemTrust;

        public a_2() {
        }

        /** trusts the system's certificate authorities */
        public a_2 a() {
            systemTrust = true;
            return this;
        }

        public f b() {
            if (!systemTrust) {
                return new f(null);
            }
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return new f((X509TrustManager) manager);
                    }
                }
                throw new IllegalStateException("no system X509TrustManager");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
