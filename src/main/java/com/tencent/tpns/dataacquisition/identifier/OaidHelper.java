/*
 * Obtains the OAID from an optional SDK that is reached only by reflection, and caches it in a
 * static field. fetchOaid returns a cached non-empty value at once. Otherwise it looks up the SDK
 * helper class, starts MsaInitTask on a new thread and waits on the shared lock for up to 300 ms.
 * MsaOaidListener is called through a proxy when the SDK reports; it stores the value and notifies
 * the lock, so the caller returns whatever was stored by then, possibly null. initState is shared
 * with initJLibrary: it holds 1 once the SDK was found or initialized and -1 after a failure,
 * which stops further attempts.
 */
package com.tencent.tpns.dataacquisition.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import app.util.feedback.AppLog;

/**
 * Get OAID Info
 */
public class OaidHelper {

    private static final Object lock = new Object();

    /**
     * Volatile because it is written from the worker or callback thread and read by the thread
     * returning from fetchOaid.
     */
    private static volatile String oaid = null;
    private static int initState = 0;

    public static String getOaid() {
        return oaid;
    }

    public static String setOaid(String value) {
        oaid = value;
        return value;
    }

    public static void notifyOaidResult() {
        notifyResult();
    }

    private static void notifyResult() {
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Throwable t) {
                AppLog.info("notifyResult err: " + t);
            }
        }
    }

    private static void waitResult() {
        synchronized (lock) {
            try {
                AppLog.debug("waitResult before");
                // The wait is bounded at 300 ms, and a timeout is treated like a result: fetchOaid
                // then reads whatever oaid holds.
                lock.wait(300);
                AppLog.debug("waitResult done");
            } catch (Throwable t) {
                AppLog.info("waitResult err: " + t);
            }
        }
    }

    public static void initJLibrary(Context context, String str) {
        try {
            Class<?> jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method initEntry = jLibraryClass.getDeclaredMethod("InitEntry", new Class[]{Context.class});
            initEntry.invoke(jLibraryClass, new Object[]{context});
            // Any reflective failure sets -1 instead, which also makes every later fetchOaid call
            // return an empty string.
            initState = 1;
            AppLog.debug("initOAIDSdk");
        } catch (Throwable e) {
            initState = -1;
        }
        if (initState > 0) {
            // WebView.setDataDirectorySuffix exists only from API level 28, and the suffix is
            // applied only after the entry call succeeded.
            if (Build.VERSION.SDK_INT >= 28) {
                WebView.setDataDirectorySuffix(str);
            }
        }
    }

    public static class MsaOaidListener implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method == null) {
                notifyOaidResult();
                return null;
            }

            try {
                if (method.getName().equals("OnSupport")) {
                    // The second argument is taken as the supplier object whose getOAID is read.
                    // With fewer arguments nothing is stored, but the caller is still notified
                    // below.
                    if (args.length < 2) {
                        AppLog.info("OnSupport args length error");
                        //No oaid result
                    } else {
                        Class idSupplier = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                        Method getOAIDMethod = idSupplier.getDeclaredMethod("getOAID");
                        Object result = getOAIDMethod.invoke(args[1]);
                        // A null result leaves any previously stored value untouched.
                        if (result != null) {
                            setOaid((String) result);
                            AppLog.debug("Get Oaid From MdidSdk: " + OaidHelper.getOaid());
                        }
                    }
                }
            } catch (Throwable e) {
                AppLog.info("OnSupport Error: " + e);
            }
            // Notifies after every proxy call, not only OnSupport, and also after errors, so any
            // callback ends the wait in fetchOaid.
            notifyOaidResult();
            return null;
        }
    }

    public static String fetchOaid(Context context) {
        // An empty string, such as the one stored by a failed MsaInitTask, does not count as
        // cached, so the next call starts a new fetch.
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        //If init state is error, do not get oaid again
        if (initState < 0) {
            return "";
        }

        Class targetClass;
        try {
            targetClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            initState = 1;
        } catch (Throwable e) {
            //ignore this error
            AppLog.debug("Not Found MSA OAID");
            initState = -1;
            return "";
        }

        // A new thread is started on every call that gets this far.
        Thread t = new Thread(new MsaInitTask(targetClass, context));
        t.start();

        waitResult();

        // This can be null when neither the listener nor MsaInitTask stored a value within the 300
        // ms wait.
        return oaid;
    }
}
