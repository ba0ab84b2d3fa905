/*
 * Each showCode call spends one quota check, then either draws a fresh code or, when the check
 * fails and renew is true, runs renew once. renew chains SDK callbacks: an optional key reset,
 * then preparing the sign data, signing it and submitting it through updateSignature. The success
 * of updateSignature calls showCode(false), so a second failed check only shows a tip instead of
 * renewing again.
 */
package com.lanvelor.mobiletour.bus.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.util.RsaSignUtils
import app.util.StatusBarUtil
import app.util.UserSession
import com.jalrodex.TQR.ridingcodelib.service.QrCodeService
import com.jalrodex.TQR.ridingcodelib.verify.QuotaChecker
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.util.BusUtil
import com.lanvelor.mobiletour.bus.view.BusBarView
import tqr.ridecode.lib.sdk.ResultCallback

/**
 * 乘车码：每次出码先用掉一次额度（QuotaChecker），再由用户密钥生成码内容（QrCodeService）画成二维码。
 * 额度、发卡机构信息或密钥不可用时，按需重新生成密钥，把待签名数据用 SDK 私钥签名后交乘车码平台签发，
 * 再出码一次。SDK 的私钥与平台公钥来自原生库 local-warehouse（BusUtil.getKeyByType 2、3）。
 * 点二维码换一张新码。
 */
class BusCodeActivity : LvmmBaseActivity() {

    private val service by lazy { QrCodeService(this) }
    private val userId by lazy { UserSession.getCustomerInfoId(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bus_code_layout)
        BusBarView(this, "乘车码")
        StatusBarUtil.setLightStatusBar(this, true)
        BusUtil.setScreenBrightness(this, 1f)
        // A missing cardNo still shows the "NO." prefix.
        findViewById<TextView>(R.id.card_view).text = "NO." + (intent.getStringExtra("cardNo") ?: "")
        // Every tap spends another quota check and may start a renewal.
        findViewById<ImageView>(R.id.code_view).setOnClickListener { showCode(true) }
        showCode(true)
    }

    private fun showCode(renew: Boolean) {
        val state = QuotaChecker(this).validateAndConsume(userId)
        // Only "00000" from the quota check leads to code generation; any other state goes to
        // renew or to a tip.
        if (state == "00000") {
            val code = service.generateCode()
            if (code.code == "00000") {
                // The image and the tip are set together in the bitmap callback.
                BusUtil.generateBitmap(this, code.data) {
                    findViewById<ImageView>(R.id.code_view).setImageBitmap(it)
                    setTip("请将二维码对准闸机扫码处")
                }
            } else {
                setTip(code.message)
            }
        } else if (renew) {
            renew(state)
        } else {
            // renew is false here only on the retry after a renewal, so a state that still fails
            // ends as a tip showing that state.
            setTip("乘车码暂不可用（$state）")
        }
    }

    /** 00010/00013 保留了用户密钥，只需重签；00012 的密钥已由 QuotaChecker 重新生成；其余情况先生成密钥。 */
    private fun renew(state: String) {
        val callback = object : ResultCallback {
            override fun onSuccess(resultCode: String, resultMsg: String, data: String) {
                BusUtil.runOnMainThread(this@BusCodeActivity) { showCode(false) }
            }

            override fun onFailure(resultCode: String, resultMsg: String) {
                BusUtil.runOnMainThread(this@BusCodeActivity) { setTip(resultMsg) }
            }
        }
        // Kotlin delegation: sign forwards onFailure to callback and overrides only onSuccess,
        // where the signing step runs.
        val sign = object : ResultCallback by callback {
            override fun onSuccess(resultCode: String, resultMsg: String, data: String) {
                val signData = service.prepareSignData(userId, UserSession.getBindMobile(this@BusCodeActivity),
                    intent.getStringExtra("cardNo") ?: "")
                // A failed preparation is reported through callback and ends as a tip with its
                // message.
                if (signData.code != "00000") {
                    callback.onFailure(signData.code, signData.message)
                    return
                }
                // The signature made with key 2, plus key 3, goes to updateSignature with the
                // prepared data, and callback closes the chain.
                val signature = RsaSignUtils.sign(signData.signData, BusUtil.getKeyByType(2), true)
                service.updateSignature(signData.data, signature, BusUtil.getKeyByType(3), callback)
            }
        }
        // The three listed states skip resetKeys by calling sign.onSuccess directly; every other
        // state resets the keys first and reaches sign through its callback.
        when (state) {
            "00010", "00013", "00012" -> sign.onSuccess("00000", "", "")
            else -> service.resetKeys(sign)
        }
    }

    private fun setTip(text: String) {
        findViewById<TextView>(R.id.tip_view).text = text
    }
}
