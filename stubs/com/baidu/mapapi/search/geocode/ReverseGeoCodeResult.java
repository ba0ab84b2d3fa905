package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu search SDK (not served): the address of a point. Without one (no place
 * known, or no reply) the error is RESULT_NOT_FOUND and address and addressDetail are null.
 */
public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName, province, city, district, town, street, streetNumber;
    }

    public String address;
    public AddressComponent addressDetail;

    ReverseGeoCodeResult(JSONObject data) {
        if (data == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        address = data.optString("address");
        addressDetail = new AddressComponent();
        addressDetail.countryName = data.optString("country");
        addressDetail.province = data.optString("province");
        addressDetail.city = data.optString("city");
        addressDetail.district = data.optString("district");
        addressDetail.town = data.optString("town");
        addressDetail.street = data.optString("street");
        addressDetail.streetNumber = data.optString("streetNumber");
    }
}
