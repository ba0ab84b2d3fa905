/*
 * Lets the user pick an image from the gallery or the camera through a bottom popup, and hands the
 * chosen Uri to one of two ValueCallbacks. Callers set the callbacks with setUploadCallbacks, then
 * enter through requestCameraPermission or checkStoragePermissionAndShow; once camera and storage
 * permissions are held, showPopup opens the menu. A menu click starts a chooser for a result, sets
 * the picked and mode flags, and dismisses the popup. The result later flows through
 * handlePickResult to the legacy or Lollipop handler, which reads those flags to choose the Uri.
 * Each callback is cleared after one delivery.
 */
package app.ui.avatar;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.utils.app.EasyPermissionHelper;
import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult;
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus;

import java.io.File;

import app.ui.dialog.AvatarPopup;
import app.util.feedback.AppLog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片选择工具类
 */
public class PhotoPicker {
    public AvatarPopup popupWindow;
    public Activity activity;
    public Fragment fragment;

    /**
     * These record the source of the last pick. Unlike cameraMode and galleryMode, they survive
     * the popup dismissal, because the result handlers read them after the chooser returns.
     */
    public boolean cameraPicked = false;
    public boolean galleryPicked = false;
    /**
     * When true, both result handlers return photoUri on RESULT_OK, ahead of the camera and
     * gallery cases.
     */
    public boolean usePhotoUri = false;

