package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu search SDK (not served): the places whose name holds the keyword. */
public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String district;
        public LatLng pt;
    }

    private final List<SuggestionInfo> suggestions = new ArrayList<>();

    SuggestionResult(JSONObject data) {
        JSONArray list = data == null ? null : data.optJSONArray("suggestions");
        if (list == null || list.length() == 0) error = ERRORNO.RESULT_NOT_FOUND;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            SuggestionInfo info = new SuggestionInfo();
            info.key = item.optString("key");
            info.district = item.optString("district");
            // A missing coordinate gives NaN here, unlike the SDK, which leaves pt null for a
            // suggestion without a location.
            info.pt = new LatLng(item.optDouble("latitude"), item.optDouble("longitude"));
            suggestions.add(info);
        }
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
