/*
 * Writes info and debug messages through android.util.Log using one shared Settings object. init
 * sets the default tag and returns that Settings for chained configuration. info and d print only
 * while the level is FULL, and they put thread and caller details in front of each message.
 */
package com.lanvelor.mobiletour.base.foundation.utils.logutils;

import android.util.Log;

/**
 * 日志输出：按 init 设置的级别经 android.util.Log 打印
 */
public final class Logger {

    private static final Settings settings = new Settings();

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void info(String tag, String msg) {
        // A null tag falls back to the one given to init; at level NONE nothing is written.
        if (settings.logLevel == LogLevel.FULL) Log.i(tag == null ? settings.tag : tag, settings.prefix() + msg);
    }

    public static void d(String tag, String msg) {
        if (settings.logLevel == LogLevel.FULL) Log.d(tag == null ? settings.tag : tag, settings.prefix() + msg);
    }

    public enum LogLevel {
        FULL, NONE
    }

    public static final class Settings {
        String tag = "";
        int methodCount = 2;
        boolean showThreadInfo = true;
        LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings hideThreadInfo() {
            showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * 线程名与调用方法（methodCount 层）放在每条日志之前
         */
        String prefix() {
            StringBuilder sb = new StringBuilder();
            if (showThreadInfo) sb.append('[').append(Thread.currentThread().getName()).append("] ");
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // The first three trace entries are skipped. With methodCount 2, entries 3 and 4 are
            // printed, and the i + 3 < length bound stops early when the trace is shorter.
            for (int i = 0; i < methodCount && i + 3 < trace.length; i++) {
                StackTraceElement e = trace[i + 3];
                sb.append(e.getClassName()).append('.').append(e.getMethodName()).append('(').append(e.getFileName()).append(':').append(e.getLineNumber()).append(") ");
            }
            return sb.toString();
        }
    }
}
