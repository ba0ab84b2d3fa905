/*
 * Builds TLS pieces from the JDK security APIs: a hostname verifier that wraps the platform
 * default, client key managers loaded from a key store, and X.509 trust managers taken from either
 * the system store or supplied certificates. createSslConfig combines these into an SSLContext and
 * returns its socket factory together with the trust manager it was initialised with. Checked
 * security and I/O errors are mostly rethrown as AssertionError. Empty certificate input or an
 * unexpected trust manager layout surfaces as an unchecked argument or state exception instead.
 */
package app.http.ssl;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    public static HostnameVerifier createPlatformHostnameVerifier() {
        // The platform default is captured once here, so later changes to the default verifier do
        // not affect the returned one.
        final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return platformVerifier.verify(hostname, session);
            }
        };
    }

    /**
     * @param certInputStream trusted certificates, or null for the system defaults
     * @param pkInputStream   privite key
     * @param pkPassword      privite key password
     */
    public static Pair<SSLSocketFactory, X509TrustManager> createSslConfig(InputStream certInputStream, InputStream pkInputStream,
                                                                           String pkPassword) {

        KeyManager[] keyManagers = null;
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Client keys are loaded only when both the stream and the password are given;
            // otherwise the context gets no key managers.
            if (pkInputStream != null && pkPassword != null) {
                // The key store is always read as BKS, whatever format the stream holds.
                keyManagers = loadKeyManagers( pkInputStream, pkPassword.toCharArray(), "BKS");
            }
            X509TrustManager trustManager;
            if (certInputStream==null){
                trustManager = defaultTrustManager();
            }else{
                trustManager = trustManagerFromCerts(certInputStream);
            }
            // A null SecureRandom lets the context use its default source of randomness.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            return new Pair<SSLSocketFactory, X509TrustManager>(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            // Security failures from loadKeyManagers and trustManagerFromCerts also land here,
            // while the IllegalArgumentException for an empty certificate stream passes through
            // unchanged.
            throw new AssertionError(e);
        }
    }

    public static KeyManager[] loadKeyManagers(InputStream in, char[] password,String keystoreType) throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(keystoreType);
        try {
            // The same password unlocks the store and, through the factory, the private keys
            // inside it.
            keyStore.load(in, password);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);
            return keyManagerFactory.getKeyManagers();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static KeyStore newEmptyKeyStore() throws GeneralSecurityException {
        try {
            KeyStore result = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream initialises an empty store; setCertificateEntry fails on
            // a store that was never loaded.
            result.load( /* InputStream= */null, /* password= */ null);
            return result;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }


    public static SSLSocketFactory newSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    public static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's installed CA certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required, because the method can return only one.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    public static X509TrustManager trustManagerFromCerts(InputStream inputStream) throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(
                inputStream);
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }
        KeyStore keyStore = newEmptyKeyStore();
        int index = 0;
        for (Certificate certificate : certificates) {
            // Aliases are just positions: three certificates in the stream become entries "0", "1"
            // and "2".
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }
        TrustManagerFactory tmFact = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Every certificate stored above becomes a trust anchor for the resulting manager.
        tmFact.init(keyStore);
        TrustManager[] trustManagers = tmFact.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    public static X509TrustManager systemTrustManager() {
        return defaultTrustManager();
    }
}
