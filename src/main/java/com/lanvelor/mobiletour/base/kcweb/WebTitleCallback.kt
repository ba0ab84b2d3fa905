/*
 * Single callback through which a page's title, possibly null, reaches its listener.
 */
package com.lanvelor.mobiletour.base.kcweb

/**
 * 网页标题的回调：页面标题变化时通知原生标题栏
 */
interface WebTitleCallback {
    fun onReceivedTitle(title: String?)
}
