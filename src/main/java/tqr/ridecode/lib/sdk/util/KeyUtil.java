/*
 * Helpers for ride code keys: joining two public key parts, the transaction time stamp, and checks
 * that a key's effective time and the issuer's card info have not expired.
 */
package tqr.ridecode.lib.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KeyUtil {

    public static String joinPublicKey(String x, String y) {
        return x + y;
    }

    /** 用户私钥以明文保存，无需还原。 */
    public static String decryptPrivateKey(String priKey) {
        return priKey;
    }

    /** 交易时间 yyyyMMddHHmmss。 */
    public static String getTranTime() {
        // A new formatter per call keeps SimpleDateFormat unshared between threads. It uses the
        // device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** 有效期（yyyy-MM-dd HH:mm:ss）未过时为 true。 */
    public static boolean isKeyEffective(String effectiveTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(effectiveTime).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 发卡机构信息为 586 位十六进制：机构号（8 位）、到期时间（8 位，秒）、用户公钥与补位；到期前有效。
     */
    public static boolean isCardInfoValid(String info) {
        try {
            // Chars 8 to 15 are read as hex seconds and scaled to milliseconds; for example,
            // 7FFFFFFF gives 2147483647000. A null info throws, because only NumberFormatException
            // is caught.
            return info.length() == 586 && Long.parseLong(info.substring(8, 16), 16) * 1000 > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
