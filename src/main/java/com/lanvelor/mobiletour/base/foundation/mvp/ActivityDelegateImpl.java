/*
 * Keeps AppHolder's shared collection of live activities in step with the lifecycle. The owning
 * activity is added when it is created and removed when it is destroyed, and every other callback
 * does nothing.
 */
package com.lanvelor.mobiletour.base.foundation.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.common.AppHolder;
import mvp.base.ActivityDelegate;

/**
 * 生命周期代理：维护AppHolder中存活的Activity
 */
public class ActivityDelegateImpl extends ActivityDelegate {

    private final Context context;

    public ActivityDelegateImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only Activity contexts are added, and the contains check keeps an activity from being
        // listed twice if onCreate is delivered again.
        if (context instanceof Activity && !AppHolder.getInstance().getActivities().contains(context)) {
            AppHolder.getInstance().getActivities().add((Activity) context);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        // Removal is attempted even for a context that was never added; in that case the
        // collection is left unchanged.
        AppHolder.getInstance().getActivities().remove(context);
    }
}
