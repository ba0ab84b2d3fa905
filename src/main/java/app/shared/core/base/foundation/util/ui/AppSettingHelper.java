/*
 * Starts the system's app-details screen for the given package, or for this app when none is
 * given. The target is a package: URI such as package:<name>.
 */
package app.shared.core.base.foundation.util.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统中应用的设置页（权限、通知等）
 */
public class AppSettingHelper {

    /** packageName 为 null 时打开本应用的设置页 */
    public static void openAppSettings(Activity activity, String packageName) {
        String name = packageName != null ? packageName : activity.getPackageName();
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", name, null)));
    }
}
