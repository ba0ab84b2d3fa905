package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 线路产品的目的地城市
 */
class ProductDestinationCityVo
