/*
 * Creates and checks RSA signatures over string content, with keys and signatures passed as Base64
 * text through Base64Util. The useTwoRsa flag picks SHA256WithRSA when true and SHA1WithRSA when
 * false, so sign and verify must be called with the same choice.
 */
package app.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSignUtils extends Base64Util {
    //签名算法
    public static final String sha1WithRsa = "SHA1WithRSA";
    public static final String sha256WithRsa = "SHA256WithRSA";

    public static String sign(String content, String priKey, boolean useTwoRsa) throws Exception {
        //base64格式的私钥解码
        byte[] priKeyb = Base64Util.decodeBase64(priKey);
        // The private key must be Base64 of a PKCS#8 encoding; a malformed key throws from
        // generatePrivate to the caller.
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(priKeyb);
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        PrivateKey myprikey = keyf.generatePrivate(pkcs8EncodedKeySpec);

        Signature Sver = Signature.getInstance(useTwoRsa ? sha256WithRsa : sha1WithRsa);
        Sver.initSign(myprikey);
        // getBytes() uses the platform default charset, so signer and verifier must share it for
        // non-ASCII content.
        Sver.update(content.getBytes());
        byte[] outbyte = Sver.sign();
        return Base64Util.encodeBase64(outbyte);
    }

    public static boolean verify(String content, String pubKey, String sign, boolean useTwoRsa)
            throws Exception {
        //base64格式的公钥解码
        byte[] pubKeyb = Base64Util.decodeBase64(pubKey);
        // The public key must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKeyb);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Signature signature = Signature.getInstance(useTwoRsa ? sha256WithRsa : sha1WithRsa);
        signature.initVerify(publicKey);
        signature.update(content.getBytes());
        byte[] signatureByte = Base64Util.decodeBase64(sign);
        // Returns false for a well-formed signature that does not match; a malformed one can throw
        // instead.
        return signature.verify(signatureByte);
    }
}
