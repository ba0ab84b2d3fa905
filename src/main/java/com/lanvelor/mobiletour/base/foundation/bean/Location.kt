package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 酒店位置（HotelStaticInfoDTO.location；其字段无人读取）
 */
class Location
