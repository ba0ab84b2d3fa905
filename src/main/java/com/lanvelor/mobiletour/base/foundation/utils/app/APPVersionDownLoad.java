/*
 * Drives the in-app upgrade flow. checkForUpdate reads a cached version JSON from shared
 * preferences and compares its version with the installed one, then either advances PopupQueue at
 * key 1 or shows an UpdateDialog registered under that key. Confirming the dialog calls
 * startDownload. That either enqueues the file with the system DownloadManager, tracking its id in
 * preferences, or binds and starts DownloadFileService and shows a progress dialog. The bound
 * service reports through downloadListener, which updates the progress dialog and calls
 * finishDownload to release and stop the service. Showing or dismissing the progress dialog flips
 * the service's notification flag, so progress appears in one surface or the other.
 */
package com.lanvelor.mobiletour.base.foundation.utils.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.AppVersionModel;
import com.lanvelor.mobiletour.base.foundation.bean.CLIENT_OFFLINE_CACHE_KEY;
import com.lanvelor.mobiletour.base.foundation.network.DownloadUtil;

import java.io.File;

import app.common.AppHolder;
import app.network.http.JsonUtils;
import app.ui.PopupQueue;
import app.ui.UpdateDialog;
import app.util.AppVersion;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.feedback.AppLog;
import app.ui.dialog.AlertDialog2;

@SuppressLint("NewApi")
public class APPVersionDownLoad {

    /**
     * Set by showUpdateDialog from the server flag. It makes the update and progress dialogs
     * non-cancelable and makes finishDownload kill the process after a successful download.
     */
    public boolean mandatoryUpdate = false;
    // 下载服务是否已绑定
    public boolean serviceBound = false;
    /**
     * Only checkForUpdate writes this, and only ever to true, so once a newer version has been
     * seen it stays true for this instance.
     */
    public boolean hasNewVersion = false;
    /**
     * Assigned when the binding connects and null before that, which is why callers check it
     * before toggling the notification flag.
     */
    public DownloadFileService downloadService;
    public Context context;
    public UpdateDialog updateDialog;
    /**
     * Stored by showUpdateDialog and read by the dialog's confirm callback, so a dialog that is
     * reused downloads the URL from the most recent call.
     */
    private String updateDownloadUrl;

    /**
     * Created on demand by showProgressDialog and set back to null by finishDownload; null means
     * no download dialog exists.
     */
    public ProgressDialog progressDialog;

    public APPVersionDownLoad(Context context) {
        this.context = context;
    }

    /**
     * 判断本地版本号与服务器返回的版本号是否需要升级
     */
    public boolean isUpdateAvailable(String localVersion, String serviceVersion) {
        // An empty local version counts as needing an update; with a local version present, an
        // empty server version counts as not needing one.
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        } else {
            if (TextUtils.isEmpty(serviceVersion)) {
                return false;
            }
        }
        // Every "V" is removed and the rest split on dots, so "V1.2.3" becomes [1, 2, 3]. A
        // non-numeric part makes Integer.parseInt throw, and checkForUpdate catches that
        // exception.
        String[] localParts = localVersion.replace("V", "").split("\\.");
        String[] serverParts = serviceVersion.replace("V", "").split("\\.");

