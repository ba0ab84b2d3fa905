/*
 * Static Android helpers for unit conversion, app version and debug flags, display size, device
 * fields, process names, the soft keyboard, location and storage checks, and running script in a
 * WebView. Methods without a Context parameter take the app context from AppHolder, so AppHolder
 * must hold a context before they run. getScreenHeight and getScreenWidth go through
 * getDisplayMetrics, and executeScript hands off to executeScriptNow on the main thread.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.AppHolder;
import app.util.feedback.AppLog;

public class AndroidUtils {

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates toward zero: at
     * density 2.75, 10 dp gives 27.5 and returns 27.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = AppHolder.getInstance().getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Same conversion as dpToPx for an int input, still using the metrics of the AppHolder
     * context.
     */
    public static int dpToPxInt(int dp) {
        DisplayMetrics displayMetrics = AppHolder.getInstance().getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Deprecated
    public static int dpToPxWithContext(@Nullable Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * The context argument is not read; metrics come from Resources.getSystem(), the system-wide
     * resources.
     */
    public static int dpToPxSystem(@Nullable Context context, float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static long getVersionCode() {
        PackageInfo packageInfo = null;
        long versionCode = 0;
        try {
            Context context = AppHolder.getInstance().getContext();
            packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code also carries versionCodeMajor in its upper 32
            // bits; older releases only expose the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the method logs the message and returns 0.
            AppLog.debugWithTag("", e.getMessage());
        }
        return versionCode;
    }

    public static String getVersionName() {
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            Context context = AppHolder.getInstance().getContext();
            packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the result stays the empty string.
            AppLog.debugWithTag("", e.getMessage());
        }
        return versionName;
    }

    public static int getActivityScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the new object in place from the activity's default display.
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm =
                (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // With no WindowManager the metrics keep their zeroed defaults, so getScreenHeight and
        // getScreenWidth then return 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        return dm;
    }

    public static String getManufacturer() {
        String MANUFACTURER = Build.MANUFACTURER;
        // Build fields can be null or empty; both map to "", so callers never get null.
        return TextUtils.isEmpty(MANUFACTURER) ? "" : MANUFACTURER;
    }

    public static String getModel() {
        String MODEL = Build.MODEL;
        return TextUtils.isEmpty(MODEL) ? "" : MODEL;
    }

    public static String getProcessName(int pid) {

        BufferedReader bufferedReader = null;
        try {

            // /proc/<pid>/cmdline holds the process name with its arguments separated and ended by
            // NUL bytes and no newline, so readLine returns the whole file as one line.
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                // trim() removes every leading and trailing char up to U+0020, which includes
                // trailing NUL bytes; an empty or null line is returned as read.
                line = line.trim();
            }

            return line;
        } catch (Throwable throwable) {
            // Any failure, such as a pid with no /proc entry, yields null after the stack trace is
            // printed.
            throwable.printStackTrace();
        } finally {
            try {
                // 需要关闭流，否则会造成IO资源消耗过大的情况
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static String getExternalStoragePath() {
        // Only mounted, non-removable storage counts; otherwise the path is null.
        if (isExternalStorageAvailable()) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    public static void hideSoftInput(final Activity act) {
        // Hides the keyboard but leaves the focused view focused.
        hideSoftInputClearFocus(act, false);
    }

    public static void hideSoftInputClearFocus(final Activity act, boolean isClearFocus) {
        // Does nothing unless the activity has a focused view attached to a window, because the
        // token comes from that view; HIDE_NOT_ALWAYS leaves up a keyboard that was shown with
        // SHOW_FORCED.
        if (act != null && act.getCurrentFocus() != null
                && act.getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            if (isClearFocus) {
                act.getCurrentFocus().clearFocus();
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        // Builds the full list of installed package names and checks membership linearly; on
        // Android 11 and later, packages filtered out by package visibility rules are not listed.
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        List<String> packageNames = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                packageNames.add(packageInfo.packageName);
            }
        }

        return packageNames.contains(packageName);
    }

    public static boolean isDebuggable() {
        ApplicationInfo applicationInfo = AppHolder.getInstance().getContext().getApplicationInfo();
        // FLAG_DEBUGGABLE mirrors the manifest's debuggable attribute; a null ApplicationInfo
        // counts as not debuggable.
        return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLocationEnabled(Context context) {
        final LocationManager systemService =
                (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // No LocationManager means location is reported off.
        if (systemService == null) {
            return false;
        }

        boolean gpsProviderEnabled = true;
        List<String> providers = null;

        // If either query throws, providers stays null, which makes the result below true.
        try {
            gpsProviderEnabled = systemService.isProviderEnabled(LocationManager.GPS_PROVIDER);
            providers = systemService.getAllProviders();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // Example: a device listing no GPS provider returns true whatever gpsProviderEnabled
        // holds, while one that lists GPS returns whether GPS is switched on.
        boolean newDevice = providers != null && providers.contains(android.location.LocationManager.GPS_PROVIDER);

        // 没有GPS提供者时视为可用
        return !newDevice || gpsProviderEnabled;
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Requires both MEDIA_MOUNTED and built-in primary storage; a mounted primary volume that
        // is removable returns false.
        return (state.equals(Environment.MEDIA_MOUNTED) && !Environment.isExternalStorageRemovable());
    }

    public static void executeScript(WebView webView, String script) {
        // WebView calls must run on the main thread, so callers on other threads post the work to
        // the view's queue and return before it runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(() -> executeScriptNow(webView, script));
        } else {
            executeScriptNow(webView, script);
        }
    }

    public static void executeScriptNow(WebView webView, String script) {
        // Only text that URLUtil accepts as a URL, such as a javascript: URL, is run; anything
        // else, including empty text, is dropped silently.
        if (!TextUtils.isEmpty(script) && URLUtil.isValidUrl(script)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later the script is evaluated with no result callback, so its
                // return value is discarded.
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(script);
            }
        }
    }

    public static int pxToDp(float px) {
        // Divides by the system display density and truncates: 27 px at density 2.75 is 9.8,
        // returned as 9.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float density = metrics.density;
        return (int) (px / density);
    }

}
