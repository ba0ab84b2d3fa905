/*
 * Fetches the advert list for a slot position, picks one image resource and loads it as a Bitmap,
 * then reports either the loaded advert or that there is no advert. Both public entry points send
 * the same request and pass the response body to dispatchResult. dispatchResult filters adverts by
 * position, validity period and today's per-URL show count, then hands the least-shown resource to
 * loadAdImage. In requestAd, a Handler timer calls onNoAd once timeOut elapses; each response path
 * acts only while still within timeOut and cancels the timer before calling back. Daily show
 * counts are kept in SharedPrefsUtils under "AdDate" and under keys made of today's date plus the
 * file URL.
 */
package com.lanvelor.mobiletour.base.foundation.utils.app

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.webkit.URLUtil
import app.network.http.HttpApiFacade
import app.network.http.JsonUtils
import app.network.http.ResponseCallback
import app.util.CollectionUtil
import app.util.SharedPrefsUtils
import app.util.feedback.AppLog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.reflect.TypeToken
import com.lanvelor.mobiletour.base.foundation.bean.AdBean
import com.lanvelor.mobiletour.base.foundation.bean.AdvertBaseInfo
import com.lanvelor.mobiletour.base.foundation.bean.AdvertResource
import com.lanvelor.mobiletour.base.foundation.network.Urls
import com.alsaria.android.http.HttpRequestParams
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target

object AdModule {

    /**
     * timeOut is in milliseconds and is compared with differences of System.currentTimeMillis. For
     * example, with timeOut 3000, a response at 1200 ms cancels the timer and reports itself. A
     * response at 3500 ms is ignored, because the timer has already called onNoAd.
     */
    fun requestAd(context: Context, position: Int, timeOut: Long,
            onAdLoaded: (Bitmap, AdvertBaseInfo, AdvertResource) -> Unit,
            onNoAd: () -> Unit) {

        val params = HttpRequestParams().apply {
            addString("primaryChannelId", "10003")
            addInt("position", position)
        }

        val preTime = System.currentTimeMillis()
        // The no-argument Handler binds to the calling thread's Looper. requestAd must therefore
        // run on a thread that has a Looper, and the timer's onNoAd runs on that thread.
        val timeoutHandler = Handler()
        //在指定时间内没有获取到广告，则进行启动流程处理
        timeoutHandler.postDelayed(object : Runnable {
            override fun run() {
                onNoAd()
            }
        }, timeOut)

        //请求广告数据
        HttpApiFacade.requestWithEndpoint(context, Urls.UrlEnum.DYNAMIC_AD, params, object : ResponseCallback(false) {
            override fun onFailure(code: Int, e: Throwable?) {
                // Once timeOut has passed, the timer has already called onNoAd, so a late
                // failure is ignored.
                if (System.currentTimeMillis() - preTime < timeOut) {
                    timeoutHandler.removeCallbacksAndMessages(null)
                    onNoAd()
                }
            }

            override fun onSuccess(result: String) {
                dispatchResult(context, position, result, timeoutHandler, preTime, timeOut,
                        onAdLoaded, onNoAd
                )
            }
        })
    }

