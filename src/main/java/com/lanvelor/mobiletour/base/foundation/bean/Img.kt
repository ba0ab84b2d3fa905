package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 组件的图片及其跳转
 */
data class Img(val imgUrl: String?, val linkInfo: Navigation?)
