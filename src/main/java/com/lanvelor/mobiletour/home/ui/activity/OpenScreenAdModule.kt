/*
 * Shows a bitmap ad from AdModule.requestAd full-size in an ImageView with a per-second skip
 * countdown, then hands control on through doNext. doNext is reached when the countdown ends, when
 * the timer is tapped, when the ad is tapped with a valid link after the agreement flag is set, or
 * when the request fails. Each loaded ad gets one Handler that drives the countdown by reposting
 * itself. The tap handlers share that Handler, so cancelCountdownAndFinish can clear the pending
 * tick before calling back.
 */
package com.lanvelor.mobiletour.home.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import com.lanvelor.mobiletour.base.foundation.utils.app.AdModule
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity
import app.util.SharedPrefsUtils
import app.util.StringUtils

/**
 * 开屏广告
 */
class OpenScreenAdModule {

    /**
     * 广告持续时间
     */
    var adDuration = 3000L

    /**
     * 加载广告
     * @param context 上下文
     * @param adView 广告图片
     * @param timerView 倒计时
     * @param doNext 回调
     */
    fun loadAd(context: Activity, adView: ImageView, timerView: TextView, doNext: () -> Unit) {
        AdModule.requestAd(context, 1, adDuration, { resource, advertBaseInfo, advertResource ->
            timerView.visibility = View.VISIBLE
            adView.visibility = View.VISIBLE
            adView.scaleType = ImageView.ScaleType.CENTER_CROP
            adView.setImageBitmap(resource)

            // The no-argument Handler posts onto the calling thread's Looper, so countdown ticks
            // and cancellation run on that thread.
            val handler = Handler()
            // 显示时间
            val displayLength = if (advertBaseInfo.displayLength == Int.MAX_VALUE) (adDuration / 1000).toInt() else advertBaseInfo.displayLength
            tickCountdown(adView, timerView, displayLength, handler, doNext)
            
            timerView.setOnClickListener { cancelCountdownAndFinish(handler, adView, timerView, doNext) }
            adView.setOnClickListener {
                // 已同意协议时才打开广告链接
                if (SharedPrefsUtils.getBooleanWithDefault(adView.context, "is_agree_install_app_protocol", false)) {
                    // An invalid URL makes the tap do nothing, and the countdown keeps running.
                    if (URLUtil.isValidUrl(advertResource.url)) {
                        // The ad is shown over the home screen itself (the launcher), so doNext
                        // runs and the home screen stays under the web page.
                        cancelCountdownAndFinish(handler, adView, timerView, doNext)
                        val webIntent = Intent(adView.context, WebViewActivity::class.java)
                        webIntent.putExtra("url", advertResource.url)
                        if (!StringUtils.isEmpty(advertBaseInfo.name)) {
                            webIntent.putExtra("title", advertBaseInfo.name)
                        }
                        adView.context.startActivity(webIntent)
                    }
                }
            }
        }, {
            // The failure path has no Handler yet, so there is nothing to cancel and doNext runs
            // at once.
            cancelCountdownAndFinish(null, adView, timerView, doNext)
        })
    }

    /**
     * 数字倒计时
     * @param ivAd 广告图片
     * @param tvTimer 倒计时
     * @param time 总时间
     * @param handler 执行者
     * @param callback 回调
     */
    private fun tickCountdown(ivAd: ImageView, tvTimer: TextView, time: Int, handler: Handler, callback: () -> Unit) {
        // Trace for time = 3: shows 3, then 2 and 1 at one-second steps, then 0, and finishes
        // three seconds in. A start of 0 or less shows that value, then one less, and finishes
        // after one second.
        tvTimer.text = "跳过 $time"
        handler.postDelayed({
            tvTimer.text = "跳过 ${time - 1}"
            if (time - 1 > 0) {
                tickCountdown(ivAd, tvTimer, time - 1, handler, callback)
            } else {
                cancelCountdownAndFinish(handler, ivAd, tvTimer, callback)
            }
        }, 1000L)
    }

    /**
     * 关闭计时器，并执行回调
     */
    private fun cancelCountdownAndFinish(handler: Handler?, ivAd: ImageView, tvTimer: TextView, callback: () -> Unit) {
        // Clearing every queued message stops a pending tick from calling the callback again
        // later.
        handler?.removeCallbacksAndMessages(null)
        callback()
    }

}
