/*
 * Null-tolerant string checks and UTF-8 byte counting.
 */
package app.util;

import java.nio.charset.StandardCharsets;

/**
 * 字符串工具
 */
public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(String s) {
        // trim strips only characters up to U+0020, so a full-width space U+3000 does not count as
        // blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * UTF-8 编码后的字节数
     */
    public static int byteLength(String s) {
        // Counts encoded bytes, not chars: "a中" gives 1 + 3 = 4.
        return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
    }
}