    /**
     * The fragment is only used to request permissions when activity is not a FragmentActivity.
     */
    public PhotoPicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
    /**
     * Leaves fragment null. The menu click handlers cast activity to FragmentActivity.
     */
    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示图片选择菜单
     */
    public final void showPopup() {
        // A new popup is built on every call, replacing the reference that itemClickListener later
        // dismisses.
        popupWindow = new AvatarPopup(activity,itemClickListener);
        //显示窗口
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A pick sets cameraMode or galleryMode before dismiss() runs, so only a dismiss without a
        // pick sends null through cancelReceiveValue.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //弹框是否已经点击了其他内容了(从相册/相机返回)
                    if (!(cameraMode ||galleryMode)){
                        //弹框是否已经被取消
                        cancelReceiveValue();
                    }
                    //初始化为未点击
                    cameraMode = false;
                    galleryMode = false;
                }
            });
    }
    //弹框选项点击事件
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.usericon_btn_photo) { //打开相册
                    final Intent galleryIntent = Intent.createChooser(createGalleryIntent(), "选择相册");
                    // The outcome goes to the listener passed here, which forwards it to
                    // handlePickResult. Both menu items use REQ_SELECT, so that method accepts
                    // either.
                    AvoidOnResult mInstance = new AvoidOnResult((FragmentActivity) activity);
                    mInstance.startForResult(galleryIntent, REQ_SELECT, new AvoidOnResult.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // The result Intent is posted as received to the MineInfoActivity
                            // channel before handlePickResult consumes it.
                            LiveDataBus.INSTANCE.getOrCreateLiveData("MineInfoActivity").postValue(data);
                            handlePickResult(requestCode, resultCode, data);
                        }
                    });
                    // The flags are set right after launching and before the result arrives, so
                    // the handlers know which source was used. The mode flags also tell the
                    // dismiss listener that a pick happened.
                    galleryPicked = true ;
                    cameraPicked = false ;
                    galleryMode = true ;
                    cameraMode = false ;
                } else if (i == R.id.usericon_btn_takephoto) { //打开相机
                    final Intent cameraIntent = Intent.createChooser(createCameraIntent(), "选择相机");
                    AvoidOnResult mInstance = new AvoidOnResult((FragmentActivity) activity);
                    mInstance.startForResult(cameraIntent, REQ_SELECT, new AvoidOnResult.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // The camera writes to cameraUri, so a fresh Intent carrying that Uri
                            // under "path" is posted instead of the returned data.
                            Intent dataIntent = new Intent();
                            dataIntent.putExtra("path",cameraUri);
                            LiveDataBus.INSTANCE.getOrCreateLiveData("MineInfoActivity").postValue(dataIntent);
                            handlePickResult(requestCode, resultCode, data);
                        }
                    });
                    cameraPicked = true ;
                    galleryPicked = false ;
                    cameraMode = true ;
                    galleryMode = false ;
                }
                // Dismissal runs for any click, including one on neither item. In that case no
                // mode flag is set, and the dismiss listener cancels with null.
                popupWindow.dismiss();
            }
    };
    /**
     * 申请照相机权限
     */
    public void requestCameraPermission() {
        // 先检查是否已经拥有该权限
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            // If camera permission is already held, the flow goes straight on to the storage
            // check.
            onCameraPermissionGranted();
        } else {
            if (activity instanceof FragmentActivity) {
                // FragmentActivity hosts use the helper. The listener passed to it continues to
                // onCameraPermissionGranted.
                EasyPermissionHelper helper = new EasyPermissionHelper(
                        (FragmentActivity) activity,
                        activity.getString(R.string.rationale_camera),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCameraPermissionGranted();
                            }
                        }, null);

                helper.checkPermissions(Manifest.permission.CAMERA);
            } else {
                // Otherwise the request goes through the fragment with request code 1315, so the
                // grant result reaches that fragment rather than this class.
                EasyPermissions.requestPermissions(fragment,
                        activity.getString(R.string.rationale_camera),
                        1315,
                        Manifest.permission.CAMERA);
            }
        }
    }
    public final void onCameraPermissionGranted() {
        // Camera permission alone does not open the menu. The storage check asks for camera again,
        // together with storage read and write.
        checkStoragePermissionAndShow();
    }

    /**
     * 系统相机的输出文件
     * 需使用FileProvider进行封装
     */
    public Uri cameraUri;

    /**
     * 创建系统相机的Intent
     *
     */
    public final Intent createCameraIntent() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // The image goes to the shared Pictures directory, named by the current time in
        // milliseconds, such as 1234567890123.jpg. Each call makes a new file and overwrites
        // cameraUri.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Below Lollipop a plain file Uri is used. From Lollipop on, the file is wrapped by the
        // FileProvider whose authority is the file_provider_name string, and read access is
        // granted to the receiving app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cameraUri = Uri.fromFile(file);
        }else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraUri = FileProvider.getUriForFile(
                    activity, activity.getResources().getString(R.string.file_provider_name), file);
        }
        // EXTRA_OUTPUT makes the camera save the full image at cameraUri. This is why the result
        // handlers return cameraUri instead of reading the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        return intent;
    }

    /**
     * 创建系统相册的Intent
     *
     */
    public final Intent createGalleryIntent() {
        // Asks for any image type that can be opened as a stream, limited to locally available
        // content.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return intent;
    }

    /**
     * 处理选择图片的返回结果
     */
    public void handlePickResult(int requestCode, int resultCode, Intent intent) {
        // Results with any other request code are ignored. The route follows aboveLollipop as set
        // in setUploadCallbacks, not the running SDK level.
        if (requestCode == REQ_SELECT) {
            if (!aboveLollipop) {
                handleResultLegacy(requestCode, resultCode, intent);
            } else { //5.0+
                if (uploadCallbackLollipop == null) return ;
                handleResultLollipop(requestCode, resultCode, intent);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleResultLollipop(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQ_SELECT) {
            if (uploadCallbackLollipop == null) return ;
            // Stays null when the result is not RESULT_OK or no source flag matches, so a cancel
            // reaches the callback as null.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (usePhotoUri) {
                    results = new Uri[]{photoUri};
                }else if (cameraPicked) {
                    results = new Uri[]{cameraUri};
                }else if (galleryPicked && intent != null){
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // When both are present, the single data Uri replaces the ClipData
                    // list.
                    if (clipData != null) {
                        // For a multi-select, ClipData holds several Uris, and each item's Uri is
                        // copied in order.
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{ Uri.parse(dataString) };
                    }
                }
            }
            // The callback is cleared after this single delivery, so a later dismiss or result
            // cannot reach it again.
            uploadCallbackLollipop.onReceiveValue(results);
            uploadCallbackLollipop = null;
        }
    }

    /**
     * Read only when usePhotoUri is true. It is not set anywhere in this class.
     */
    public Uri photoUri;

    public final void handleResultLegacy(int requestCode, int resultCode, Intent intent) {
        // The legacy path delivers a single Uri. With no callback set, nothing happens.
        if (uploadCallback == null) return ;
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (usePhotoUri){
                result = photoUri;
            }else if (cameraPicked) {
                result = cameraUri;
            }else if (galleryPicked && intent != null){
                // Only getData is read here, so a ClipData selection is not used on this path.
                result = intent.getData();
            }
        }
        uploadCallback.onReceiveValue(result);
        uploadCallback = null;
    }

    /**
     * 取消接收回调的值,回传null
     */
    public void cancelReceiveValue() {
        AppLog.info("...cancelReceiveValue()...aboveL="+aboveLollipop);
        // Only the callback that matches aboveLollipop is cleared. On the Lollipop path,
        // uploadCallback keeps its value.
        if (aboveLollipop) {
            if (uploadCallbackLollipop != null) uploadCallbackLollipop.onReceiveValue(null);
            uploadCallbackLollipop = null;
        }else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    /**
     * Shared request code for both chooser launches. handlePickResult and handleResultLollipop
     * drop any other code.
     */
    private static final int REQ_SELECT = 18;

    /**
     * uploadCallback: 5.0-方式的回调
     * uploadCallbackLollipop: 5.0+方式的回调
     * aboveLollipop: 标记是用5.0+还是5.0-方式
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * Set in setUploadCallbacks from whether the array callback is non-null. For example, passing
     * (cb, null) selects the legacy single-Uri path.
     */
    public boolean aboveLollipop;

    /**
     * 设置好uploadCallback和uploadCallbackLollipop
     */
    public void setUploadCallbacks(@NonNull ValueCallback<Uri> mUploadCallback,
                                   @Nullable ValueCallback<Uri[]> mUploadCallbackLollipop) {
        // This must run before a result or dismiss arrives. Otherwise the handlers find null
        // callbacks and deliver nothing.
        this.uploadCallback = mUploadCallback;
        this.uploadCallbackLollipop = mUploadCallbackLollipop;
        this.aboveLollipop = mUploadCallbackLollipop != null;
    }

    /**
     * 检查存储和相机权限,已授权则显示图片选择菜单
     */
    public void checkStoragePermissionAndShow() {
        // All three permissions must be held. Missing any one of them leads to a request instead
        // of the menu.
        if (EasyPermissions.hasPermissions(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            showPopup();
        } else {
            if (activity instanceof FragmentActivity) {
                EasyPermissionHelper helper = new EasyPermissionHelper(
                        (FragmentActivity)activity,
                        activity.getString(R.string.boot_permission_storage_title),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPopup();
                            }
                        },null);
                helper.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
            } else {
                // Uses request code 1318, distinct from the camera-only request code 1315.
                EasyPermissions.requestPermissions(fragment,
                        activity.getString(R.string.boot_permission_storage_title),
                        1318,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * Track whether the popup was closed by a pick. itemClickListener sets them, and the dismiss
     * listener resets both to false after every dismissal.
     */
    public boolean cameraMode  = false ;
    public boolean galleryMode = false ;
}
