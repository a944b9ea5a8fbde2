/*
 * X509TrustManager whose server check defers to the platform trust manager from
 * HttpClient.platformTrustManager. It throws CertificateException when no platform manager is
 * found.
 */
package net.jalvovia.okhttp;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    /**
     * Returns without examining the client chain.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        return;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // The server's chain is checked by the platform's default trust manager.
        X509TrustManager platform = HttpClient.platformTrustManager();
        // The platform manager is looked up again on every server check.
        if (platform == null) {
            throw new CertificateException("no platform trust manager");
        }
        platform.checkServerTrusted(x509Certificates, s);
    }

    /**
     * An empty array lists no accepted issuers.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
