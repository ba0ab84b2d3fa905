package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 状态栏：高度、颜色、浅色背景上的深色图标
 */
public final class StatusBarUtil {

    /**
     * Reads the framework's status_bar_height dimen by name; returns 0 when the platform has no
     * such resource.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        // The resource id is resolved to a color before it is set on the window.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * light 为 true 时状态栏图标与文字为深色（用于浅色状态栏）
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; the other system UI flags keep their
        // values.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        // dark is passed straight through, so true gives dark icons on a light bar.
        setLightStatusBar(activity, dark);
    }
}
