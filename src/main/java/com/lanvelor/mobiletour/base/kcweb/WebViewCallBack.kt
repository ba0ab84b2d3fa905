/*
 * Page-load lifecycle hooks a WebView host receives besides title updates.
 */
package com.lanvelor.mobiletour.base.kcweb

/**
 * WebView加载时的回调
 */
interface WebViewCallBack : WebTitleCallback {
    fun pageStarted(url: String?)
    fun pageFinished()
    fun onError()
    fun stopLoading()
}
