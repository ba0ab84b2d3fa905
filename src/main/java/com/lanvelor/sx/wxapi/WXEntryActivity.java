/*
 * Sends WeChat share requests and also receives WeChat's callbacks for shares and login. When
 * WXAction launches it, onCreate reads the Bundle through initParams and registers the API. Then
 * onResume, gated by the static isClickToShare flag, shows a progress dialog, optionally loads a
 * thumbnail with Glide, and calls startShare. startShare picks an image, mini-program or webpage
 * message and sends it. When WeChat returns, onCreate or onNewIntent hands the intent to
 * handleIntent, and onResp turns the response into a package-restricted SHARE_WEIXIN or
 * LOGIN_RESULT broadcast before finishing. The fields carry the share parameters between these
 * steps.
 */
package com.lanvelor.sx.wxapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvelor.mobiletour.base.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.util.feedback.AppLog;
import app.util.feedback.ToastHelper;
import app.util.AndroidUtils;
import app.util.StringUtils;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Set by WXAction just before launch and cleared by the first onResume that sees it, so only
     * that resume starts a share; every other resume closes the activity.
     */
    public static boolean isClickToShare = false;
    /**
     * Holds 256, compared against the title's byte length in both sendMiniProgram and sendWebpage.
     */
    public static int TITLE_MAX_LENGTH = 255 + 1;
    /**
     * Filled by startShare from the installed WeChat. Each send method checks it again, so the
     * send methods rely on startShare having run first.
     */
    public int wxAppSupportApi;
    public IWXAPI iwxapi;
    public ProgressDialog progressDialog;
    /**
     * Set only by loadThumbnail's callbacks, and null when loading fails. When it is null,
     * sendWebpage falls back to share_logo and sendMiniProgram loads the image again.
     */
    public Bitmap thumbnail;
    public boolean pureImage = false;
    public String imagePath = "";//分享图片路径
    public String thumbImagePath = "";//分享图片路径缩略图地址
    public String productUrl = "";// 　h5地址
    public String imageUrl = "";// 　商品图片地址
    public String title = "";// 　商品标题
    /**
     * Copied from shareContent in onResume; the send methods read this field, not shareContent.
     */
    public String shareDescription;
    public String shareContent = "";// 　商品分享描述

    public int sendTo = 0;// 　0：分享给好友，1：分享到朋友圈，2：分享到微信收藏，

    public String miniProjectName;//小程序原始id
    public String miniProjectPath;//小程序页面路径
    /**
     * Read from the Bundle but used only when launching a mini-program.
     */
    public int miniProjectType;//小程序类型
    /**
     * Defaults to true when the extra is absent; false makes sendMiniProgram launch the
     * mini-program instead of sharing a card.
     */
    public boolean wxShare = true; // 是否分享到微信

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Parameters are read before the API is created. If initParams calls finish() for missing
        // extras, the rest of onCreate still runs, since finish() only schedules the close.
        initParams();
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // A failure while handling the launch intent closes the activity instead of crashing it.
        try {
            iwxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back cancels the progress dialog, which also fires its cancel listener, and
                // finishes before the default key handling runs.
                cancelAndFinish();
                return super.onKeyDown(keyCode, event);
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent() pointing at the newest intent; that intent then goes through
        // the same response handling as in onCreate.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    // 微信请求回调
    @Override
    public void onReq(BaseReq req) {
        AppLog.debug("WXEntryActivity onReq()");
        // Requests that come from WeChat are not acted on; the activity simply closes.
        finishActivity();
    }

    // 分享微信朋友圈，好友回调
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handleAuthResp(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extraData = ((WXLaunchMiniProgram.Resp) resp).extMsg;
        } else {
            // Any response that is neither a login nor a mini-program launch is treated as a share
            // result. ERR_OK broadcasts code 1, and every other errCode, including cancel and
            // denial, broadcasts -1, matching the two cases WXAction's receiver handles.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    broadcastShareSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    broadcastShareFailure();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    broadcastShareFailure();
                    break;
                default:
                    broadcastShareFailure();
                    break;
            }
            finishActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppLog.info("WXEntryActivity onResume()...isClickToShare: " + isClickToShare);
        // Checking and clearing the static flag first means a resume after returning from WeChat
        // takes the else branch and closes the activity.
        if (isClickToShare) {
            isClickToShare = false;
            // The dialog stays up until finishActivity or cancelAndFinish runs. Cancelling it
            // finishes the activity without broadcasting any share result.
            progressDialog = ProgressDialog.show(this, "Loading...", "请稍候...", true, false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            // 复制shareContent
            copyShareContent();
            AppLog.info("WXEntryActivity onResume()...imageUrl: " + imageUrl);
            // initParams turns a null image URL into an empty one, which skips loading. Otherwise
            // startShare runs from the Glide callback, on success or on failure.
            if (!StringUtils.isEmpty(imageUrl)) {
                loadThumbnail(this, imageUrl);
            } else {
                onThumbReady();
            }
        } else {
            finishActivity();
        }
    }

    /**
     * Single continuation point after the thumbnail step, called both directly from onResume and
     * from loadThumbnail's callbacks.
     */
    public void onThumbReady() {
        startShare();
    }

    /**
     * Code -1 maps to onShareClosed in WXAction's receiver. setPackage limits delivery to this
     * app, which fits the receiver's not-exported registration.
     */
    public final void broadcastShareFailure() {
        Intent intent = new Intent("SHARE_WEIXIN");
        intent.setPackage(getPackageName());
        intent.putExtra("PARAM_CODE", -1);
        sendBroadcast(intent);
    }

    /**
     * Code 1 maps to onShareFinished in WXAction's receiver.
     */
    public final void broadcastShareSuccess() {
        Intent intent = new Intent("SHARE_WEIXIN");
        intent.setPackage(getPackageName());
        intent.putExtra("PARAM_CODE", 1);
        sendBroadcast(intent);
    }

    public final void cancelAndFinish() {
        // Unlike dismissProgress, cancel() also fires the dialog's cancel listener, and nulling
        // the field stops a second cancel.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
        finish();
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void copyShareContent() {
        shareDescription = shareContent;
    }

    // 关闭dialog，关闭自己
    public final void finishActivity() {
        dismissProgress();
        finish();
    }

    // 初始化参数
    public final void initParams() {
        Bundle b = getIntent().getExtras();
        // Missing extras finish the activity and leave every field at its declared default.
        if (b == null) {
            finish();
            return;
        }
        try {
            title = b.getString("title");
            shareContent = b.getString("shareContent");
            imageUrl = b.getString("shareImage_url");

            productUrl = b.getString("productURL");

            // An absent weixinSendTo gives 0 (friend), and an absent pureimage gives false, so
            // such a launch never takes the image path.
            sendTo = b.getInt("weixinSendTo", 0);
            pureImage = b.getBoolean("pureimage");
            imagePath = b.getString("imagepath");
            thumbImagePath = b.getString("thumb_imagepath");

            miniProjectName = b.getString("mini_project_name");
            miniProjectPath = b.getString("mini_project_path", "");
            miniProjectType = b.getInt("mini_project_type", 0);
            wxShare = b.getBoolean("isWXShare", true);
        } catch (Exception e) {
            finish();
            return;
        }

        AppLog.info("WXEntryActivity initParams()...shareTitle:" + title + ",,,shareContent:" + shareContent + ",,,imageUrl:" + imageUrl);
        // 判断字符串是否有效
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = "";
        }
        // A null or empty image URL becomes empty, and a value starting with http is kept.
        // Anything else is treated as a path under the fixed pictures base URL, so abc.jpg becomes
        // that base followed by abc.jpg.
        if (StringUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        } else {
            if (imageUrl.startsWith("http")) {
                imageUrl = "" + imageUrl;
            } else {
                imageUrl = "http://pics.example/pics/" + imageUrl;
            }
        }
        AppLog.info("WXEntryActivity initParams()...imageUrl:" + imageUrl);
    }

    public final void handleAuthResp(BaseResp response) {
        SendAuth.Resp authResp = (SendAuth.Resp) response;
        AppLog.debug("weChatLogin------");
        // Only ERR_OK passes the auth code on. Every other errCode sends a null code, so a null
        // PARAM_EXTRA_WECHAT stands for any unsuccessful login.
        switch (authResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                sendLoginResult(authResp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                sendLoginResult(null);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                sendLoginResult(null);
                break;
            default:
                sendLoginResult(null);
                break;
        }
        finishActivity();
    }

    public final void sendLoginResult(String code) {
        Intent intent = new Intent("LOGIN_RESULT");
        intent.setPackage(getPackageName());
        // Receivers of LOGIN_RESULT tell login sources apart by PARAM_EXTRA_LOGIN_TYPE, which is
        // always WECHAT here.
        intent.putExtra("PARAM_EXTRA_LOGIN_TYPE", "WECHAT");
        intent.putExtra("PARAM_EXTRA_WECHAT", code);
        sendBroadcast(intent);
    }

    public final void sendMiniProgram() {
        AppLog.info("WXEntryActivity: sendMiniProject()");
        if (wxAppSupportApi >= Build.TIMELINE_SUPPORTED_SDK_INT) {
            // wxShare chooses between sharing a mini-program card to a chat and launching the
            // mini-program directly.
            if (wxShare) {
                final WXMiniProgramObject miniProject = new WXMiniProgramObject();
                miniProject.webpageUrl = productUrl;
                // The card's type follows the build: 2 for debuggable builds and 0 otherwise,
                // ignoring miniProjectType.
                if (AndroidUtils.isDebuggable()) {
                    miniProject.miniprogramType = 2;
                } else {
                    miniProject.miniprogramType = 0;
                }
                miniProject.userName = miniProjectName;
                miniProject.path = miniProjectPath;
                final WXMediaMessage mediaMessage = new WXMediaMessage(miniProject);
                if (!StringUtils.isEmpty(title)) {
                    int title_byte_length = StringUtils.byteLength(title);
                    // Byte length is compared, but the cut is by characters: a title over 256
                    // bytes keeps at most its first 255 characters.
                    if (TITLE_MAX_LENGTH - title_byte_length < 0) {
                        int endIndex = Math.min(TITLE_MAX_LENGTH - 1, title.length());
                        title = title.substring(0, endIndex);
                    }
                    mediaMessage.title = title;
                }
                if (!StringUtils.isEmpty(shareDescription)) {
                    mediaMessage.description = shareDescription;
                }

                // Without a stored thumbnail the image is loaded again, and the request is only
                // built and sent inside the listener once the bitmap arrives (share_logo if it fails).
                if (thumbnail == null) {
                    BitmapTypeRequest<String> builder = Glide.with(this).load(imageUrl).asBitmap();
                    builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    builder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A freshly loaded bitmap goes through toThumbData, which applies the
                            // same 5:4 clamp and 100 KB limit as compressToThumb.
                            mediaMessage.thumbData = toThumbData(resource);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "" + System.currentTimeMillis();
                            req.message = mediaMessage;
                            // Mini-program cards always go to the chat session scene, whatever
                            // sendTo holds.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            iwxapi.sendReq(req);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On load failure the bundled share_logo is decoded and passed through
                            // the success path, so a request is still sent.
                            onResourceReady(BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo), null);
                        }
                    });
                } else {
                    // A stored thumbnail is compressed with compressToThumb, whereas sendWebpage
                    // uses an 80x80 square crop.
                    mediaMessage.thumbData = compressToThumb(thumbnail);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "" + System.currentTimeMillis();
                    req.message = mediaMessage;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    iwxapi.sendReq(req);
                }
            } else {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = miniProjectName;
                req.path = miniProjectPath;
                // Only the launch path uses the type from the Bundle, which defaults to 0 when
                // absent.
                req.miniprogramType = miniProjectType;
                iwxapi.sendReq(req);
            }
        }
    }

    // 分享微信图片
    public final void sendImageMessage() {
        // Image shares send the file path, not the image bytes. The thumbnail path, when given, is
        // read raw from disk without resizing. readFileBytes returns null when reading fails,
        // which leaves thumbData unset.
        if (wxAppSupportApi >= Build.TIMELINE_SUPPORTED_SDK_INT) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imagePath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            if (StringUtils.isNotEmpty(thumbImagePath)) {
                msg.thumbData = readFileBytes(thumbImagePath);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "" + System.currentTimeMillis();
            req.message = msg;
            AppLog.info("WXEntryActivity: sendReq SendMessageToWX...weixinSendTo: " + sendTo);
            // sendTo is used as the scene as is, so WXAction's 0, 1 and 2 line up with the SDK's
            // session, timeline and favourite scenes.
            req.scene = sendTo;
            iwxapi.sendReq(req);
        }
    }

    public final void sendWebpage() {
        AppLog.info("WXEntryActivity: sendReq()");
        if (wxAppSupportApi >= Build.TIMELINE_SUPPORTED_SDK_INT) {
            final WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = productUrl;
            final WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
            if (!StringUtils.isEmpty(title)) {
                int title_byte_length = StringUtils.byteLength(title);
                if (TITLE_MAX_LENGTH - title_byte_length < 0) {
                    int endIndex = Math.min(TITLE_MAX_LENGTH - 1, title.length());
                    title = title.substring(0, endIndex);
                }
                mediaMessage.title = title;
            }
            if (!StringUtils.isEmpty(shareDescription)) {
                mediaMessage.description = shareDescription;
            }
            // With no loaded thumbnail the bundled share_logo is used, so a thumbnail is always
            // attached here.
            if (thumbnail == null) {
                thumbnail = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
            }
            // The thumbnail becomes a centre-cropped 80x80 JPEG. The source is not recycled, since
            // it is the stored thumbnail field.
            mediaMessage.thumbData = cropToSquare(thumbnail, false, 80);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "" + System.currentTimeMillis();
            req.message = mediaMessage;
            req.scene = sendTo;
            iwxapi.sendReq(req);
        }
    }

    public void loadThumbnail(Context context, String imageUrl) {
        // Loading through the application context ties the Glide request to the app rather than
        // this activity. Both outcomes continue to onThumbReady, and a failure leaves the
        // thumbnail null.
        BitmapTypeRequest<String> builder = Glide.with(context.getApplicationContext()).load(imageUrl).asBitmap();
        builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                setThumbnail(null);
                onThumbReady();
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                setThumbnail(resource);
                onThumbReady();
            }
        });
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final void startShare() {
        // The checks run in order: first that WeChat is installed, then its API level. Either
        // failure shows a toast and closes without broadcasting. Otherwise pureImage wins, then a
        // non-blank mini-program id, and a webpage share is the default.
        wxAppSupportApi = iwxapi.getWXAppSupportAPI();
        if (!iwxapi.isWXAppInstalled()) {
            ToastHelper.showSuccessToast(this, "您还没有安装微信,暂不支持此功能!");
            finishActivity();
        } else if (wxAppSupportApi < Build.TIMELINE_SUPPORTED_SDK_INT) {
            ToastHelper.showSuccessToast(this, "你安装的微信版本不支持当前API");
            finishActivity();
        } else {
            if (pureImage) {
                sendImageMessage();
            } else if (!StringUtils.isBlank(miniProjectName)) {
                sendMiniProgram();
            } else {
                sendWebpage();
            }
        }
    }

    /**
     * 压缩缩略图
     */
    public static byte[] compressToThumb(Bitmap src) {
        double width = src.getWidth();
        double height = src.getHeight();
        // First clamps the aspect ratio to at most 5:4 by scaling, not cropping, the longer side.
        // A 500x200 bitmap (ratio 2.5) becomes 250x200, a 500x450 one (about 1.11) stays as it is,
        // and square input skips both branches.
        if (width > height) {
            if (width / height > 1.25) {
                width = height * 1.25;
            }
        } else if (width < height) {
            if (height / width > 1.25) {
                height = width * 1.25;
            }
        }
        Bitmap bmp = Bitmap.createScaledBitmap(src, (int) width, (int) height, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Then it re-encodes at quality 90, 80 and so on down to 10 until length/1024 is at most
        // 100, so up to 103423 bytes passes. If quality 10 is still larger, that last result is
        // returned.
        int options = 90;
        while (options > 0 && baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }

    public static byte[] cropToSquare(Bitmap src, boolean recycle, int length) {
        Bitmap dstBmp = Bitmap.createBitmap(length, length, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dstBmp);
        int startHeight = 0;
        int startWidth = 0;
        int endHeight = 0;
        int endWidth = 0;
        // Takes the centred square of the shorter side: for a 300x200 source the columns run from
        // 50 to 250 over every row. That square is then scaled onto a length x length RGB_565
        // bitmap.
        if (src.getHeight() > src.getWidth()) {
            startWidth = 0;
            endWidth = src.getWidth();
            startHeight = (src.getHeight() - src.getWidth()) / 2;
            endHeight = src.getHeight() - startHeight;
        } else {
            startWidth = (src.getWidth() - src.getHeight()) / 2;
            endWidth = src.getWidth() - startWidth;
            startHeight = 0;
            endHeight = src.getHeight();
        }
        Rect start = new Rect(startWidth, startHeight, endWidth, endHeight);
        Rect end = new Rect(0, 0, length, length);
        canvas.drawBitmap(src, start, end, null);

        // Passing true frees the source bitmap, so callers that still use it must pass false.
        if (recycle) {
            src.recycle();
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        dstBmp.compress(Bitmap.CompressFormat.JPEG, 100, bout);
        dstBmp.recycle();
        byte[] jpegBytes = bout.toByteArray();
        try {
            bout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jpegBytes;
    }

    /**
     * Reads the whole file in 1 KB chunks. A missing or unreadable file prints the stack trace and
     * returns null instead of throwing.
     */
    public byte[] readFileBytes(String filePath) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        byte[] data = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int readLength = 0;
            while ((readLength = fis.read(buf)) != -1) {
                bos.write(buf, 0, readLength);
            }
            data = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * @param bmp 需要压缩的位图
     * @return 返回压缩好的字节数组
     */
    public static byte[] toThumbData(Bitmap bmp) {
        // Used by the mini-program path for bitmaps that have just finished loading.
        return compressToThumb(bmp);
    }
}
