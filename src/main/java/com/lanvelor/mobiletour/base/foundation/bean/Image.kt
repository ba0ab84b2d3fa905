package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 线路产品的图片
 */
data class Image(val imgUrl: String)
