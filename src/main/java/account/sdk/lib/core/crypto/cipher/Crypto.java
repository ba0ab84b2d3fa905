/*
 * Encrypts UTF-8 text with AES in ECB mode with PKCS5 padding under a hex-encoded key and returns
 * the ciphertext as uppercase hex; errors from the security API come back as
 * IllegalStateException.
 */
package account.sdk.lib.core.crypto.cipher;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求报文加密：AES（ECB，PKCS5 填充），密钥为 32 位十六进制串，密文为大写十六进制串。
 */
public class Crypto {

    public static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexToBytes(key), "AES"));
            StringBuilder out = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                // b & 0xff maps a negative byte into 0..255, so -1 prints as FF.
                out.append(String.format("%02X", b & 0xff));
            }
            return out.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits per byte, so 32 digits give a 16-byte AES-128 key; an odd trailing digit
        // is ignored.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
