/*
 * Holds one app-wide static flag, debugMode, which stays false until set.
 */
package app.common;

/**
 * 类说明：应用配置
 */
public class AppConfig {
    public static boolean debugMode;
}
