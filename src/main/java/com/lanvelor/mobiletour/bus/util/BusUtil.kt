/*
 * Holds shared helpers for the bus screens: it draws a QR code with a centered logo, queries
 * account and refund-account data, checks signed server responses and sets screen brightness.
 * Every asynchronous result goes through runOnMainThread, so callbacks run on the main thread and
 * are dropped once the passed Activity is destroyed (API 17 and up). getRefundAccountNo caches the
 * refund account in shared preferences under a key built from channel and customer ids.
 * verifyResponse checks signatures with the result public key that getKeyByType returns for type
 * 1.
 */
package com.lanvelor.mobiletour.bus.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.bean.BaseInfo
import app.common.AppHolder
import app.network.http.JsonUtils
import app.util.AndroidUtils
import app.util.RsaSignUtils
import app.util.SharedPrefsUtils
import app.util.UserSession
import base.framework.app.extra.text.TextCodec
import com.jalrodex.TQR.accountcodelib.BalanceApiFactory
import com.jalrodex.TQR.accountcodelib.ApiCallback
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct
import kotlin.math.max
import okhttp3.OkHttpClient
import react.com.nativeapplication.LocalWarehouse

object BusUtil {
    val httpClient = OkHttpClient()
    /**
     * Handler bound to the main looper; runOnMainThread posts work here when called from another
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun generateBitmap(act: Activity, code: String, callback: (Bitmap?)->Unit) {
        // Encoding and drawing happen on a new background thread, and the result comes back
        // through runOnMainThread. Only WriterException is caught; it yields callback(null).
        Thread {
            try {
                val writer = QRCodeWriter()
                val bitMatrix = writer.encode(TextCodec.prepare(TextCodec.escape(code)), BarcodeFormat.QR_CODE, 400, 400)
                // The rectangle is [left, top, width, height] of the set modules, which trims the
                // margin; right and bottom are inclusive, e.g. left 12 and width 376 give right
                // 387.
                val rectangle = bitMatrix.enclosingRectangle
                val left = rectangle[0]
                val top = rectangle[1]
                val right = left + rectangle[2] - 1
                val bottom = top + rectangle[3] - 1

                // Taking the larger side keeps the pixel array square: with width 376 and height
                // 370, size is 376.
                val size = max(rectangle[2], rectangle[3])
                val pixels = IntArray(size * size)
                for (x in left..right) {
                    for (y in top..bottom) {
                        // Each row of the array is size pixels long. 0 draws black (RGB_565 drops
                        // alpha) and -0x1 (all bits set) draws white.
                        pixels[(x-left) * size + (y-top)] = if (bitMatrix[y, x]) 0 else -0x1
                    }
                }
                val qrBmp = Bitmap.createBitmap(pixels, 0, size, size, size, Bitmap.Config.RGB_565)
                // The logo is drawn onto this separate bitmap, so qrBmp can be recycled afterwards
                // while dst goes to the caller, who then owns it.
                val dst = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)

                val opt = BitmapFactory.Options()
                // A sample size of 2 decodes the logo at half its width and height.
                opt.inSampleSize = 2
                val logo = BitmapFactory.decodeResource(act.resources, R.drawable.bus_code_logo, opt)

                // 在二维码中心绘制logo
                val canvas = Canvas(dst)
                canvas.drawBitmap(qrBmp, 0f, 0f, null)
                // The logo is centered: a 100-pixel logo in a 376 canvas starts at 138.
                canvas.drawBitmap(logo, (size - logo.width)/2f, (size - logo.height)/2f, null)

                qrBmp.recycle()
                logo.recycle()
                runOnMainThread(act) {
                    callback(dst)
                }
            }
            catch (e: WriterException) {
                runOnMainThread(act) {
                    callback(null)
                }

                if(AndroidUtils.isDebuggable()) {
                    // Stack traces print only in debuggable builds; callback(null) is posted
                    // before this either way.
                    e.printStackTrace()
                }
            }
        }.start()
    }

    fun getAccountInfo(act: Activity,
                       whenSuccess: (AccountInfoBody)->Unit,
                       whenFail: (code: String, msg: String)->Unit) {
        val ctx = AppHolder.getInstance().application
        // Both outcomes are delivered on the main thread, and success data is cast to
        // AccountInfoBody.
        BalanceApiFactory.create(ctx).queryAccountInfo(UserSession.getCustomerInfoId(ctx),
                object: ApiCallback {
                    override fun onFail(code: String, msg: String) {
                        runOnMainThread(act) {
                            whenFail(code, msg)
                        }
                    }

                    override fun onSuccess(code: String?, msg: String?, data: Any) {
                        runOnMainThread(act) {
                            whenSuccess(data as AccountInfoBody)
                        }
                    }
                })
    }

    fun describeStatus(status: String?): String {
        // Only "1" and "2" have labels; null or any other code returns an empty string.
        var ret = ""
        when (status) {
            "1" -> ret = "正常"
            "2" -> ret = "提现中"
        }
        return ret
    }

    /**
     * 0: 参数私钥, 1: 结果公钥, 2: SDK私钥, 其他: SDK公钥。
     */
    fun getKeyByType(type: Int): String {
        val context = AppHolder.getInstance().application
        // verifyResponse uses type 1; any type other than 0, 1 or 2 gives the SDK public key.
        return when (type) {
            0 -> LocalWarehouse.getParamsPrivateKey(context)
            1 -> LocalWarehouse.getResultPublicKey(context)
            2 -> LocalWarehouse.getSdkPrivateKey(context)
            else -> LocalWarehouse.getSdkPublicKey(context)
        }
    }

