/*
 * Runs process-wide setup in a fixed order: app holder, push, analytics tagged with the install
 * channel, screen density, per-activity width adaptation, location, then the shop SDK.
 */
package com.lanvelor.sx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.common.AppHolder;
import app.framework.lib.base.push.PushManager;
import app.ui.AnalyticsInitializer;
import app.util.ChannelUtil;
import app.map.district.LocationHelper;
import app.map.district.ScreenAdapter;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

/**
 * 应用入口：启动时的初始化
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so every later step starts with the app holder already initialized.
        AppHolder.getInstance().init(this);
        PushManager.register(this);
        new AnalyticsInitializer().initAnalytics(ChannelUtil.getChannel(this));
        // 屏幕适配：每个页面按 375dp 设计宽度
        ScreenAdapter.initDensity(this);
        // Only onActivityCreated does any work; it fires from inside each activity's
        // super.onCreate, so width adaptation is applied before any layout the activity inflates
        // after that call.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { ScreenAdapter.adaptWidth(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        // 启动时定位一次，存入本地
        LocationHelper.getInstance().initWithContext(this);
        // 有赞商城：启动时初始化，网页的退出登录（yjyLogout）据此注销有赞用户
        YouzanSDK.init(this, "YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());
    }
}
