package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 线路产品的出发城市
 */
class ProductDepartureCityVo
