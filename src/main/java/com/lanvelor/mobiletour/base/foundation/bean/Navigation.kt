package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 首页组件的跳转项（功能入口）：标题、图标，打开的网页或小程序
 */
data class Navigation(
        val title: String?,
        val url: String?,
        val defineLinkInfo: DefineLinkInfo?,
        val miniProgramLinkInfo: MiniProgramLinkInfo?
) {
    /** 网页链接；checkLogin 为 true 时需要先登录 */
    data class DefineLinkInfo(val defineUrl: String?, val checkLogin: Boolean)

    /** 小程序 */
    data class MiniProgramLinkInfo(val name: String?, val url: String?)
}
