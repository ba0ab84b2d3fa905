/*
 * Opens a new in-app web page for the URL sent by the H5 page. URLs containing "youzan" go to
 * YouZanActivity, and all others go to WebViewActivity. One host-and-path pair is swapped for a
 * hotel page whose URL comes from NativePageManager. No JS callback is sent in any branch.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.util.StringUtils
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity
import com.lanvelor.mobiletour.base.hybrid.utils.NativePageManager
import com.lanvelor.mobiletour.youzan.YouZanActivity

/**
 * 加载H5页面
 */
class NewWebViewCommand : BaseInterfaceCommand() {

    override fun name(): String = "yjyNewWebview"

    override fun execute(
            h5JsModel: WebH5JsModel,
            activity: FragmentActivity,
            webView: WebView,
            webTitleCallback: WebTitleCallback
    ) {
        val parameter = h5JsModel.parameter
        // Without a parameter the command returns silently. Inside, a null url throws on the
        // contains check, and that substring test matches anywhere in the URL, including the
        // query.
        if (parameter != null) {
            /*判断是否是有赞的commond*/
            if (parameter.url!!.contains("youzan")) {
                //方式1: 跳转有赞H5(App内嵌H5)
                val intent = Intent(activity, YouZanActivity::class.java)
                intent.putExtra("url", parameter.url)
                activity.startActivity(intent)
            } else {
                val data = Uri.parse(parameter.url)
                val intent = Intent(activity, WebViewActivity::class.java)
                /*判断是否是酒店*/
                if (data.host == "h5.example" && data.path == "/sx/hotel/index") {
                    // Rewrites parameter.url on the model itself, so the intent below gets the
                    // hotel page URL with hideAppHeader=1 appended instead of the one the page
                    // sent.
                    parameter.url = "${NativePageManager.getLoadUrl(R.string.hotel_name)}?hideAppHeader=1"
                    // The page key makes KcWebFragment load it through the offline package (copied, then updated).
                    intent.putExtra(CommTransferKeys.TRANSFER_HOME_NAME, R.string.hotel_name)
                }
                intent.putExtra("url", parameter.url)
                if (!StringUtils.isEmpty(parameter.title)) {
                    intent.putExtra("title", parameter.title)
                }
                activity.startActivity(intent)
            }
        }
    }
}
