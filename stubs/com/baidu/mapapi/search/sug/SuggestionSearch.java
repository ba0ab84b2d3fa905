package com.baidu.mapapi.search.sug;

import android.net.Uri;

import com.baidu.mapapi.search.core.SearchClient;

/**
 * Stand-in for the Baidu search SDK's place suggestions (not served): answered by the app server's
 * stand-in (lbs/suggestion); the result reaches the listener on the main thread.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        SearchClient.get("lbs/suggestion?keyword=" + Uri.encode(option.keyword) + "&city=" + Uri.encode(option.city), data -> {
            if (listener != null) listener.onGetSuggestionResult(new SuggestionResult(data));
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
