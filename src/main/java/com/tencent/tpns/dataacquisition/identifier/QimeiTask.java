/*
 * Runs on the worker thread that QimeiHelper.fetchQimei starts. It wraps a
 * QimeiHelper.QimeiListener in a dynamic proxy that implements the SDK's async listener interface,
 * then passes the proxy to the SDK's getQimei. The SDK's callback can then store the value and
 * wake the waiting caller.
 */
package com.tencent.tpns.dataacquisition.identifier;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.util.feedback.AppLog;

/**
 * Requests the QIMEI asynchronously through a listener proxy.
 */
public final class QimeiTask implements Runnable {

    public final Class targetClass;

    public QimeiTask(Class targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        try {
            Class listenerClass = Class.forName("com.tencent.beacon.qimei.IAsyncQimeiListener");
            InvocationHandler invocationHandler = new QimeiHelper.QimeiListener();
            Object listenerInstance = Proxy
                    .newProxyInstance(targetClass.getClassLoader(),
                            new Class[]{listenerClass}, invocationHandler);

            Method qimeiMethod = targetClass
                    .getDeclaredMethod("getQimei", listenerClass);
            qimeiMethod.invoke(targetClass, listenerInstance);
        } catch (Throwable e) {
            AppLog.info("Call secondQimeiMethod Method Error: " + e);
            // On any failure, storing an empty string and notifying releases a caller that is
            // already waiting, rather than leaving it to the 300 ms timeout.
            QimeiHelper.setQimei("");
            QimeiHelper.notifyQimeiResult();
        }
    }
}
