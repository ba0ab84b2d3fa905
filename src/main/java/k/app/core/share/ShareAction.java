/*
 * Example: formatUrl(" a b ") returns "a%20b"; all other characters are left unencoded.
 */
package k.app.core.share;

/**
 * 分享动作的基类：分享前整理链接。
 */
public class ShareAction {

    /**
     * 去掉首尾空白，链接中的空格写成 %20；null 原样返回。
     */
    public String formatUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }
}
