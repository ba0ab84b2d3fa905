package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 首页资讯
 */
data class NewsItem(val title: String?)
