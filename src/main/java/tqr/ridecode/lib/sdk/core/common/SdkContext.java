/*
 * Shares one SM2 domain, built at class load, and one lazily created key pair generator seeded
 * with SecureRandom.
 */
package tqr.ridecode.lib.sdk.core.common;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;

import java.security.SecureRandom;

/** SDK 的共用对象：SM2 曲线与用户密钥对生成器。 */
public class SdkContext {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    /**
     * Public and static, so the codec uses the same curve parameters without touching the
     * singleton.
     */
    public static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());

    private static SdkContext instance;

    public final ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();

    private SdkContext() {
        keyPairGenerator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
    }

    /**
     * synchronized ensures that concurrent first calls still create only one instance.
     */
    public static synchronized SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }
}
