package com.lanvelor.mobiletour.base.aqr

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * 扫一扫（H5 yjyOpenQRCodeView 打开，调用前已有相机权限）：相机预览铺满屏幕，每一帧交给 ZXing 识别，
 * 识别出二维码即以 RESULT_OK 返回，内容在 extra [RESULT]；返回键为 RESULT_CANCELED，打不开相机时同样关闭
 */
@Suppress("DEPRECATION")
class AQRCaptureActivity : AppCompatActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    private var camera: Camera? = null
    private val reader = QRCodeReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preview = SurfaceView(this)
        setContentView(preview)
        preview.holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        }
        camera?.apply {
            setPreviewDisplay(holder)
            setPreviewCallback(this@AQRCaptureActivity)
            startPreview()
        } ?: finish()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    /** 预览帧为 NV21，前 width*height 字节即亮度 */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val text = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            return
        }
        setResult(RESULT_OK, Intent().putExtra(RESULT, text))
        finish()
    }

    companion object {
        /** 识别出的二维码内容 */
        const val RESULT = "result"
    }
}
