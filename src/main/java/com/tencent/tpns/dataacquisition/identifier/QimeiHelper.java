/*
 * Obtains the QIMEI from an optional analytics SDK reached by reflection, and caches it in a
 * static field. fetchQimei first asks the SDK's getQIMEI synchronously. Only when that yields
 * nothing does it start QimeiTask on a new thread, which registers a QimeiListener proxy, and then
 * it waits up to 300 ms on the shared lock. The listener, or a failing task, stores a value and
 * notifies that lock. initState is shared by initUserAction and fetchQimei: -1 after a failed
 * lookup or initialization stops both from trying again.
 */
package com.tencent.tpns.dataacquisition.identifier;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import app.util.feedback.AppLog;

public class QimeiHelper {
    private static final Object lock = new Object();

    private static String qimei = null;
    /**
     * 0 means not yet tried, 1 means the SDK class was found or initialized, and -1 means a
     * failure.
     */
    private static int initState = 0;

    public static String getQimei() {
        return qimei;
    }

    public static String setQimei(String s) {
        qimei = s;
        return s;
    }

    public static void notifyQimeiResult() {
        notifyQImeiResult();
    }

    private static void notifyQImeiResult() {
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Throwable t) {
                AppLog.info("notifyQImeiResult err: " + t);
            }

        }
    }

    private static void waitQImeiResult() {
        synchronized (lock) {
            try {
                AppLog.debug("waitQImeiResult before");
                // Bounded wait of 300 ms; fetchQimei then returns whatever qimei holds, which may
                // still be null.
                lock.wait(300L);
                AppLog.debug("waitQImeiResult done");
            } catch (Throwable t) {
                AppLog.info("waitQImeiResult err: " + t);
            }
        }
    }

    public static void initUserAction(Context context) {
        //If beacon sdk did not initialized, do not get qimei again.
        if (initState < 0) {
            return;
        }

        try {
            Class<?> userActionClass = Class.forName("com.tencent.beacon.event.UserAction");
            Method initMethod = userActionClass.getDeclaredMethod("initUserAction", Context.class);
            initMethod.invoke(userActionClass, context);
            AppLog.debug("initQIMEISdk");
            // This is set only after the initialization call returned. Any thrown error, including
            // a missing class, sets -1, and from then on fetchQimei returns an empty string.
            initState = 1;
        } catch (Throwable e) {
            initState = -1;
        }

    }

    public static class QimeiListener implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method == null) {
                notifyQimeiResult();
                return null;
            }

            try {
                if (method.getName().equals("onQimeiDispatch")) {
                    // The first argument is the identifier. A missing or null one stores nothing,
                    // and a value that is not a String fails the cast and is logged by the catch
                    // below.
                    if (args.length < 1 || args[0] == null) {
                        AppLog.info("onQimeiDispatch args error");
                        //No qimei From QimeiListener
                    } else {
                        setQimei((String) args[0]);
                        AppLog.debug("Get QIMEI From QimeiListener: " + QimeiHelper.getQimei());
                    }
                }
            } catch (Throwable e) {
                AppLog.info("onQimeiDispatch Error: " + e);
            }
            // Reached after every proxy call and after errors, so any callback ends the wait in
            // fetchQimei.
            notifyQimeiResult();
            return null;
        }
    }

    public static String fetchQimei() {
        // An empty string, as set by a failing QimeiTask, does not count as cached, so the next
        // call tries again.
        if (!TextUtils.isEmpty(qimei)) {
            return qimei;
        }
        if (initState < 0) {
            return "";
        }

        Class targetClass;
        try {
            targetClass = Class.forName("com.tencent.beacon.event.UserAction");
            initState = 1;
        } catch (Throwable e) {
            //ignore this error
            initState = -1;
            return "";
        }

        //获取qimei
        try {
            Method qimeiMethod = targetClass.getDeclaredMethod("getQIMEI");
            // A non-null result is cast to String. A result of another type throws, is logged
            // below, and the current qimei is returned.
            Object result = qimeiMethod.invoke(targetClass);
            if (result != null) {
                qimei = (String) result;
                AppLog.debug("UserAction getQIMEI: " + qimei);
            }
            // Falls back to the asynchronous listener only when the synchronous call gave null or
            // an empty string.
            if (TextUtils.isEmpty(qimei)) {
                Thread t = new Thread(new QimeiTask(targetClass));
                t.start();
                waitQImeiResult();
            }
        } catch (Throwable e) {
            AppLog.info("UserAction getQIMEI fail: " + e);
        }

        // Example: the synchronous call returns null and no callback arrives within 300 ms, so
        // qimei is still null and null is returned.
        return qimei;
    }
}
