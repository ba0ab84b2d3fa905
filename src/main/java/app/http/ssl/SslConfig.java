/*
 * Splits a socket factory and trust manager pair, as returned by SslUtils.createSslConfig, into
 * named fields.
 */
package app.http.ssl;

import android.util.Pair;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Holds the socket factory and trust manager of an SSL setup.
 */
public final class SslConfig {
    public final SSLSocketFactory socketFactory;
    public final X509TrustManager trustManager;

    /**
     * first must be the socket factory and second the trust manager it was built with; a null pair
     * throws.
     */
    public SslConfig(Pair<SSLSocketFactory, X509TrustManager> config) {
        this.socketFactory = config.first;
        this.trustManager = config.second;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
