/*
 * Produces lowercase hex, two characters per byte; masking with 0xff turns byte -1 into "ff".
 */
package tqr.ridecode.lib.sdk.core.common;

public class HexUtil {

    public static String toHexString(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
