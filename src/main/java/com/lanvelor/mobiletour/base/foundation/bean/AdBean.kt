/*
 * Nullable lists and fields, so any part of the response may be absent.
 */
package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 广告接口（DYNAMIC_AD）的返回：广告位信息及其广告资源
 */
data class AdBean(val data: List<AdInfo>?) {
    data class AdInfo(val advertBaseInfo: AdvertBaseInfo?, val advertResources: List<AdvertResource>?)
}
