/*
 * Handles the page's back-home request by resetting the shared tab index to 0, reopening the home
 * activity by class name on the existing stack, then closing the current activity.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.lanvelor.mobiletour.base.foundation.bean.MemoryPayload
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

/**
 * 返回首页
 */
class BackhomeCommand : BaseInterfaceCommand() {

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        try {
            MemoryPayload.indexTab = 0
            val intent = Intent(activity, Class.forName("com.lanvelor.mobiletour.home.ui.activity.HomeActivity"))
            // CLEAR_TOP with SINGLE_TOP reuses a running home activity and drops whatever sits
            // above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)

        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // Runs even when the home class cannot be loaded, so the page closes either way.
        activity.finish()
    }

    override fun name(): String {
        return "yjyBackHome"
    }
}
