/*
 * Static pass-throughs to the KCHttpApi singleton: cancelling the requests registered under a
 * context, fetching by RequestTarget or by full URL, and posting to a RequestTarget. Each request
 * method passes the ResponseCallback along and returns the long that KCHttpApi returns.
 */
package app.network.http;

import android.content.Context;

import com.lanvelor.mobiletour.base.foundation.network.KCHttpApi;
import com.alsaria.android.http.HttpRequestParams;

public class HttpApiFacade {

    /**
     * Cancels the requests registered under the given context.
     */
    public static void cancelRequests(Context context) {
        KCHttpApi.getInstance().cancelRequests(context);
    }

    public static long requestWithEndpoint(Context context, RequestTarget requestTarget, HttpRequestParams params, ResponseCallback callback) {
        return KCHttpApi.getInstance().getData(context, requestTarget, params, callback);
    }

    public static long requestWithUrl(Context context, String url, HttpRequestParams params, ResponseCallback callback) {
        return KCHttpApi.getInstance().getDataWithUrl(context, url, params, callback);
    }

    public static <T> long requestPost(Context context, RequestTarget target, HttpRequestParams params, ResponseCallback callback) {
        return KCHttpApi.getInstance().postData(context, target, params, callback);
    }
}
