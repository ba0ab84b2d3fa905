/*
 * Obtains the Turing DID from an optional SDK located by reflection. detectTuringService loads the
 * service class and the result-interface class into static fields; it yields 1 if both load and -1
 * otherwise, and sdkState caches that outcome. initTuringDid builds a config through the SDK's
 * builder and passes it to the service's init, until one init succeeds. getTuringDid prefers the
 * SDK's cached result, then the value kept in tdid. Otherwise it runs TuringDidFetcher on a new
 * thread and waits for it up to 4 seconds. Both public entry points are synchronized on the class.
 */
package com.tencent.tpns.dataacquisition.identifier;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.util.feedback.AppLog;

/**
 * 获取图灵id
 *
 */
public class TuringDidHelper {

  private static String tdid = null;

  private static Class<?> serviceClass;

  private static Class<?> didInterfaceClass;

  /**
   * 0 until detection runs, then 1 when both SDK classes loaded, or -1 when either failed.
   * setSdkState lets TuringDidFetcher record its own detection here.
   */
  private static int sdkState = 0;

  /**
   * Set only after init returned without throwing, so a failed init is retried on the next call.
   */
  private static boolean initDone = false;

  public static Class getTuringDidClass() {
    return serviceClass;
  }

  public static Class getTuringDidInterface() {
    return didInterfaceClass;
  }

  public static int setSdkState(int state) {
    sdkState = state;
    return sdkState;
  }

  public static int getSdkState() {
    return sdkState;
  }

  public static int detectTuringDid() {
    return detectTuringService();
  }

  /**
   * 初始化图灵id
   * @param context application
   */
  public static synchronized void initTuringDid(Context context) {
    if (context == null) {
      return;
    }
    if (sdkState == 0) {
      // Detection runs only while the state is 0. Once it is -1, no later call probes again unless
      // setSdkState changes it.
      sdkState = detectTuringService();
    }
    if (sdkState == 1) {
      if (initDone) {
        return;
      }
      try {
        Class<?> configClass = Class.
            forName("com.tencent.turingfd.sdk.mta.TuringDIDConfig");

        Method newBuilderMethod = configClass.getDeclaredMethod("newBuilder", Context.class);
        Object builder = newBuilderMethod.invoke(configClass, context);
        Class<?> builderClass = Class.forName("com.tencent.turingfd.sdk.mta.TuringDIDConfig$Builder");
        Method buildMethod = builderClass.getDeclaredMethod("build");
        Object config = buildMethod.invoke(builder);

        // init is looked up with the config class as its parameter type, matching the object built
        // just above.
        Method initMethod = serviceClass.getDeclaredMethod("init", configClass);
        initMethod.invoke(serviceClass, config);
        initDone = true;
      } catch (Throwable e) {
        AppLog.info("TuringFD init exception" + e.toString());
      }
    }

  }

