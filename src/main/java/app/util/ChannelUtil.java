/*
 * Resolves a distribution channel string and keeps it in a static field for the life of the
 * process. Lookup order is that field, then a preference cached for the current versionCode, then
 * the name of an APK zip entry containing "lvmchannel", and finally the caller's default. Only a
 * value read from the APK is written to preferences, together with the versionCode it was read
 * under.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    /**
     * Once set, including to the default, it is returned by every later call without reading
     * storage again.
     */
    public static String channel;

    public static String getChannel(Context ctx) {
        return resolveChannel(ctx, "KC");
    }

    /**
     * Example: with an empty cache and no matching APK entry, getChannel sets and returns "KC" and
     * saves nothing, so the next process scans the APK again.
     */
    public static String resolveChannel(Context ctx, String defValue) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = readCachedChannel(ctx);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = readChannelFromApk(ctx, "lvmchannel");
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(ctx, channel);
            return channel;
        }
        channel = defValue;
        return channel;
    }

    public static String readCachedChannel(Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // A version code of -1 means the package lookup failed, which disables the cache.
        int versionCode = getVersionCode(ctx);
        if (versionCode == -1) {
            return "";
        }
        int cachedVersion = preferences.getInt("lvmchannel_version", -1);
        if (cachedVersion == -1) {
            return "";
        }
        // The cache is tied to the version code saved with it, so after an update the APK is
        // scanned again instead of reusing the old channel.
        if (versionCode == cachedVersion) {
            return preferences.getString("lvmchannel", "");
        } else {
            return "";
        }
    }

    // The channel is the text after "lvmchannel" in the name of the first APK entry containing the key.
    public static String readChannelFromApk(Context ctx, String key) {
        ZipFile zipFile = null;
        String entryName = "";

        try {
            String sourceDir = ctx.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                entryName = ze.getName();
                // Matching is a substring test, so the first matching entry in zip order wins.
                // Each non-matching name is reset, so the result is empty when nothing matches.
                if (entryName.contains(key)) {
                    break;
                }
                entryName = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        if (!StringUtils.isEmpty(entryName)) {
            // 10 is the length of "lvmchannel". For "META-INF/lvmchannel_hw", begIndex is 19 and
            // the channel is "_hw"; a name ending in "lvmchannel" gives "".
            int begIndex = entryName.lastIndexOf("lvmchannel") + 10;
            entryName = entryName.length() > begIndex
                    ? entryName.substring(begIndex)
                    : "";
        }

        return entryName;
    }

    public static int getVersionCode(Context ctx) {
        PackageInfo pkg = null;

        try {
            pkg = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pkg.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void saveChannel(Context ctx, String channelID) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lvmchannel", channelID);
        // The stored version is what readCachedChannel compares against. apply() writes
        // asynchronously.
        editor.putInt("lvmchannel_version", getVersionCode(ctx));
        editor.apply();
    }
}
