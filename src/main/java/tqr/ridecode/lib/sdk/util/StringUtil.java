/*
 * Formats numbers and strings as digit text: fixed-width radix strings, and uppercase hex of UTF-8
 * bytes.
 */
package tqr.ridecode.lib.sdk.util;

import java.nio.charset.StandardCharsets;

public class StringUtil {

    /** value 的 radix 进制串，左补 0 到 width 位。 */
    public static String toRadixString(long value, int radix, int width) {
        StringBuilder out = new StringBuilder(Long.toString(value, radix));
        // This only pads and never truncates. For example, 255 in radix 16 with width 4 gives ff
        // and then 00ff; digits above 9 stay lowercase.
        while (out.length() < width) {
            out.insert(0, '0');
        }
        return out.toString();
    }

    /** 值的 UTF-8 字节的大写十六进制串。 */
    public static String encodeValue(String value) {
        StringBuilder out = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            // Masking keeps each byte in 0 to 255, so each byte gives two digits; é becomes C3A9.
            out.append(String.format("%02X", b & 0xff));
        }
        return out.toString();
    }
}
