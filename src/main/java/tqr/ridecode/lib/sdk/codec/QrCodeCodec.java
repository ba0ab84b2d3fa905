/*
 * Signs the concatenated hex fields with an SM2 private key on the shared curve from SdkContext
 * and appends the signature; verifySign checks such a signature against an uncompressed public
 * key.
 */
package tqr.ridecode.lib.sdk.codec;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;

import tqr.ridecode.lib.sdk.core.common.SdkContext;

/**
 * 乘车码编码与验签（SM2，签名为 r||s 的十六进制）。
 * 二维码内容 = 码头 + 发卡机构信息 + 生码时间 + 用户私钥对前三者的签名，均为十六进制。
 */
public class QrCodeCodec {

    /** pubKey 是 priKey 所属密钥对的公钥（X||Y）；签名方由私钥算出同一公钥。 */
    public String generate(String header, String genTime, String cardIssuingInfo, String priKey, String pubKey) {
        // The concatenation order differs from the parameter order: cardIssuingInfo comes before
        // genTime.
        String body = header + cardIssuingInfo + genTime;
        // Plain encoding gives r||s as two 32-byte values, which is 64 bytes or 128 hex characters
        // on this curve.
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(true, new ParametersWithRandom(
                new ECPrivateKeyParameters(new BigInteger(priKey, 16), SdkContext.DOMAIN), new SecureRandom()));
        // body must be even-length hex; otherwise Hex.decode throws, and nothing here catches it.
        byte[] data = Hex.decode(body);
        signer.update(data, 0, data.length);
        try {
            return body + Hex.toHexString(signer.generateSignature());
        } catch (CryptoException e) {
            // If signing fails, the body is returned with no signature.
            return body;
        }
    }

    /** data 为十六进制数据，publicKey 为签名方公钥 X||Y。 */
    public boolean verifySign(String data, String signature, String publicKey) {
        try {
            SM2Signer verifier = new SM2Signer(PlainDSAEncoding.INSTANCE);
            verifier.init(false, new ECPublicKeyParameters(
                    SdkContext.DOMAIN.getCurve().decodePoint(Hex.decode("04" + publicKey)), SdkContext.DOMAIN));
            byte[] bytes = Hex.decode(data);
            verifier.update(bytes, 0, bytes.length);
            return verifier.verifySignature(Hex.decode(signature));
        } catch (RuntimeException e) {
            // Malformed hex or a point that is not on the curve ends here as false.
            return false;
        }
    }
}
