/*
 * Encodes text as UTF-8, then Base64 on a single line, since NO_WRAP adds no line breaks.
 */
package account.sdk.lib.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

    /** UTF-8 文本的 Base64（不换行）。 */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