  /**
   * 获取图灵id
   * @param context application
   * @return 图灵id
   */
  public static synchronized String getTuringDid(Context context) {
    if (context == null) {
      return null;
    }
    if (sdkState == 0) {
      sdkState = detectTuringService();
    }
    if (sdkState == 1) {
      try {
        // 获取 ITuringDID
        Method getTdid = serviceClass.getDeclaredMethod("getTuringDIDCached", Context.class);
        Object iTdid = getTdid.invoke(serviceClass, context);
        // The cached result is used only when its error code is 0; the int cast unboxes the
        // returned value. A null interface class or a non-zero code goes to the synchronous path.
        if (didInterfaceClass != null &&
                (int)didInterfaceClass.getDeclaredMethod("getErrorCode").invoke(iTdid) == 0) {
          // 从cache获取 tdid
          AppLog.info("get tdid from getTuringDIDCached");
          Object tdidTicket = didInterfaceClass.getDeclaredMethod("getOpenIdTicket").invoke(iTdid);
          // An empty ticket keeps the earlier tdid, which may be null.
          if (!TextUtils.isEmpty(tdidTicket.toString())) {
            tdid = tdidTicket.toString();
            return tdid;
          } else {
            return tdid;
          }
        } else {
          // 同步获取 tdid
          if (!TextUtils.isEmpty(tdid)) {
            return tdid;
          } else {
            // Blocks for up to 4 seconds while holding the class lock, so other callers of both
            // synchronized methods wait as well.
            tdid = fetchTdidInThread(context);
            if (!TextUtils.isEmpty(tdid)) {
              AppLog.debug("Get tdid by thread within 4s succeed");
            } else {
              AppLog.debug("Get tdid by thread within 4s failed");
            }
            return tdid;
          }
        }
      } catch (Throwable e) {
        AppLog.info("TuringFD get tdid exception" + e);
      }
      // Reached after an exception, and returns whatever tdid already held.
      return tdid;
    } else {
      AppLog.info("No TuringFD service");
    }
    // null, not an empty string, means the context was null or the SDK was not detected.
    return null;
  }

  private static String fetchTdidInThread(Context context) {
    //开启线程获取tdid
    TuringDidHelper.TuringDidFetcher mRunnable = new TuringDidHelper.TuringDidFetcher(context);
    //new Thread into runnable
    Thread t = new Thread(mRunnable);
    //start thread
    t.start();
    //wait up to 4 seconds for the thread to finish
    try {
      // join returns after 4000 ms even if the fetcher is still running. A result the fetcher sets
      // after that stays in the fetcher and never reaches tdid.
      t.join(4000);
    } catch (Throwable e) {
      AppLog.info("t.join()" + e.toString());
    }
    // getTdid is synchronized, pairing with setTdid on the worker thread so that a value written
    // there is visible here.
    return mRunnable.getTdid();
  }

  public static class TuringDidFetcher implements Runnable {

    private Context context;
    private String tdid;

    public TuringDidFetcher(Context context) {
      this.context = context;
    }

    /**
     * 获取图灵id
     * @return 图灵id
     */
    synchronized public String getTdid() {
      return tdid;
    }

    synchronized public void setTdid(String  tdid) {
      this.tdid = tdid;
    }

    @Override
    public void run() {
      // The runnable is public and may run without getTuringDid having probed, so it runs
      // detection itself when no state is recorded.
      if (getSdkState() == 0) {
        setSdkState(detectTuringDid());
      }
      if (getSdkState() == 1) {
        try {
          // 获取 ITuringDID
          Method getTdid = getTuringDidClass().
                  getDeclaredMethod("getTuringDID", Context.class);
          Object iTdid = getTdid.invoke(getTuringDidClass(), context);
          Object errorCode = getTuringDidInterface().getDeclaredMethod("getErrorCode").invoke(iTdid);
          // A non-zero code leaves the fetcher's tdid null, so the caller receives null.
          if (( (int) errorCode ) != 0) {
            AppLog.info("TuringDID get errorCode: " + errorCode);
            return;
          }
          Object tdidTicket = getTuringDidInterface().getDeclaredMethod("getOpenIdTicket").invoke(iTdid);
          AppLog.info("Get tdid ticket : " + tdidTicket.toString());
          setTdid(tdidTicket.toString());
        } catch (Throwable e) {
          AppLog.info("Catch exception: " + e.toString());
        }
      }
    }
  }







  private static int detectTuringService() {
    try {
      // Both classes must load. If the service class loads but the interface does not,
      // serviceClass stays set yet -1 is returned.
      serviceClass = Class.forName(
              "com.tencent.turingfd.sdk.mta.TuringDIDService");
      didInterfaceClass = Class.forName("com.tencent.turingfd.sdk.mta.ITuringDID");
      return 1;
    } catch (Throwable e) {
      AppLog.info("No TuringFD dependency");
      return -1;
    }
  }

}
