/*
 * Builds one SslConfig from a bundled certificate and one from the system store, then checks which
 * of them accepts that certificate. It also checks that an empty certificate stream is refused.
 */
package app.http.ssl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** TLS trust from the given certificates, else from the system store. */
@RunWith(RobolectricTestRunner.class)
public class SslUtilsTest {

    @Test
    public void givenCertificatesAreTrustedAndTheSystemStoreIsTheDefault() throws Exception {
        // Each getResourceAsStream call opens a fresh stream, since reading the certificate
        // consumes it. The file is looked up next to this class.
        X509Certificate[] chain = {(X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("server-cert.pem"))};
        SslConfig pinned = new SslConfig(SslUtils.createSslConfig(getClass().getResourceAsStream("server-cert.pem"), null, null));
        assertNotNull(pinned.getSocketFactory());
        pinned.getTrustManager().checkServerTrusted(chain, "ECDHE_ECDSA");

        SslConfig system = new SslConfig(SslUtils.createSslConfig(null, null, null));
        // The system store does not hold this certificate, so the same chain is rejected.
        assertThrows(CertificateException.class, () -> system.getTrustManager().checkServerTrusted(chain, "ECDHE_ECDSA"));
        assertThrows(IllegalArgumentException.class,
                () -> SslUtils.createSslConfig(new ByteArrayInputStream(new byte[0]), null, null));
    }
}
