/*
 * Thin wrappers over android.util.Base64 with DEFAULT flags, so encoded text contains line breaks.
 */
package app.util;

import android.util.Base64;

public abstract class Base64Util {

    public static byte[] decodeBase64(String src) throws Exception {
        return Base64.decode(src, Base64.DEFAULT);
    }

    public static String encodeBase64(byte[] src) throws Exception {
        return Base64.encodeToString(src, Base64.DEFAULT);
    }
}
