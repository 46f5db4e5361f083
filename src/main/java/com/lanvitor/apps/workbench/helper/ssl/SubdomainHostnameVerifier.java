/*
 * Accepts a hostname that equals, or is any subdomain of, a DNS subject alternative name in the
 * peer's first certificate, and otherwise defers to OkHttp's standard verifier. Wildcard names are
 * reduced to their base domain and filtered before comparison.
 */
package com.lanvitor.apps.workbench.helper.ssl;

import android.util.Log;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * <p>先按证书中 DNS 备用名及其子域名校验主机名，不匹配时交由 OkHostnameVerifier 校验</p>
 */
public class SubdomainHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        Log.d("Retrofit", "HostName ->" + hostname);
        if (this.matchesAltName(hostname, session)) {
            return true;
        }
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }

    private boolean matchesAltName(String peerName, SSLSession session) {
        try {
            final Certificate[] certificates = session.getPeerCertificates();
            X509Certificate x509Certificate = (X509Certificate) certificates[0];
            Collection<List<?>> altNames = x509Certificate.getSubjectAlternativeNames();
            for (List<?> list : altNames) {
                if (list != null && list.size() >= 2) {
                    // 2 为 DNS 类型的备用名
                    Integer type = (Integer) list.get(0);
                    if (type == null || type != 2) {
                        continue;
                    }
                    String validName = (String) list.get(1);
                    if (validName == null) {
                        continue;
                    }
                    String mainName = validName.startsWith("*.") ? validName.substring(2) : validName;
                    String arrName[] = mainName.split("\\.");
                    // Wildcards are stripped to a base first; one whose base has two or fewer
                    // labels is skipped, so *.example.com (base example.com, two labels) is
                    // ignored.
                    if (arrName.length <= 2 && validName.startsWith("*.")) {
                        continue;
                    }
                    // Single-label bases and bases that still contain a star are skipped too.
                    if (arrName.length <= 1 || mainName.contains("*")) {
                        continue;
                    }
                    Log.d("Retrofit", "MatchHostName ->" + mainName);
                    // Comparison ignores case, and the leading dot keeps xa.example.com from
                    // matching a.example.com while x.y.a.example.com matches at any depth.
                    if (peerName.equalsIgnoreCase(mainName)
                            || peerName.toLowerCase().endsWith("." + mainName.toLowerCase())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null alternative-name collection from a certificate
            // without SANs, makes this check return false so OkHostnameVerifier decides.
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
