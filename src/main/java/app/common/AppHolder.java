/*
 * Process-wide singleton holding the Application passed to init and a list of activities;
 * getApplication and getContext return null until init runs.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用上下文与当前存活的Activity
 */
public final class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    private Application application;

    /**
     * The list itself is handed out by getActivities, not a copy, so every caller sees the same
     * entries.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public List<Activity> getActivities() {
        return activities;
    }
}
