/*
 * Rescales an activity's display metrics so that a 375 dp wide or 667 dp tall design fills the
 * screen. initDensity must run first. It records the application's metrics and status bar height.
 * On its first call it also saves the original density and scaled density and registers a callback
 * that refreshes the scaled density on configuration changes. applyDensity then overwrites
 * density, scaledDensity and densityDpi on the activity's own metrics.
 */
package app.map.district;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StatusBarUtil;
import app.util.feedback.AppLog;

/**
 * 屏幕适配
 */
public class ScreenAdapter {
    /**
     * 设计宽度 单位 dp
     */
    private static final int DESIGN_WIDTH = 375;

    /**
     * 设计高度 单位 dp
     */
    private static final int DESIGN_HEIGHT = 667;


    public static float baseDensity;
    public static float baseScaledDensity;
    public static DisplayMetrics displayMetrics;
    public static int statusBarHeight;

    /**
     * 设置 scaledDensity
     *
     */
    public static float setScaledDensity(float scaledDensity) {
        baseScaledDensity = scaledDensity;
        return scaledDensity;
    }

    /**
     * 根据宽或高计算 density
     *
     * @param activity 当前 activity
     * @param direction 适配方向，可取 width 或 height
     *
     */
    public static void applyDensity(@Nullable Activity activity, String direction) {
        float density;

        // Any direction other than "height" falls back to width, and height mode subtracts the
        // status bar first. For example, a 1080 px wide screen gives 1080 / 375 = 2.88.
        if (direction.equals("height")) {
            density = (displayMetrics.heightPixels -  statusBarHeight) / (DESIGN_HEIGHT * 1.0f);
        } else {
            density = displayMetrics.widthPixels / (DESIGN_WIDTH * 1.0f);
        }

        // 字体缩放按 density 同比例调整
        float scaledDensity;

        // Keeps the user's font scale. With baseDensity 3.0 and baseScaledDensity 3.3, the ratio
        // 1.1 gives 2.88 × 1.1 = 3.168.
        scaledDensity = baseScaledDensity / baseDensity *density;
        // 重新计算 density 值
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.density = density;
        displayMetrics.scaledDensity = scaledDensity;
        // DENSITY_DEFAULT is 160, so 160 × 2.88 = 460.8, which is truncated to 460.
        displayMetrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }

    /**
     * 以宽作为基准适配
     *
     * @param activity 当前 activity
     *
     */
    public static void adaptWidth(Activity activity) {
        applyDensity(activity, "width");
    }


    /**
     * 初始化开机时的 density 和 baseScaledDensity
     *
     * @param application application
     */
    public static void initDensity(@NonNull Application application) {
        displayMetrics = application.getResources().getDisplayMetrics();
        statusBarHeight = StatusBarUtil.getStatusBarHeight(application);

        // Zero means this is the first call. Later calls refresh displayMetrics and the status bar
        // height but keep the original densities and register no second callback.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;

            // 监听字体大小的改变
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // 字体变化时需要对 scaledDensity 重新赋值
                    if (newConfig != null && newConfig.fontScale > 0.0f) {
                        setScaledDensity(application.getResources().getDisplayMetrics().scaledDensity);
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        AppLog.debugWithTag("setDensity", baseDensity + "------" + baseScaledDensity);
    }

}
