package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 组件的标签页：标题和它的产品列表地址
 */
data class Tab(val title: String?, val apiLinkInfo: ApiLinkInfo?)