        // 本地版本号与线上版本号长度不匹配
        if (localParts.length != serverParts.length) {
            // Different part counts, such as 1.2 against 1.2.1, are not compared at all and give
            // no update.
            AppLog.debug("版本号长度不匹配");
            // 默认设置不需要升级
            return false;
        }
        // Parts are compared from the left and the loop stops at the first difference. Local 1.2.3
        // against server 1.3.0 returns true at index 1, and 1.4.0 against 1.3.9 returns false at
        // index 1. Equal versions fall through to false.
        for (int index = 0; index <= localParts.length - 1; index++) {
            // 本地版本号大于线上版本号，不需要升级
            if (Integer.parseInt(localParts[index]) - Integer.parseInt(serverParts[index]) > 0) {
                return false;
            }
            if (Integer.parseInt(serverParts[index]) - Integer.parseInt(localParts[index]) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the horizontal percent dialog over 0 to 100. It can be cancelled only for optional
     * updates.
     */
    public final void createProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载中，请稍后...");
        progressDialog.setCancelable(!mandatoryUpdate);
        progressDialog.setCanceledOnTouchOutside(!mandatoryUpdate);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Any dismissal, whether by the user or by finishDownload, turns the service flag off so
        // the service reports progress in its own notification instead.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppLog.info("APPVersionDownLoad createDialog onDismiss:");
                if (downloadService != null) {
                    downloadService.setNotificationEnabled(false);
                }

            }
        });
    }

    /**
     * 显示进度框
     */
    public final void showProgressDialog() {
        // The first call creates and shows a new dialog without touching the service flag.
        if (progressDialog == null) {
            createProgressDialog();
            progressDialog.show();
        } else if (!progressDialog.isShowing() && progressDialog.getProgress() < 100) {
            // Re-showing a hidden, unfinished dialog switches the service back to in-app mode, so
            // its notification is cancelled on the next progress change.
            AppLog.info("APPVersionDownLoad showProgressDiaglog percentDialog.getProgress():" + progressDialog.getProgress());
            if (downloadService != null) {
                downloadService.setNotificationEnabled(true);
            }
            progressDialog.show();
        }
    }

    public final boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 隐藏进度框
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 下载完成或取消下载回调方法
     *
     * @param isFinish 是否下载完成
     */
    public final void finishDownload(boolean isFinish) {
        // On failure, progress is reset to 0 before dismissing. In both cases the dialog is
        // dropped, and the next showProgressDialog builds a fresh one.
        if (progressDialog != null) {
            if (!isFinish) {
                progressDialog.setProgress(0);
            }
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Unbinds before stopping, because a service that is still bound stays alive after
        // stopService.
        unbindDownloadService();
        stopDownloadService();
        // The process is killed after a successful mandatory update, or after any finish when the
        // app has no activities left.
        if ((mandatoryUpdate && isFinish) || AppHolder.getInstance().getActivities().size() == 0) {
            //如果是强更则下载完成要杀死进程重启
            if (context == null) {
                // Falls back to the context held by AppHolder when this instance has none.
                context = AppHolder.getInstance().getContext();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                manager.killBackgroundProcesses(context.getPackageName());
            }
        }
    }

    public final void stopDownloadService() {
        // Exceptions from stopService are swallowed so teardown continues.
        try {
            Intent intent = new Intent(context, DownloadFileService.class);
            context.stopService(intent);
        } catch (Exception e) {
        }
    }

    public void unbindDownloadService() {
        try {
            AppLog.info("APPVersionDownLoad  unbindService mIsBound:" + serviceBound);
            // The flag prevents a second unbindService call, which would throw
            // IllegalArgumentException.
            if (serviceBound) {
                context.unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发现新版本时显示对话框
     */
    public void showUpdateDialog(final String downloadUrl, boolean mandatoryUpdate) {
        // Hides any visible download progress first so the prompt is not stacked on top of it.
        dismissProgressDialog();
        // The dialog is built and registered in PopupQueue under key 1 only once. Later calls just
        // refresh its content and cancelability.
        if (null == updateDialog) {
            updateDialog = new UpdateDialog(context, new AlertDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        // Reads the field instead of a captured parameter, so each confirm uses
                        // the latest URL.
                        startDownload(updateDownloadUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissal calls PopupQueue.showNext(1), as the skip paths in checkForUpdate
                    // also do, so the popup queue moves on.
                    PopupQueue.showNext(1);
                }
            });
            PopupQueue.queue.put(1, new PopupQueue.PopupItem(updateDialog));
            AppLog.debugWithTag("myTag", "set version value");
        }
        this.mandatoryUpdate = mandatoryUpdate;
        this.updateDownloadUrl = downloadUrl;
        updateDialog.updateContent(mandatoryUpdate);
        updateDialog.setCancelable(!this.mandatoryUpdate);
        updateDialog.setCanceledOnTouchOutside(!this.mandatoryUpdate);
        updateDialog.setCloseVisible(!this.mandatoryUpdate);
        // Shown only when PopupQueue allows key 1; otherwise it stays registered in the queue
        // without being shown here.
        if (PopupQueue.canShow(1)) {
            updateDialog.show();
        }
    }

    /**
     * 判断是否需要检测更新信息
     */
    public void checkForUpdate(boolean isForce) {

        // Works only from the cached UPDATE_VERSION JSON. With nothing cached it returns without
        // advancing the popup queue, unlike the other exit paths.
        try {
            String updateJson = SharedPrefsUtils.getString2(context, CLIENT_OFFLINE_CACHE_KEY.UPDATE_VERSION.name());
            if (TextUtils.isEmpty(updateJson)) {
                return;
            }
            AppVersionModel model = JsonUtils.fromJson(updateJson, AppVersionModel.class);
            // A payload that can't be parsed, has no data or has a code other than 200 skips the
            // prompt and advances the queue.
            if (model == null || model.getData() == null || model.getCode() != 200) {
                PopupQueue.showNext(1);
                return;
            }
            String oldVersion = AppVersion.getVersionName(context, true);
            String newVersion = model.getData().getAppVersion();
            // Both conditions must hold: a newer version string, and a latestBuildTime above the
            // fixed threshold in this comparison.
            if (isUpdateAvailable(oldVersion, newVersion) && model.getData().latestBuildTime - 1623404217939L > 0L) {
                hasNewVersion = true;
            }
            AppLog.debugWithTag("myTag", "has new version = " + hasNewVersion);
            if (hasNewVersion && !StringUtils.isEmpty(oldVersion) && !StringUtils.isEmpty(newVersion)) {
                // isForce makes optional updates prompt too; without it, only mandatory updates
                // prompt. The dialog's mandatory mode follows the server flag either way, not
                // isForce.
                if (isForce || model.getData().isMandatoryUpdate()) {
                    // A download whose progress dialog is visible suppresses a second prompt.
                    if (isProgressDialogShowing()) {
                        AppLog.debugWithTag("myTag", "isShowProgressDialog");
                        PopupQueue.showNext(1);
                        return;
                    }
                    showUpdateDialog(model.getData().getDownloadUrl(), model.getData().isMandatoryUpdate());
                } else {
                    //非强制升级
                    AppLog.debugWithTag("myTag", "非强制升级");
                    PopupQueue.showNext(1);
                }
            } else {
                PopupQueue.showNext(1);
            }
        } catch (Exception e) {
            // Any exception, including NumberFormatException from version parsing, still advances
            // the queue.
            e.printStackTrace();
            PopupQueue.showNext(1);
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works because DownloadFileService.onBind returns its in-process
            // LocalBinder.
            DownloadFileService.LocalBinder binder = (DownloadFileService.LocalBinder) service;
            downloadService = binder.getService();
            // Attaching the listener routes the service's progress and completion into
            // downloadListener. Until this runs, progress only reaches the notification.
            downloadService.setListener(downloadListener);
            AppLog.info("APPVersionDownLoad conn onServiceConnected bindService:" + downloadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public final void startDownload(String downloadUrl) {
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        try {
            // URLs containing this marker go to the system DownloadManager; all others use
            // DownloadFileService.
            if (downloadUrl.contains("xxxxx")) {
                // 判断如果没有下载,或者下载失败，则开启新的下载
                if (queryDownloadStatus() < 0) {
                    downloadWithSystemManager(downloadUrl);
                }
            } else {
                Intent intent = new Intent(context, DownloadFileService.class);
                // BIND_AUTO_CREATE creates the service, and startService then triggers
                // onStartCommand. There the service reads its URL from the cached JSON, not from
                // downloadUrl.
                context.bindService(intent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
                context.startService(intent);
                showProgressDialog();
                // Set right after the bind request, before the connection callback arrives, so
                // unbindDownloadService will release it.
                serviceBound = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过系统DownloadManager下载APK
     */
    public final void downloadWithSystemManager(String downloadUrl) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(
                uri);
        // 允许通过wifi和移动网络下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        // Hidden from the system Downloads UI, and saved in the app's external files directory
        // under the download_apk_name resource.
        request.setVisibleInDownloadsUi(false);

        request.setDestinationInExternalFilesDir(context, null, context.getResources().getString(
                R.string.download_apk_name));
        // The MIME type comes from the URL's extension; MimeTypeMap returns null for an extension
        // it doesn't know.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));
        // The enqueue id is persisted so that queryDownloadStatus can find this download on a
        // later check.
        long downloadId = downloadManager.enqueue(request);
        SharedPrefsUtils.putLong(context, "alsaria_app_download_id",
                downloadId);

    }

    /**
     * 查询下载状态,-1 未开始 0 下载中 1 下载完成
     */
    public final int queryDownloadStatus() {
        int status = -1;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();
        // After the id has been reset to -1, the filter matches no download, so the cursor is
        // empty and -1 is returned.
        long downloadId = SharedPrefsUtils.getLong(context, "alsaria_app_download_id");
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            status = cursor.getInt(columnIndex);
            // Maps DownloadManager states to three codes: pending or running to 0, successful to
            // 1, and paused, failed or anything else to -1. Paused, failed and successful also
            // clear the stored id, so the next check starts fresh.
            switch (status) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    status = 0;
                    break;
                case DownloadManager.STATUS_PAUSED:
                    //删除下载中的记录
                    SharedPrefsUtils.putLong(context, "alsaria_app_download_id", -1L);
                    status = -1;
                    break;
                case DownloadManager.STATUS_FAILED:
                    //删除下载中的记录
                    SharedPrefsUtils.putLong(context, "alsaria_app_download_id", -1L);
                    status = -1;
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成后删除对应的下载记录
                    SharedPrefsUtils.putLong(context, "alsaria_app_download_id", -1L);
                    status = 1;
                    break;
                default:
                    status = -1;
                    break;
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return status;
    }

    public DownloadUtil.DownloadListener downloadListener = new DownloadUtil.DownloadListener() {

        @Override
        public void onSuccess(File file) {
            // Only success can trigger the mandatory-update process kill in finishDownload.
            finishDownload(true);
        }

        @Override
        public void onProgress(int progress) {
            // Progress can arrive before the dialog exists or after finishDownload has nulled it,
            // so the dialog is recreated on demand.
            if (progressDialog == null) {
                showProgressDialog();
            }
            // Repeated values are skipped, and the bar is set only while the dialog is visible.
            if (progressDialog.getProgress() == progress) {
                return;
            }
            if (progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors go through the same teardown with isFinish false, so the process is killed
            // only when no activities remain.
            finishDownload(false);
        }

    };

}
