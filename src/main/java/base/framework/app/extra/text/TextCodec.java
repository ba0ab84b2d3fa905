/*
 * Converts QR content between text and byte strings in which each char holds one byte.
 */
package base.framework.app.extra.text;

import java.nio.charset.StandardCharsets;

/**
 * 二维码内容编码：escape 把十六进制内容还原成字节（每个字符一个字节，ISO-8859-1），
 * prepare 让内容按字节写入二维码（超出单字节的字符先按 UTF-8 展开成字节）。
 */
public class TextCodec {

    public static String escape(String text) {
        // Odd length or any non-hex character returns the text unchanged; an empty string returns
        // empty.
        if (text.length() % 2 != 0 || !text.matches("[0-9A-Fa-f]*")) {
            return text;
        }
        char[] bytes = new char[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each digit pair becomes one char 0..255: "41ff" gives the chars 0x41 and 0xFF.
            bytes[i] = (char) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes);
    }

    public static String prepare(String text) {
        for (int i = 0; i < text.length(); i++) {
            // One char above 0xFF turns the whole text into its UTF-8 bytes as chars: "中" becomes
            // 0xE4 0xB8 0xAD.
            if (text.charAt(i) > 0xFF) {
                return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
            }
        }
        return text;
    }
}
