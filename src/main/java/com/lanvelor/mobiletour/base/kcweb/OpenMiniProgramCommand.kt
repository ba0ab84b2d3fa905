/*
 * Handles the page's "yjyOpenMiniProgram" request by filling a ShareData link from the request
 * parameters and passing it to WXAction.share as ShareWhich.ShareLink.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.foundation.bean.ShareData
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.share.ShareWhich
import com.lanvelor.sx.wxapi.WXAction

class OpenMiniProgramCommand : BaseInterfaceCommand() {

    override  fun name(): String {
        return "yjyOpenMiniProgram"
    }

    override fun execute(
                h5JsModel: WebH5JsModel,
        activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback
    ) {
        var wxAction = WXAction(activity)
        // parameter is asserted non-null, so a request without it throws before sharing. Its
        // userName becomes the mini project name, path the mini project path, and miniprogramType
        // is passed unchanged with setIsWXShare(false).
        wxAction.share(ShareWhich.ShareLink,
            ShareData.ShareDataBuilder().setMiniProjectName(h5JsModel.parameter!!.userName)
                .setMiniProjectPath(h5JsModel.parameter!!.path)
                .setMiniprogramType(h5JsModel.parameter!!.miniprogramType).setIsWXShare(false)
                .build(), null)
    }
}
