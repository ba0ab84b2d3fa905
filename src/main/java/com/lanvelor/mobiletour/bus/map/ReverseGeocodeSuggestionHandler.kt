package com.lanvelor.mobiletour.bus.map

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption

class ReverseGeocodeSuggestionHandler(
    private val search: SuggestionSearch,
    private val key: String,
    private val bdLocation: BDLocation
) : (ReverseGeoCodeResult) -> Unit {

    override fun invoke(it: ReverseGeoCodeResult) {
        val addressDetail = it.addressDetail
        val cityName = addressDetail?.city

        // When the reverse geocode gives no city, no suggestion request is sent and nothing else
        // reports it.
        if (cityName != null) {
            search.requestSuggestion(
                SuggestionSearchOption()
                    .keyword(key)
                    .city(cityName)
                    .location(
                        LatLng(bdLocation.latitude, bdLocation.longitude)
                    )
            )
        }
    }
}
