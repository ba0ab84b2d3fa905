package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 广告信息
 * @param position 广告位
 * @param startTime 开始时间（yyyy-MM-dd HH:mm:ss.SSS）
 * @param endTime 结束时间
 * @param displayLength 展示秒数，未配置时为 Int.MAX_VALUE
 * @param showRule 每日展示次数上限，0 为不限
 * @param style 弹窗样式，2 为居中
 * @param name 广告名称
 */
data class AdvertBaseInfo(
        val position: Int = 0,
        val startTime: String? = null,
        val endTime: String? = null,
        val displayLength: Int = Int.MAX_VALUE,
        val showRule: Int = 0,
        val style: Int = 0,
        val name: String? = null
)