    /**
     * Sends the same request with no timer. The -1 preTime and timeOut make every deadline check
     * pass, no no-ad callback is passed, and a failed request is silently ignored.
     */
    fun requestAdSimple(context: Context, position: Int, callback: (Bitmap, AdvertBaseInfo, AdvertResource) -> Unit) {
        val params = HttpRequestParams().apply {
            addString("primaryChannelId", "10003")
            addInt("position", position)
        }
        //请求广告数据
        HttpApiFacade.requestWithEndpoint(context, Urls.UrlEnum.DYNAMIC_AD, params, object : ResponseCallback(false) {
            override fun onFailure(code: Int, e: Throwable?) {
            }

            override fun onSuccess(result: String) {
                dispatchResult(context, position, result, null, -1, -1,
                        callback, null
                )
            }
        })
    }
    /**
     * handler and withoutAdCallback are null when called from requestAdSimple, and a preTime of -1
     * means no deadline applies.
     */
    private fun dispatchResult(context: Context, position: Int, result: String,
                                         handler: Handler?, preTime: Long, timeOut: Long,
                                         callback: (Bitmap, AdvertBaseInfo, AdvertResource) -> Unit,
                                         withoutAdCallback: (() -> Unit)?) {
        if (TextUtils.isEmpty(result)) {
            // An empty body counts as no advert, but only within the deadline, because after it
            // the timer has already reported.
            if (preTime == -1L || System.currentTimeMillis() - preTime < timeOut) {
                handler?.removeCallbacksAndMessages(null)
                withoutAdCallback?.invoke()
            }
            return
        }

        // Kept as a lambda rather than a value so the deadline is checked again later, when the
        // image load finishes.
        val isInTime = { preTime == -1L || System.currentTimeMillis() - preTime < timeOut }

        (JsonUtils.fromJsonType<AdBean>(result, object : TypeToken<AdBean>() {}.type))?.also { adResult ->
            adResult.data?.let {
                //根据广告位位置返回可见的广告信息ADINFOList
                val visibleAdInfos = it.filter {
                    // Keeps adverts for the requested position that have at least one resource. A
                    // null advertBaseInfo never equals position, so such adverts are dropped here.
                    it.advertBaseInfo?.position == position && CollectionUtil.isNotEmpty(it.advertResources)
                }
                //根据广告有效期时间显示，返回合适的ADINFOList
                val timeAdInfos = visibleAdInfos.filter {
                    // The !! cannot fail because the previous filter already excluded null
                    // advertBaseInfo. Adverts outside their start/end period, or with
                    // displayLength of 0 or less, are skipped.
                    val advertInfo = it.advertBaseInfo!!
                    isWithinPeriod(advertInfo.startTime, advertInfo.endTime) && advertInfo.displayLength > 0
                }

                //将ADINFOList转为AdvertResourceList
                val adInfoPairs = timeAdInfos.flatMap { info ->
                    val resources = info.advertResources
                    // 仅保留地址有效且当日展示次数未达到showRule上限的资源
                    resources?.filter {
                        // A resource stays if its fileUrl is a valid URL and it has not yet
                        // reached showRule shows today. The stored count only matters when
                        // "AdDate" equals today, and a showRule of 0 means no limit. Example: with
                        // showRule 3, a count of 3 under today plus fileUrl excludes the resource,
                        // while a count of 2 keeps it.
                        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val storedDate = SharedPrefsUtils.getString2(context, "AdDate")
                        val today = format.format(Date())
                        val validUrl = URLUtil.isValidUrl(it.fileUrl)
                        AppLog.info("fileurl:" + it.fileUrl)
                        val fileUrl = it.fileUrl
                        val advertInfo = info.advertBaseInfo!!
                        if (today != storedDate || advertInfo.showRule == 0 || SharedPrefsUtils
                                        .getInt(context, today + fileUrl) < advertInfo.showRule) {
                            validUrl
                        } else {
                            false
                        }

                    }?.map { Pair(info.advertBaseInfo!!, it) } ?: listOf()
                }

                //当广告资源处于active状态时,对一组广告资源取展示的广告
                val adInfoPair = adInfoPairs.run {
                    // Chooses the pair with the fewest shows today. The strict comparison keeps
                    // the earliest pair on ties, so counts of 2, 0, 0 pick the second pair.
                    val first = firstOrNull() ?: return@run null
                    val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                    var chosenPair = first
                    var fewestShows = SharedPrefsUtils.getInt(context, today + first.second.fileUrl)
                    for (i in 1 until size) {
                        val each = this[i]
                        val shows = SharedPrefsUtils.getInt(context, today + each.second.fileUrl)
                        if (fewestShows > shows) {
                            fewestShows = shows
                            chosenPair = each
                        }
                    }
                    return@run chosenPair
                }
                // Returning here means the no-ad path below only runs when the body did not parse,
                // had no data, or left no eligible resource.
                if (null != adInfoPair)
                    return loadAdImage(context, handler, adInfoPair.first, adInfoPair.second, isInTime, callback,
                            withoutAdCallback)
            }
        }
        if (isInTime()) {
            handler?.removeCallbacksAndMessages(null)
            withoutAdCallback?.invoke()
        }
    }

