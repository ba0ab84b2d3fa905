/*
 * Pass-through activity with no screen of its own: it hands the intent extras to the bank SDK in
 * one call and finishes at once.
 */
package com.lanvelor.mobiletour.pay.cmb

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cmb.pay.CmbPayApi

/**
 * 招商银行App支付（H5 yjyZSBankAppPay 打开，extras：requestData、appid、CMBJumpUrl、h5Url、method）：
 * 把支付请求交给招行支付 SDK，以它的结果码关闭（0 支付成功，-1 支付失败，-2 参数不正确……）
 */
class CmbPayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK's return code becomes this activity's result code; extras that are absent are
        // passed as null.
        setResult(CmbPayApi.pay(intent.getStringExtra("appid"), intent.getStringExtra("requestData"),
                intent.getStringExtra("CMBJumpUrl"), intent.getStringExtra("h5Url"), intent.getStringExtra("method")))
        finish()
    }
}
