package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 酒店产品
 */
data class HotelProductInfo(val hotelStaticInfoDTO: HotelStaticInfoDTO?)
