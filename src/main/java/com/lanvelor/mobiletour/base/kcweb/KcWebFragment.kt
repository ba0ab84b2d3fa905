/*
 * Builds a WebView page with a toolbar, pull-to-refresh, LoadSir loading and error states, and a
 * script object named JS_NAME. Page messages arrive on jsCallApp, are parsed into WebH5JsModel and
 * matched by methodName against commands. A matched command runs on the main thread only if the
 * WebView's current origin equals trustedOrigin, which load records for each URL the fragment
 * loads itself. WebClient relays page start, finish and error to the WebViewCallBack methods,
 * which switch the LoadSir state.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.http.JsonUtils
import app.util.UserSession
import com.kingja.loadsir.core.LoadService
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment
import com.lanvelor.mobiletour.base.foundation.bean.LoginCallbackBean
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus
import com.lanvelor.mobiletour.base.foundation.widget.toolbar.KCToolBarView
import com.lanvelor.mobiletour.base.hybrid.utils.NativePageManager
import com.lanvelor.mobiletour.base.hybrid.utils.WebCacheManager

/**
 * H5容器：标题栏、加载中/失败页（WebLoadSir），以及H5调用原生的入口：
 * 页面调用 window.yjyApp.jsCallApp(消息JSON)，按 methodName 执行同名命令，结果经 appJSCall 回传
 */
class KcWebFragment : LvmmBaseFragment(), WebViewCallBack {

