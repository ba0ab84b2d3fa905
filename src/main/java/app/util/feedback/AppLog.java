/*
 * Gates logging through one static flag in front of Logger. Every output method checks enabled and
 * does nothing while it is false, which is its default until setEnabled(true) is called.
 */
package app.util.feedback;

import com.lanvelor.mobiletour.base.foundation.utils.logutils.Logger;

/**
 * 日志
 * 1、使用com.lanvelor.mobiletour.base.foundation.utils.logutils.Logger打印日志
 * 2、日志级别：FULL-全部输出，NONE-不输出
 */
public final class AppLog {
    public static boolean enabled;

    public static void info(String msg) {
        if (enabled) {
            Logger.info(getTag(), msg);
        }
    }

    /**
     * The WithTag variants use the caller's tag in place of getTag().
     */
    public static void infoWithTag(String tag, String msg) {
        if (enabled) {
            Logger.info(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Logger.d(getTag(), msg);
        }
    }

    public static void debugWithTag(String tag, String msg) {
        if (enabled) {
            Logger.d(tag, msg);
        }
    }

    //打印模式：全部
    public static final void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
        if (AppLog.enabled) {
            // Enabling also configures Logger with the default tag, no method-call frames and no
            // thread info; disabling only clears the flag and leaves that configuration in place.
            Logger.Settings config = Logger.init(getTag());
            config.methodCount(0);
            config.hideThreadInfo();
            config.logLevel(AppLog.enabled ? Logger.LogLevel.FULL : Logger.LogLevel.NONE);
        }
    }

    public static String getTag() {
        return "kc";
    }
}