    private fun loadAdImage(context: Context, handler: Handler?, advertInfo: AdvertBaseInfo,
                              adInfo: AdvertResource,
                              isInTime: () -> Boolean,
                              callback: (Bitmap, AdvertBaseInfo, AdvertResource) -> Unit,
                              withoutAdCallback: (() -> Unit)?) {
        // If Glide.with throws for this context, the load is abandoned and reported as no advert,
        // without checking the deadline.
        val requestManager = try {
           Glide.with(context)
        } catch (e: Exception) {
            handler?.removeCallbacksAndMessages(null)
            withoutAdCallback?.invoke()
            return
        }
        val bitmapRequestBuilder = requestManager
                .load(adInfo.fileUrl)
                .asBitmap()
        bitmapRequestBuilder
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        if (isInTime()) {
                            handler?.removeCallbacksAndMessages(null)
                            withoutAdCallback?.invoke()
                        }
                        // Returning true marks the failure as handled, so the SimpleTarget gets no
                        // failure callback. Returning false in onResourceReady lets the bitmap
                        // reach the target below.
                        return true
                    }

                    override fun onResourceReady(resource: Bitmap?, model: String?,
                                          target: Target<Bitmap>?,
                                          isFromMemoryCache: Boolean,
                                          isFirstResource: Boolean): Boolean {
                        return false
                    }

                })
        // These settings are applied to the same builder before into starts the load. RESULT
        // caches the transformed result on disk, and dontAnimate delivers the bitmap without a
        // transition.
        bitmapRequestBuilder
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
        bitmapRequestBuilder
                .dontAnimate()
        bitmapRequestBuilder
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                        // An image that arrives after the deadline is neither shown nor counted.
                        if (isInTime()) {
                            handler?.removeCallbacksAndMessages(null)

                            // 记录当日的展示次数
                            val format = SimpleDateFormat("yyyy-MM-dd",
                                    Locale.getDefault())
                            val storedDate: String? = SharedPrefsUtils.getString2(context, "AdDate")
                            val today: String = format.format(Date())
                            // On the first show of a new day, the stored date is replaced and this
                            // URL's count restarts at 1. Counts are keyed by day and fileUrl, so every
                            // other URL starts the new day at 0 too.
                            if (today != storedDate) {
                                SharedPrefsUtils.putString(context, "AdDate", today)
                                SharedPrefsUtils.putInt(context, today + adInfo.fileUrl, 1)
                            } else {
                                val shownCount =
                                        SharedPrefsUtils.getInt(context, today + adInfo.fileUrl)
                                SharedPrefsUtils.putInt(context, today + adInfo.fileUrl, shownCount + 1)
                            }
                            callback(bitmap, advertInfo, adInfo)
                        }
                    }

                })
    }

    /**
     * Expects the "yyyy-MM-dd HH:mm:ss.SSS" pattern. Parsing with a ParsePosition returns null on
     * a mismatch, and that null is turned into a ParseException for isWithinPeriod to catch.
     */
    private fun parseDate(date: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        return format.parse(date, ParsePosition(0)) ?: throw ParseException(date, 0)
    }

    /**
     * Returns true only when both bounds parse, start is before end, and now lies between them
     * inclusive. Any empty or unparseable bound hides the advert.
     */
    private fun isWithinPeriod(startTime: String?, endTime: String?): Boolean {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false
        }

        val startMillis = try { parseDate(startTime!!).time } catch (e: ParseException) { return false }
        val endMillis = try { parseDate(endTime!!).time } catch (e: ParseException) { return false }
        if (startMillis >= endMillis) {
            return false
        }
        val nowDate = Date().time
        return startMillis <= nowDate && endMillis >= nowDate
    }
}
