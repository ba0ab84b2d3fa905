/*
 * Holds one product of kind route, hotel or ticket, keeping its details as untyped data, and
 * derives a uniform display summary and a detail-page link from it. productInfo chooses a typed
 * detail class by prodType and round-trips the raw prodInfo through JSON to get it. It then hands
 * the result to the matching changeInfo overload, which maps its fields onto ProdInfo and sets one
 * kind-specific extra field. productUrl chooses a web path by the same prodType and passes it with
 * productId to Urls.buildUrl. Both values are recomputed on every read and are null for any other
 * prodType.
 */
package com.lanvelor.mobiletour.base.foundation.bean

import app.network.http.JsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvelor.mobiletour.base.foundation.network.Urls

/**
 * prodInfo holds raw detail data whose shape depends on prodType, and it is read only through the
 * productInfo getter.
 */
data class ProductItem(
    val prodInfo: Any,
    val prodType: String,
    val productId: String,
    val productName: String,
    val productTypeName: String,
) {

    /**
     * RouteProductInfo 数据转换
     */
    private fun changeInfo(info: RouteProductInfo?): ProdInfo? {
        // The return inside run exits changeInfo directly with the built ProdInfo, and a null info
        // yields null.
        return info?.run {
            return ProdInfo(
                productName,
                image.imgUrl,
                if (minimumPrice.isNullOrBlank().not() && minimumPrice!!.toFloat().toInt() > 100) {
                    (minimumPrice!!.toFloat().toInt() / 100).toString()
                } else {
                    // minimumPrice is parsed as a float, truncated to Int and integer-divided by
                    // 100 only when above 100, so "12345.6" becomes 12345 and then "123", while
                    // "100", smaller values or blank give null; a non-numeric string makes toFloat
                    // throw.
                    null
                },
                null,
                if (productSubName.isNullOrBlank().not()) {
                    // A blank subtitle is passed as null rather than as an empty string.
                    productSubName
                } else {
                    null
                },
                null
            ).apply {
                // day is set after construction, and this@run refers to the RouteProductInfo, not
                // to the new ProdInfo.
                day = this@run.day
            }
        }
    }

    /**
     * HotelProductInfo 数据转换
     */
    private fun changeInfo(info: HotelProductInfo?): ProdInfo? {
        // Only the nested static info is used, so a null info or a missing hotelStaticInfoDTO
        // yields null.
        return info?.hotelStaticInfoDTO?.run {
            // photoUrl is wrapped with a host prefix and a thumbnail query to form the full image
            // URL.
            return ProdInfo(
                hotelName,
                "https://image.example" + photoUrl + "?imageMogr2/thumbnail/750x",
                minimumPrice,
                hotelAddress,
                if (pmRecommendDesc.isNullOrBlank().not()) {
                    pmRecommendDesc
                } else {
                    null
                },
                null
            ).apply {
                // hotelStarTag is copied after construction, in the same way as day for routes.
                hotelStarTag = this@run.hotelStarTag
            }
        }
    }

    /**
     *  TicketProductInfo 数据转换
     */
    private fun changeInfo(info: TicketProductInfo?): ProdInfo? {
        return info?.run {
            return ProdInfo(
                prodName,
                prodPhoto,
                minimumPrice,
                prodAddress,
                if (managerRecommended.isNullOrBlank().not()) {
                    managerRecommended
                } else {
                    null
                },
                null
            ).apply {
                // prodLevel is copied after construction from the ticket info.
                prodLevel = this@run.prodLevel
            }
        }
    }

    val productInfo: ProdInfo?
        get() {
            // The prodType match is exact and case-sensitive, and each read serializes prodInfo
            // with a new Gson and parses it again.
            return when (prodType) {
                "ROUTE" -> {
                    changeInfo(
                        JsonUtils.fromJsonType<RouteProductInfo>(
                            Gson().toJson(prodInfo).toString(),
                            object : TypeToken<RouteProductInfo>() {}.type
                        )
                    )
                }

                "HOTEL" -> {
                    changeInfo(
                        JsonUtils.fromJsonType<HotelProductInfo>(
                            Gson().toJson(prodInfo).toString(),
                            object : TypeToken<HotelProductInfo>() {}.type
                        )
                    )
                }

                "TICKET" -> {
                    changeInfo(
                        JsonUtils.fromJsonType<TicketProductInfo>(
                            Gson().toJson(prodInfo).toString(),
                            object : TypeToken<TicketProductInfo>() {}.type
                        )
                    )
                }

                else -> {
                    // Any other prodType has no mapping, so the summary is null.
                    null
                }
            }
        }

    val productUrl: String?
        get() {
            // The route and ticket paths also pass hideAppHeader=1, while the hotel path passes
            // only hotelId.
            return when (prodType) {
                "ROUTE" -> {
                    Urls.buildUrl(
                        1,
                        "sx/line/#/prdDetail?productCode=${productId}&hideAppHeader=1",
                        true
                    )
                }

                "HOTEL" -> {
                    Urls.buildUrl(
                        1,
                        "sx/hotel/#/detail?hotelId=$productId",
                        true
                    )
                }

                "TICKET" -> {
                    Urls.buildUrl(
                        1,
                        "sx/place/#/detail?productId=$productId&hideAppHeader=1",
                        true
                    )
                }

                else -> {
                    // Unknown kinds get no link.
                    null
                }
            }
        }

}
