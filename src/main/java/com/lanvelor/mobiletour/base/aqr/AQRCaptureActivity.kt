/*
 * Ties the camera's lifetime to a full-screen SurfaceView: the camera opens when the surface is
 * created and is released when it is destroyed. While it is open, each preview frame is tried with
 * a single QRCodeReader. The first frame that decodes detaches the preview callback, sends the
 * text on according to whether it is a network URL, and finishes the activity.
 */
package com.lanvelor.mobiletour.base.aqr

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import app.util.feedback.ToastHelper
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * 扫一扫（H5 yjyOpenQRCodeView 打开，调用前已有相机权限）：相机预览铺满屏幕，每一帧交给 ZXing 识别，
 * 识别出二维码即关闭：网址在 WebViewActivity 中打开，其它内容以提示显示（打开它的 H5 不等结果）；打不开相机时同样关闭
 */
@Suppress("DEPRECATION")
class AQRCaptureActivity : AppCompatActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Non-null only between a successful open in surfaceCreated and the release in
     * surfaceDestroyed.
     */
    private var camera: Camera? = null
    private val reader = QRCodeReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preview = SurfaceView(this)
        setContentView(preview)
        preview.holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Camera.open throws a RuntimeException when the camera cannot be connected; that becomes
        // null and leads to finish below.
        camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        }
        // apply returns the camera, so finish runs only when no camera was opened.
        camera?.apply {
            setPreviewDisplay(holder)
            setPreviewCallback(this@AQRCaptureActivity)
            startPreview()
        } ?: finish()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.apply {
            // The callback is removed before stopping, so no frame is delivered to a released
            // camera.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    /** 预览帧为 NV21，前 width*height 字节即亮度 */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        // The preview size is read from the camera parameters on each frame. The luminance source
        // covers the whole frame, with no cropping or mirroring.
        val size = camera.parameters.previewSize
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val text = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            // ReaderException means nothing was decoded in this frame, so it is skipped and the
            // next frame is tried.
            return
        }
        // Stops further frames, so a second decode cannot open another page before finish takes
        // effect.
        camera.setPreviewCallback(null)
        // isNetworkUrl accepts only http and https, so any other scheme is shown as toast text.
        if (URLUtil.isNetworkUrl(text)) {
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", text))
        } else {
            ToastHelper.showSuccessToast(this, text)
        }
        finish()
    }
}
