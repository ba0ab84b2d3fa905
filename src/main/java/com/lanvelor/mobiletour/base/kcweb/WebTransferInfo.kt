package com.lanvelor.mobiletour.base.kcweb

/**
 * 打开网页时传入的参数（KcWebUtil.getTransferInfo 从 Bundle 或 Intent 读出）
 */
class WebTransferInfo {
    /** 本地H5包的页面标识（R.string.home_name 等），0 表示按 url 加载 */
    var homeResId: Int = 0
    var url: String? = null
    var isZoom: Boolean = false
    /** 加载前是否先对 url 解码 */
    var checkUrl: Boolean = true
    var title: String? = null
    var hideActionBar: Boolean = false
    var canRefresh: Boolean = false
}
