/*
 * Builds the argument bundle for a KcWebFragment and reads those same keys back into a
 * WebTransferInfo, from either a Bundle or an Intent. The keys "url", "title", "isZoom",
 * "decodeURL", "isHideActionBar" and "canRefresh" are shared by newInstance, interceptPDF and
 * getTransferInfo, so renaming a key in one place breaks the others. interceptPDF sends PDF links
 * to a viewer page in WebViewActivity. The other helpers turn on zoom, compute the action-bar flag
 * and report the network type as a number.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import app.common.AppHolder
import app.util.NetworkUtils
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object KcWebUtil {

    /**
     * Prefix of the viewer page; the encoded PDF address is appended directly after "url=".
     */
    private const val PDF_PLUGIN = "https://m.travel.example/static/plugins/nativeJs/pdfViewer/index.html?url="

    fun newInstance(title: String?, url: String?, isZoom: Boolean, checkUrl: Boolean, hideActionBar: Boolean,
                    canRefresh: Boolean): KcWebFragment {
        val webFragment = KcWebFragment()
        // getTransferInfo reads these arguments back; note that checkUrl is stored under the key
        // "decodeURL".
        webFragment.arguments = putTransferInfo(title, url, isZoom, checkUrl, hideActionBar, canRefresh)
        return webFragment
    }

    private fun putTransferInfo(
        title: String?,
        url: String?,
        isZoom: Boolean,
        checkUrl: Boolean,
        hideActionBar: Boolean,
        canRefresh: Boolean,
    ): Bundle {
        return Bundle().apply {
            // A null title or url is left out of the bundle, so reading it back yields null.
            title?.let {
                putString("title", title)
            }
            url?.let {
                putString("url", url)
            }
            putBoolean("isZoom", isZoom)
            putBoolean("decodeURL", checkUrl)
            putBoolean("isHideActionBar", hideActionBar)
            putBoolean("canRefresh", canRefresh)
        }
    }

    fun interceptPDF(context: Context, url: String): Boolean {
        if (TextUtils.isEmpty(url)) return false
        return if (url.contains(".pdf") || url.contains(".pdf?")) {
            var encode: String? = null
            try {
                encode = URLEncoder.encode(url.trim { it <= ' ' }, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            // If encoding threw, encode is still null and false lets the caller load the url
            // normally.
            if (TextUtils.isEmpty(encode)) return false
            val webViewIntent = Intent(context, WebViewActivity::class.java)
            webViewIntent.putExtra("url", "$PDF_PLUGIN$encode")
            // A "hideAppHeader=1" marker in the PDF url hides the viewer's action bar, the same
            // rule that hideBar applies.
            webViewIntent.putExtra("isHideActionBar",
                url.trim { it <= ' ' }.contains("hideAppHeader=1"))
            webViewIntent.putExtra("isZoom", true)
            webViewIntent.putExtra("decodeURL", false)
            context.startActivity(webViewIntent)
            // true tells the caller the url was handled and should not be loaded in the current
            // view.
            true
        } else {
            false
        }
    }

    /**
     * Only turns zoom on; when isZoom is false the WebView settings are left unchanged.
     */
    fun initWeb(webView: WebView, transferInfo: WebTransferInfo) {
        //判断是否支持缩放
        if (transferInfo.isZoom) {
            val webSettings = webView.settings
            webSettings.setBuiltInZoomControls(true)
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        }
    }

    /**
     * 获取网络信息：1-移动网络；2-WiFi；3-其他；0-无网络
     */
    fun getNetworkInfo(): Int {
        val application = AppHolder.getInstance().application
        // Mobile is checked before WiFi, and a connection that is neither gives 3.
        return if (NetworkUtils.isNetworkConnected(application)) {
            if (NetworkUtils.isMobileConnected(application))
                1
            else if (NetworkUtils.isWifiConnected(application))
                2
            else 3
        } else {
            0
        }

    }


    fun getTransferInfo(
        info: WebTransferInfo,
        bundle: Bundle?,
        intent: Intent?,
    ) {
        // The bundle takes precedence and the intent is read only when the bundle is null; if both
        // are null, info is left unchanged.
        if (bundle != null) {
            // putTransferInfo never writes "from_home", so bundles built by newInstance give 0
            // here.
            info.homeResId = bundle.getInt("from_home")
            info.url = bundle.getString("url")
            info.title = bundle.getString("title")
            info.isZoom = bundle.getBoolean("isZoom", false)
            // checkUrl defaults to true when the key is absent, while the other flags default to
            // false.
            info.checkUrl = bundle.getBoolean("decodeURL", true)
            info.hideActionBar =
                bundle.getBoolean("isHideActionBar", false)
            info.canRefresh =
                bundle.getBoolean("canRefresh")

        } else if (intent != null) {

            // The intent path does not set homeResId, so it keeps its previous value.
            info.url = intent.getStringExtra("url")
            info.isZoom = intent.getBooleanExtra("isZoom", false)
            info.checkUrl =
                intent.getBooleanExtra("decodeURL", true)
            info.title = intent.getStringExtra("title")
            info.hideActionBar =
                intent.getBooleanExtra("isHideActionBar", false)
            info.canRefresh =
                intent.getBooleanExtra("canRefresh", false)
        }

    }

    fun hideBar(info: WebTransferInfo): Boolean{
        // The explicit flag or a "hideAppHeader=1" marker in the url hides the bar; an empty url
        // only uses the flag.
        if (info.hideActionBar || (!TextUtils.isEmpty(info.url) && info.url!!.contains(
                "hideAppHeader=1"
            ))) {
            return true
        }
        return false
    }

}
