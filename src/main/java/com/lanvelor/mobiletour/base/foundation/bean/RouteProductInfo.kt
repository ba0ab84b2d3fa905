/*
 * Holds one route product as an immutable value: trip days, endpoints, prices, image, city lists
 * and outbound/return traffic.
 */
package com.lanvelor.mobiletour.base.foundation.bean

/**
 * maxPriceYuan and night are typed Any, so callers must check their runtime type; the other prices
 * are strings and need parsing before arithmetic.
 */
data class RouteProductInfo(
        val day: Int,
        val departure: String,
        val destination: String,
        val image: Image,
        val maxPrice: String,
        val maxPriceYuan: Any,
        val minimumPrice: String,
        val minimumPriceYuan: String,
        val night: Any,
        val productClass: Int,
        val productCode: String,
        val productDepartureCityVoList: List<ProductDepartureCityVo>,
        val productDestinationCityVoList: List<ProductDestinationCityVo>,
        val productId: String,
        val productName: String,
        val supplierName: String,
        val trafficBack: String,
        val trafficGo: String,
        val productSubName: String
)
