package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 广告资源：图片地址和点击后打开的链接
 */
data class AdvertResource(val fileUrl: String?, val url: String?)
