/*
 * Posts "goToMap" to the LiveDataBus channel named by the request's method name, then brings
 * HomeActivity to the front.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus

class GotoMapTabCommand : BaseInterfaceCommand() {

    override fun name() = "yjyGotoMapTab"

    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback) {
        // methodName must be non-null, or the !! throws before anything is posted or started.
        LiveDataBus.getOrCreateLiveData(h5JsModel.methodName!!).value = "goToMap"
        val intent = Intent()
        try {
            // HomeActivity is looked up by name at runtime. If the class is missing, the exception
            // is only printed, so the signal is still posted but no navigation happens.
            intent.setClass(activity, Class.forName("com.lanvelor.mobiletour.home.ui.activity.HomeActivity"))
            // FLAG_ACTIVITY_CLEAR_TOP together with FLAG_ACTIVITY_SINGLE_TOP closes the activities
            // above an existing HomeActivity and hands it the intent instead of creating a new
            // instance.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }
}