    val transferInfo = WebTransferInfo()
    lateinit var webView: WebView
    lateinit var toolBar: KCToolBarView
    lateinit var loadService: LoadService
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * onError sets this and each page start clears it, so a load that failed keeps showing the
     * error view when it finishes.
     */
    private var hasError = false
    /** 容器自己加载的页面的来源，只有这个来源的页面可以调用原生命令 */
    private var trustedOrigin: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // transferInfo must be filled before the rest of this method reads its title, canRefresh
        // and url.
        KcWebUtil.getTransferInfo(transferInfo, arguments, null)
        val root = inflater.inflate(R.layout.fragment_kc_web, container, false)
        toolBar = root.findViewById(R.id.toolBar)
        toolBar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        toolBar.visibility = if (KcWebUtil.hideBar(transferInfo)) View.GONE else View.VISIBLE
        toolBar.setTitle(transferInfo.title)
        webView = root.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        KcWebUtil.initWeb(webView, transferInfo)
        // Page script can call this fragment's @JavascriptInterface methods, here only jsCallApp,
        // as window.yjyApp.
        webView.addJavascriptInterface(this, JS_NAME)
        webView.webViewClient = WebClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) = this@KcWebFragment.onReceivedTitle(title)
        }
        // Tapping the error view calls load again, which starts from the original or local URL
        // rather than reloading the current page.
        loadService = WebLoadSir.getLoadSir().register(webView) { load() }
        // 下拉刷新（canRefresh），只在网页滚动到顶部时
        refreshLayout = root.findViewById(R.id.refreshLayout)
        refreshLayout.isEnabled = transferInfo.canRefresh
        // A scrollY above 0 counts as the child still being able to scroll up, which keeps the
        // pull gesture from starting.
        refreshLayout.setOnChildScrollUpCallback { _, _ -> webView.scrollY > 0 }
        refreshLayout.setOnRefreshListener { webView.reload() }
        LiveDataBus.getOrCreateLiveData("LoginState").observe(viewLifecycleOwner) { bean ->
            if (bean is LoginCallbackBean && !TextUtils.isEmpty(bean.callbackId)) {
                // If the user is logged in, the pending login callback runs; otherwise the page
                // receives code -1 with a not-logged-in message.
                if (UserSession.isLoggedIn(webView.context)) BaseInterfaceCommand.doOnLogined(webView, bean.callbackId)
                else BaseInterfaceCommand.executeJs(webView, bean.callbackId, null, -1, "用户未登录")
            }
        }
        load()
        return root
    }

    /** 本地H5包的页面先显示已有的版本，更新完成后换成新版本；其它页面按 url 加载 */
    private fun load() {
        if (transferInfo.homeResId != 0) {
            val localUrl = NativePageManager.getLoadUrl(transferInfo.homeResId)
            // trustedOrigin is updated before each loadUrl, so commands are accepted from
            // whichever page the fragment most recently chose.
            trustedOrigin = originOf(localUrl)
            webView.loadUrl(localUrl)
            NativePageManager.loadPage(requireContext(), transferInfo.homeResId) { url ->
                webView.post {
                    trustedOrigin = originOf(url)
                    webView.loadUrl(url)
                }
            }
        } else if (!TextUtils.isEmpty(transferInfo.url)) {
            val url = if (transferInfo.checkUrl) Uri.decode(transferInfo.url) else transferInfo.url!!
            trustedOrigin = originOf(url)
            webView.loadUrl(url)
        }
    }

    private fun originOf(url: String?): String? {
        if (url == null) return null
        val uri = Uri.parse(url)
        // Only the scheme and authority are kept, so pages on the same host and port share an
        // origin whatever their paths.
        return "${uri.scheme}://${uri.authority}"
    }

    /** H5 消息的入口（在 JavaBridge 线程调用，命令在主线程执行） */
    @JavascriptInterface
    fun jsCallApp(message: String?) {
        // A null parse result or an unknown methodName returns without posting anything, and the
        // page gets no callback.
        val model = JsonUtils.fromJson(message, WebH5JsModel::class.java) ?: return
        val command = commands[model.methodName] ?: return
        // The WebView has to be used on its UI thread, so the origin check, the read of
        // webView.url and the command all run inside this post.
        webView.post {
            val origin = trustedOrigin
            // The command runs only while the fragment is attached and the page being shown has
            // exactly the origin this fragment loaded. Before any load, trustedOrigin is null and
            // every message is dropped.
            if (isAdded && origin != null && originOf(webView.url) == origin) command.execute(model, requireActivity(), webView, this)
        }
    }

    /** 返回键先在网页内后退 */
    fun goBack(): Boolean {
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    override fun onReceivedTitle(title: String?) {
        // A title passed in by the caller wins; page titles are used only when it is empty.
        if (TextUtils.isEmpty(transferInfo.title)) toolBar.setTitle(title)
    }

    override fun pageStarted(url: String?) {
        hasError = false
        // Each navigation clears the error flag and shows the loading view, so a retry after an
        // error starts clean.
        loadService.showCallback(LoadingCallback::class.java)
    }

    override fun pageFinished() {
        refreshLayout.isRefreshing = false
        if (!hasError) loadService.showSuccess()
    }

    override fun onError() {
        hasError = true
        loadService.showCallback(LoadErrorCallback::class.java)
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    override fun onDestroyView() {
        webView.destroy()
        super.onDestroyView()
    }

    /** 与 YouZanActivity 的 client 一样用 url 字符串的回调 */
    @Suppress("OVERRIDE_DEPRECATION")
    inner class WebClient : WebViewClient() {
        /**
         * Returns true, taking over the navigation, only when interceptPDF handles the URL;
         * otherwise the WebView loads it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = KcWebUtil.interceptPDF(view.context, url)

        /** 图片和 css/js 先从本地缓存读取（WebCacheManager） */
        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            // A null stream means there is no cached copy, and returning null lets the WebView
            // fetch the resource itself.
            val input = WebCacheManager.openCachedStream(view.context, url) ?: return null
            return WebResourceResponse(WebCacheManager.getMimeType(url), "UTF-8", input)
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = pageStarted(url)

        override fun onPageFinished(view: WebView, url: String?) = pageFinished()

        /**
         * This form of the callback reports errors loading the main page, and the page then shows
         * the error view until the next page start.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) = onError()
    }

    /**
     * Keys come from each command's name(); if two commands return the same name, associateBy
     * keeps the later one. All fragment instances share this map.
     */
    companion object {
        /** 页面里原生对象的名字 */
        const val JS_NAME = "yjyApp"

        /** 页面可调用的命令，按页面调用的名字 */
        val commands: Map<String, BaseInterfaceCommand> = listOf(
            BackhomeCommand(),
            CheckUpdateCommand(),
            GetAppInfoCommand(),
            GetCacheWithKeyCommand(),
            GetDeviceInfoCommand(),
            GetLocationCommand(),
            GetNetworkStatusCommand(),
            GetUserInfoCommand(),
            GotoMapTabCommand(),
            LoginedCommand(),
            LogoutCommand(),
            MapNatigationCommand(),
            NewWebViewCommand(),
            OpenAppSettingCommand(),
            OpenLocalWebCommand(),
            OpenMapCommand(),
            OpenMiniProgramCommand(),
            OpenNativePageCommand(),
            OpenQrCodeCommand(),
            RecordAudioCommand(),
            RefreshUserInfoCommand(),
            RequestFromNativeCommand(),
            SetCacheWithKeyCommand(),
            ShowShareViewCommand(),
            ShowVideoPlayerCommand(),
            UnRegisterCommand(),
            WxPayCommand(),
            ZsBankPayCommand(),
        ).associateBy { it.name() }
    }
}
