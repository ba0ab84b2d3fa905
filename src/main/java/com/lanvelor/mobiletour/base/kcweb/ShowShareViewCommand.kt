/*
 * Opens a SharePop built from the page's share fields for the yjyShowShareView bridge call; this
 * command sends no executeJs reply.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.share.SharePop

/**
 *  显示分享视图
 */
class ShowShareViewCommand :BaseInterfaceCommand(){
    override fun name(): String {
         return "yjyShowShareView"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        // The fields are passed by position, so their order must match the SharePop constructor; a
        // null parameter throws before the popup is built.
        SharePop(
            activity, h5JsModel.parameter!!.title, h5JsModel.parameter!!.content,
            h5JsModel.parameter!!.url, h5JsModel.parameter!!.imageUrl, h5JsModel.parameter!!.wxMiniUserName,
            h5JsModel.parameter!!.wxMiniPath, h5JsModel.parameter!!.posterImgUrl, h5JsModel.parameter!!.posterTitle,
            h5JsModel.parameter!!.posterSubTitle, h5JsModel.parameter!!.posterMiniCodeData
        ).show()
    }
    
}
