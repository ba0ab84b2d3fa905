/*
 * Holds one component's display data (titles, images, tabs, navigation targets and carousel
 * settings) as an immutable value with generated equality and copy.
 */
package com.lanvelor.mobiletour.base.foundation.bean

/**
 * Only jumpLink is non-nullable, so constructing a Component requires a Navigation for it, while
 * every other field may be null.
 */
data class Component(
        val name: String?,//组件名称
        val promptName: String?,
        val mainTitle: String?,//主标题
        val subTitle: String?,//副标题
        val linkInfo: Navigation?,
        val navigation: List<Navigation>?,//跳转列表
        val apiLinkInfo: ApiLinkInfo?,//请求参数
        val imgList: List<Img>?,//图片列表
        val tabList: List<Tab>?,
        val jumpLink: Navigation,
        val swiperRule: String?,//轮播方式
        val swiperAutoTime: Int?//自动播放间隔时间
)
