/*
 * Returns the installed package's versionName, optionally prefixed with "V", so "2.1.0" becomes
 * "V2.1.0". An empty name or any lookup failure yields "".
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersion {
    public static String getVersionName(Context ctx, boolean flag) {
        String result = "";
        try {
            PackageInfo pkg = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            String versionName = pkg.versionName;
            if (StringUtils.isEmpty(versionName)) {
                return "";
            }
            result = flag ? "V" + versionName : versionName;
        } catch (Exception e) {
        }
        return result;
    }
}
