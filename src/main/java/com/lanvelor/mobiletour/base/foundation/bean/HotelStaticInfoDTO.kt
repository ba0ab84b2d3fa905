/*
 * Holds one hotel's static listing data as an immutable value, with equality, hashing, copy and
 * toString generated from every constructor property.
 */
package com.lanvelor.mobiletour.base.foundation.bean

/**
 * Fields typed Any, such as commentScore, distance and cityDistance, accept any non-null value, so
 * callers must check or cast before using them as numbers; prices, ratings and stars are plain
 * strings, and no property is declared nullable.
 */
data class HotelStaticInfoDTO(val cityDistance: Any,
                              val commentScore: Any,
                              val commentTotal: Any,
                              val distance: Any,
                              val hotelAddress: String,
                              val hotelId: Int,
                              val hotelName: String,
                              val hotelRating: String,
                              val hotelStar: String,
                              val hotelStarTag: String,
                              val hotelTags: List<Any>,
                              val location: Location,
                              val minimumPrice: String,
                              val photoUrl: String,
                              val recommendLevel: String,
                              val serviceOptimization: Any,
                              val surroundingDescription: Any,
                              /**☆PM推荐语 */
                              val pmRecommendDesc:String)
