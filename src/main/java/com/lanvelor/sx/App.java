package com.lanvelor.sx;

import android.app.Application;

import app.common.AppHolder;
import app.framework.lib.base.push.PushManager;
import app.ui.AnalyticsInitializer;
import app.util.ChannelUtil;

/**
 * 应用入口：启动时的初始化
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.getInstance().init(this);
        PushManager.register(this);
        new AnalyticsInitializer().initAnalytics(ChannelUtil.getChannel(this));
    }
}
