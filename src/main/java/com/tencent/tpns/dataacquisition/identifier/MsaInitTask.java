/*
 * Runs on a worker thread that OaidHelper.fetchOaid starts. It registers a reflective listener
 * with the identifier SDK so the SDK's callback can store the OAID and wake the waiting caller. If
 * any step fails, it stores an empty OAID and wakes the caller itself.
 */
package com.tencent.tpns.dataacquisition.identifier;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.util.feedback.AppLog;

/**
 * Call SDK Method
 */
public final class MsaInitTask implements Runnable {

    public final Class targetClass;

    public final Context context;

    public MsaInitTask(Class targetClass, Context context) {
        this.targetClass = targetClass;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Class listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            InvocationHandler invocationHandler = new OaidHelper.MsaOaidListener();
            // Every method called on the proxy, including the SDK's callback, is routed to
            // MsaOaidListener.invoke.
            Object listenerInstance = Proxy
                    .newProxyInstance(targetClass.getClassLoader(),
                            new Class[]{listenerClass}, invocationHandler);

            Method initSdk = targetClass
                    .getDeclaredMethod("InitSdk", Context.class,
                            boolean.class, listenerClass);
            initSdk.invoke(targetClass, context, true, listenerInstance);
        } catch (Throwable e) {
            AppLog.info("Call MSA Method Error: " + e);
            // Clearing the OAID and notifying releases a fetchOaid caller that is already waiting,
            // instead of leaving it to run out its 300 ms timeout.
            OaidHelper.setOaid("");
            OaidHelper.notifyOaidResult();
        }
    }
}
