package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu search SDK (not served): a keyword within a city. */
public class SuggestionSearchOption {
    String keyword = "";
    String city = "";

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    /** Accepted; the stand-in's search does not rank by distance. */
    public SuggestionSearchOption location(LatLng location) {
        return this;
    }
}
