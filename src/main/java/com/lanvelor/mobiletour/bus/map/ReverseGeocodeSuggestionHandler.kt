/*
 * Handles a reverse-geocode result by taking its city and starting a keyword suggestion search
 * limited to that city and centred on the given location. Suggestions arrive through whatever
 * listener is set on the SuggestionSearch, not through this handler.
 */
package com.lanvelor.mobiletour.bus.map

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption

class ReverseGeocodeSuggestionHandler(
    private val search: SuggestionSearch,
    private val keyword: String,
    private val bdLocation: BDLocation
) : (ReverseGeoCodeResult) -> Unit {

    override fun invoke(result: ReverseGeoCodeResult) {
        val addressDetail = result.addressDetail
        val cityName = addressDetail?.city

        // With no address detail or no city, no search is requested and no suggestion result
        // follows.
        if (cityName != null) {
            search.requestSuggestion(
                SuggestionSearchOption()
                    .keyword(keyword)
                    .city(cityName)
                    .location(
                        LatLng(bdLocation.latitude, bdLocation.longitude)
                    )
            )
        }
    }
}
