/*
 * Opens the native screen named by the page's pageName parameter and reports the outcome back
 * through executeJs with the request's callBackId. A missing parameter, a missing pageName or a
 * name outside the three listed cases does nothing and sends no reply.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.login.activity.AccountSettingActivity

class OpenNativePageCommand : BaseInterfaceCommand(){

    override  fun name(): String {
        return "yjyOpenNativePage"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {

        h5JsModel.parameter?.pageName?.also {
            when(it){
                "ThirdAccountSettingPage"->{
                    // AccountSettingActivity is referenced directly, so it is started and status 1
                    // is reported without any resolve check.
                    activity.startActivity(Intent(activity,AccountSettingActivity::class.java))
                    executeJs(webView, h5JsModel.callBackId, null, 1, "成功")
                }
                "UserInfoPage", "BusCardPage"->{
                    // The target activity lives in another module, so it is looked up by name
                    try {
                        // "BusCardPage" picks CardHomeActivity and "UserInfoPage" picks
                        // MineInfoActivity. Class.forName throws if the class is absent from the
                        // build, and the catch turns that into status -1.
                        val intent = Intent(activity, Class.forName(if (it == "BusCardPage") "com.lanvelor.mobiletour.bus.detail.CardHomeActivity"
                            else "com.lanvelor.mobiletour.home.ui.activity.MineInfoActivity"));
                        // resolveActivity returns null when no installed component matches the
                        // intent. In that case the start is skipped and -1 is reported, instead of
                        // startActivity throwing.
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(intent)
                            executeJs(webView, h5JsModel.callBackId, null, 1, "成功")
                        }else{
                            executeJs(webView, h5JsModel.callBackId, null, -1, "失败")
                        }
                    } catch (e: Exception) {
                        executeJs(webView, h5JsModel.callBackId, null, -1, "失败")
                    }
                }
            }
        }

    }
}