    fun getRefundAccountNo(act: Activity, channelId: String, callback: (Boolean, String)->Unit) {
        val ctx = AppHolder.getInstance().application
        val customerId = UserSession.getCustomerInfoId(ctx)
        // For channel "7" and customer "42" the key is "BUS_7_42".
        val key = "BUS_${channelId}_${customerId}"
        val refundId = SharedPrefsUtils.getString(ctx, key)
        // A cached id is handed back at once on the calling thread, without runOnMainThread, and
        // no request is made.
        if (!TextUtils.isEmpty(refundId)) {
            callback(true, refundId)
            return
        }

        BalanceApiFactory.create(ctx)
                .queryRefundAccount(customerId, channelId,
                        object : ApiCallback {
                            override fun onFail(code: String?, msg: String) {
                                runOnMainThread(act) {
                                    callback(false, msg)
                                }
                            }

                            override fun onSuccess(code: String?, msg: String?, data: Any) {
                                runOnMainThread(act) {
                                    @Suppress("UNCHECKED_CAST")
                                    val accounts = data as List<GetCustAlipayAcct>
                                    // Only the first returned account is cached and reported, so
                                    // later calls take the cached path.
                                    SharedPrefsUtils.putString(ctx, key, accounts[0].buyerLogonId)
                                    callback(true, accounts[0].buyerLogonId)
                                }
                            }
                        })
    }

    /**
     * Wraps a Kotlin lambda so it can be passed to Handler.post.
     */
    class TaskRunnable(private val task: ()->Unit) : Runnable {
        override fun run() {
            task()
        }
    }

    /**
     * The subclass keeps the generic type BaseInfo<String> at runtime so the JSON parser can build
     * it.
     */
    class BaseInfoTypeToken : TypeToken<BaseInfo<String>>()

    /**
     * 返回码为200且签名校验通过时回调onValid，否则回调onInvalid（应答无法解析时为 null）。
     */
    fun verifyResponse(response: String?, onValid: (BaseInfo<String>)->Unit, onInvalid: (BaseInfo<String>?)->Unit) {

        val info = JsonUtils.fromJsonType<BaseInfo<String>>(response, BaseInfoTypeToken().type)
        /**
         * Short-circuiting means the signature is checked only for a parsed response with code
         * "200"; anything else goes to onInvalid.
         */
        if (info != null && info.code == "200"
                && RsaSignUtils.verify(info.resultWithoutSign, getKeyByType(1), info.sign, true)) {
            onValid(info)
        }
        else {
            onInvalid(info)
        }
    }

    /**
     * 将任务放入消息队列，然后在主线程执行, 若已经在主线程，则立即执行。
     * 若Activity已销毁，不继续执行任务。
     */
    fun runOnMainThread(act: Activity, task: ()->Unit) {
        // The destroyed check runs when the task executes, not when it is posted, so a task queued
        // before the Activity is destroyed is dropped.
        val innerFun = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!act.isDestroyed) {
                    task()
                }
            }
            else {
                // Below API 17 isDestroyed is unavailable, so the task always runs.
                task()
            }
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the task is queued; on it, innerFun runs at once.
            mainHandler.post(TaskRunnable(innerFun))
        }
        else {
            innerFun()
        }
    }

    /**
     * 为当前Activity设置屏幕亮度。
     */
    fun setScreenBrightness(act: Activity, screenBrightness: Float) {
        // Reassigning the attributes object is what applies the change to the window. Brightness
        // ranges from 0 to 1; a negative value falls back to the default.
        val params = act.window.attributes
        params.screenBrightness = screenBrightness
        act.window.attributes = params
    }
}
