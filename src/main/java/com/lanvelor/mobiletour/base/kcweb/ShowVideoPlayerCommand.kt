/*
 * Answers the page's yjyShowVideoPlayer request by opening a player screen for the url the page
 * passes, then replies to the page through executeJs with the request's callBackId. The url picks
 * the player. A url containing vr=1 goes to VideoPlayerActivity, which also gets the url as intent
 * data. Any other url goes to MediaActivity. Both get the path and title as extras.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

/**
 * ShowVideoPlayerCommand  打开视频播放器
 */

class ShowVideoPlayerCommand : BaseInterfaceCommand() {

    override fun name(): String {
        return "yjyShowVideoPlayer"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        if (!TextUtils.isEmpty(h5JsModel.parameter!!.url)) {
            try {
                // The page gets code 1 once the player has been started; a missing player
                // class is logged and sends code -1 to the page.
                val intent: Intent
                if (h5JsModel.parameter!!.url!!.contains("vr=1")) {
                    // Both player classes are looked up by name at run time, so a build without
                    // them fails here with ClassNotFoundException rather than at compile time.
                    intent = Intent(activity, Class.forName("tv.danmaku.ijk.media.example.md360player4android.VideoPlayerActivity"))
                    intent.data = Uri.parse(h5JsModel.parameter!!.url)
                } else {
                    intent = Intent(
                        activity,
                        Class.forName("tv.danmaku.ijk.media.example.activities.MediaActivity")
                    )
                }
                intent.putExtra("videoPath", h5JsModel.parameter!!.url)
                intent.putExtra("videoTitle", h5JsModel.parameter!!.title)
                activity.startActivity(intent)
                executeJs(webView, h5JsModel.callBackId, "", 1, "成功")
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
                executeJs(webView, h5JsModel.callBackId, null, -1, "失败")
            }
        } else {
            // TextUtils.isEmpty is true for null as well as an empty string, so either case lands
            // here and no screen is opened.
            executeJs(webView, h5JsModel.callBackId, null, -1, "url为空")
        }
    }

}
