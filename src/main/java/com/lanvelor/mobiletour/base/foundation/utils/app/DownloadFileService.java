/*
 * A service that downloads the update APK named in the cached UPDATE_VERSION JSON and offers it
 * for install. onStartCommand loads the URL and target path once, creates a progress notification
 * and hands the download to DownloadUtil with internalListener. internalListener tracks progress
 * and either updates or cancels the notification, depending on notificationEnabled and whether a
 * client listener is attached. It forwards events to that listener, and on success it launches the
 * install intent and stops the service. Clients bind through LocalBinder to attach a listener and
 * toggle notificationEnabled.
 */
package com.lanvelor.mobiletour.base.foundation.utils.app;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.AppVersionModel;
import com.lanvelor.mobiletour.base.foundation.bean.CLIENT_OFFLINE_CACHE_KEY;
import com.lanvelor.mobiletour.base.foundation.network.DownloadUtil;

import java.io.File;

import app.network.http.JsonUtils;
import app.ui.ProgressNotification;
import app.util.AndroidUtils;
import app.util.SharedPrefsUtils;
import app.util.feedback.AppLog;

public class DownloadFileService extends Service {

    public ProgressNotification notification;
    public String apkPath;
    /**
     * Stays -1 until the first progress callback. buildInstallIntentTarget compares it with 100 to
     * decide the notification's tap target.
     */
    public int progress = -1;
    /**
     * True means the bound client is showing its own progress dialog, so the notification is
     * cancelled instead of updated.
     */
    public boolean notificationEnabled = true;
    public String downloadUrl;
    public DownloadUtil.DownloadListener listener;
    public DownloadUtil.DownloadListener internalListener = new DownloadUtil.DownloadListener() {
        @Override
        public void onSuccess(final File file) {
            // The install launch and the client callback are posted to the main looper, while
            // stopSelf runs right away, before the posted work.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = createInstallIntent(apkPath);
                    if (null != intent) {
                        startActivity(intent);
                    }
                    if (listener != null) {
                        listener.onSuccess(file);
                    }
                }
            });
            stopSelf();
        }

        @Override
        public void onProgress(int newProgress) {
            // Duplicate percentages are dropped, so the notification and the client each see a
            // value once.
            if (progress == newProgress) {
                return;
            }
            progress = newProgress;
            if (notificationEnabled && listener != null) {
                notification.cancel();
            } else {
                updateNotification(progress, "已下载" + progress + "%");
            }
            if (listener != null) {
                listener.onProgress(progress); // 下载进度返回
            }
        }

        @Override
        public void onError(final Exception e) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
            // The client callback is posted only if a listener is attached; the service stops
            // either way.
            stopSelf();

        }
    };

    public class LocalBinder extends Binder {
        public DownloadFileService getService() {
            return DownloadFileService.this;
        }
    }

    public void setNotificationEnabled(boolean enabled) {
        this.notificationEnabled = enabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns an in-process binder whose getService gives the caller this instance directly.
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, but loadDownloadInfo returns early once apkPath is set, so
        // a repeated start does not begin a second download.
        loadDownloadInfo();
        return super.onStartCommand(intent, flags, startId);
    }

    public final void loadDownloadInfo() {
        if (!TextUtils.isEmpty(apkPath)) {
            return;
        }
        String updateJson = SharedPrefsUtils.getString2(this, CLIENT_OFFLINE_CACHE_KEY.UPDATE_VERSION.name());
        // Only null stops here. Any other text is parsed, and an unusable result returns at the
        // next check.
        if (updateJson == null) {
            return;
        }
        AppVersionModel model = JsonUtils.fromJson(updateJson, AppVersionModel.class);
        if (model == null || model.getData() == null) {
            return;
        }
        downloadUrl = model.getData().getDownloadUrl();
        // Setting apkPath before the download starts also marks the service as busy for later
        // start commands.
        apkPath = getDownloadDir() + "/" + getString(R.string.download_apk_name);
        startDownload();
    }

    public final String getDownloadDir() {
        File downloadDir = getExternalFilesDir(null);
        // Uses app-specific external storage when available and falls back to the internal files
        // directory.
        if (AndroidUtils.isExternalStorageAvailable() && downloadDir != null) {
            return downloadDir.getPath();
        }
        return this.getFilesDir().getPath();
    }

    public void setListener(DownloadUtil.DownloadListener listener) {
        this.listener = listener;
    }

    public final void updateNotification(final int progress, final String message) {
        notification.updateProgress(progress, message);

    }

    public final void createNotification(Context context) {
        notification = new ProgressNotification(context,
                downloadUrl,
                getString(R.string.app_download_title),
                "已下载0%...",
                R.layout.downloadfile_notify,
                createPendingIntent(context, apkPath));

    }

    public final PendingIntent createPendingIntent(Context context, String apkPath) {

        // The tap target is computed once, when the notification is created. On the first download
        // progress is still -1 at that point, so the target is an empty Intent.
        return PendingIntent.getActivity(context, 0, buildInstallIntentTarget(apkPath), PendingIntent.FLAG_IMMUTABLE);
    }

    public final void startDownload() {
        createNotification(this);
        DownloadUtil.Companion.download(downloadUrl, getDownloadDir(),
                getString(R.string.download_apk_name), internalListener);
    }

    public final Intent createInstallIntent(String apkPath) {
        try {
            // chmod 644 makes the file world-readable before it is handed to the package
            // installer.
            String shellcommand = "chmod 644 " + apkPath;
            Process process = Runtime.getRuntime().exec(shellcommand);
            try {
                process.waitFor();
            } finally {
                process.destroy();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppLog.info("installApk " + "path:" + apkPath);
            Uri data;
            File file = new File(apkPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(this, getResources().getString(R.string.file_provider_name), file);
            } else {
                data = Uri.fromFile(file);
            }
            this.grantUriPermission(this.getPackageName(), data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String fileName = file.getName();
            // The extension is the text after the last dot, so "app.apk" gives "apk"; a name with
            // no dot is used whole.
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            intent.setDataAndType(data, MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    public final Intent buildInstallIntentTarget(String apkPath) {
        if (progress == 100) {
            return createInstallIntent(apkPath);
        }

        return new Intent();
    }

}
