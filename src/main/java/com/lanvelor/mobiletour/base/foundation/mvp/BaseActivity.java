/*
 * Base activity that forwards each lifecycle callback to a lazily created ActivityDelegate and
 * runs a fixed setup sequence in onCreate. The delegate is created on first use by
 * getLifecycleDelegate, so every callback shares one instance. In onCreate the delegate is
 * notified first. Then come the bundle hook, the pre-init hook, setContentView with the layout id,
 * initViews2 and initViews, so subclasses can rely on views existing by the time the last two run.
 */
package com.lanvelor.mobiletour.base.foundation.mvp;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;

import mvp.base.ActivityDelegate;
import mvp.base.PageLayout;

/**
 * Activity基类, 生命周期回调交给代理类
 */
abstract public class BaseActivity extends LvmmBaseActivity implements PageLayout {

    /**
     * 生命周期回调代理类
     */
    public ActivityDelegate lifecycleDelegate;

    /**
     * 获取生命周期回调代理类
     */
    @NonNull
    public final ActivityDelegate getLifecycleDelegate () {
        // Lazy creation means whichever callback runs first builds the delegate; later calls reuse
        // the same object.
        if (lifecycleDelegate == null) {
            lifecycleDelegate = ActivityDelegate.create(this);
        }
        return lifecycleDelegate;
    }

    @CallSuper
    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is notified before any subclass hook, so it has seen onCreate before
        // initWithBundle or view setup run.
        getLifecycleDelegate().onCreate(savedInstanceState); // 生命周期回调
        initWithBundle(savedInstanceState);
        onPreInit(); // 调用init之前的准备初始化动作
        // The layout must be set before initViews2 and initViews, which work on the inflated
        // views.
        setContentView(getLayoutId());
        initViews2(); // 界面布局的初始化工作
        initViews();
    }

    public void onPreInit () {
    }

    /**
     * 处理进入时候带的参数
     *
     */
    public void initWithBundle (Bundle bundle) {
    }

    /**
     * 初始化界面
     */
    public abstract void initViews2 ();

    @Override
    @CallSuper
    public void onStart () {
        super.onStart();
        getLifecycleDelegate().onStart(); // 生命周期回调
    }

    @CallSuper
    @Override
    public void onRestart () {
        super.onRestart();
        getLifecycleDelegate().onRestart(); // 生命周期回调
    }

    @CallSuper
    @Override
    public void onResume () {
        super.onResume();
        getLifecycleDelegate().onResume(); // 生命周期回调
    }

    @CallSuper
    @Override
    public void onRestoreInstanceState (Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getLifecycleDelegate().onRestoreInstanceState(savedInstanceState); // 生命周期回调
    }

    @CallSuper
    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        getLifecycleDelegate().onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onPause () {
        super.onPause();
        getLifecycleDelegate().onPause(); // 生命周期回调
    }

    @CallSuper
    @Override
    public void onStop () {
        super.onStop();
        getLifecycleDelegate().onStop(); // 生命周期回调
    }

    @CallSuper
    @Override
    public void onDestroy () {
        // Teardown is in reverse order: the delegate is told about destruction before the
        // framework's onDestroy, while every other callback notifies it after super.
        getLifecycleDelegate().onDestroy();
        super.onDestroy();
    }


}
