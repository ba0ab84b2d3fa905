/*
 * Central HTTP client wrapper that adds device, channel, version and session fields plus
 * per-request signing fields to every GET and POST. One lazily built singleton holds a HeaderUtils
 * client, configured once with user agent, common params, SSL, hostname verifier, debug flag and
 * timeout. GETs put params, common query and sign query into the URL. POSTs copy the signing
 * fields into the body and wrap all string params into one JSON field. Each request is tagged with
 * its Context's hash so it can be cancelled per page. The caller's callback is wrapped in
 * ProxyCallback, which copies back the request page id after each forwarded result.
 */
package com.lanvelor.mobiletour.base.foundation.network;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.lanvelor.mobiletour.base.R;
import com.alsaria.android.http.HttpRequest;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.PartWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import app.common.AppHolder;
import app.network.http.DeviceUtils;
import app.network.http.JsonHttpRequest;
import app.network.http.JsonUtils;
import app.network.http.RequestTarget;
import app.network.http.ResponseCallback;
import app.util.AndroidUtils;
import app.util.ChannelUtil;
import app.util.StringUtils;
import app.util.UserSession;
import app.util.feedback.AppLog;
import kit.http.android.app.HeaderUtils;
import kit.http.android.app.RequestTag;
import app.http.ssl.SslConfig;
import app.http.ssl.SslUtils;

public class KCHttpApi {
    public static final String TAG = "KCHttpApi";
    public final Context appContext; // App上下文
    public final HeaderUtils httpClient; // 客户端

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, which the JVM
     * does once and thread-safely.
     */
    public static final class SingletonHolder {
        public final static KCHttpApi INSTANCE = new KCHttpApi();
    }

    public static KCHttpApi getInstance () {
        return SingletonHolder.INSTANCE;
    }

    public KCHttpApi () {
        appContext = AppHolder.getInstance().getContext();
        HeaderUtils.ClientBuilder builder = new HeaderUtils.ClientBuilder();
        builder.setUserAgent(DeviceUtils.getUserAgent(appContext));
        // The common params, including userId, are computed once here when the singleton is built.
        builder.setCommonParams(buildCommonParams());
        builder.setSslConfig(new SslConfig(SslUtils.createSslConfig(null, null, null)));
        builder.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        builder.setDebug(AndroidUtils.isDebuggable());
        // TimeUnit converts 2 minutes to 120000 ms.
        builder.setTimeout(TimeUnit.MINUTES.toMillis(2L));
        httpClient = builder.build();
    }

    /**
     * 通用的网络参数
     */
    public final Map<String, String> buildCommonParams () {
        // Uses the filtering map so blank values, such as a missing userId, are left out instead
        // of sent empty.
        Map<String, String> commonParams = new PreventEmptyKVMap();
        commonParams.put("uuid", DeviceUtils.getUniqueId(appContext));
        commonParams.put("firstChannel", DeviceUtils.getFirstChannel(appContext));
        commonParams.put("secondChannel", ChannelUtil.getChannel(appContext));
        commonParams.put("kcversion", DeviceUtils.getAppVersionName(appContext));
        commonParams.put("appVersionCode", DeviceUtils.getAppVersionCode(appContext));
        commonParams.put("osVersion", DeviceUtils.getSystemVersion());
        commonParams.put("formate", "json");
        commonParams.put("userId", UserSession.getUserId(appContext));
        commonParams.put("deviceName", Build.MODEL);
        return commonParams;
    }

    /**
     * 忽略空的key和value, 已有的key不会被覆盖
     */
    public static class PreventEmptyKVMap extends HashMap<String, String> {
        private PreventEmptyKVMap () {
            super();
        }

        @Override
        public String put (String key, String value) {
            // A rejected put returns null and leaves the map unchanged; the first value for a key
            // wins, so put("uuid","a") then put("uuid","b") keeps "a".
            if (key == null || value == null || value.trim().length() == 0 || containsKey(key)) return null;
            return super.put(key, value);
        }
    }

    /**
     * Inner class wrapping the caller's callback; each forwarded result is followed in a finally
     * block by copying the callback's request page id, so it is copied even if the callback
     * throws.
     */
    public class ProxyCallback extends ResponseCallback {
        public final ResponseCallback callback;
        public final boolean isPost;

        public ProxyCallback (boolean intercept, Context context, String url, HttpRequestParams params, ResponseCallback callback, boolean isPost) {
            super(intercept, context);
            this.callback = callback;
            this.isPost = isPost;
        }

        public final boolean hasCallback () {
            return callback != null;
        }

        @Override
        public void onFailure (int statusCode, Throwable error) {
            if (hasCallback()) {
                try {
                    callback.onFailure(statusCode, error);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }
        }

        @Override
        public void onIntercept () {
            if (hasCallback()) {
                try {
                    callback.onIntercept();
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }
        }

        @Override
        public void onStart (long timeStamp) {
            if (hasCallback()) {
                callback.onStart(timeStamp);
            }
        }

        @Override
        public void onSuccess (String responseBody) {
            if (!isPost && !needIntercept() && hasCallback()) {
                try {
                    callback.onSuccess(responseBody);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
                return;
            }
            if (hasCallback()) {
                try {
                    callback.onSuccess(responseBody);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }
        }
    }

    /**
     * GET请求接口获取数据
     */
    public long getData (Context context, RequestTarget target, HttpRequestParams params, ResponseCallback callback) {
        // A null params is replaced by a new empty one; otherwise the caller's object is changed
        // by the added version and later fields.
        HttpRequestParams newParams = params;
        if (newParams == null) newParams = new HttpRequestParams();
        String version = target.getVersion();
        if (!StringUtils.isEmpty(version)) {
            newParams.addString("version", version);
        }

        return getDataWithUrl(context, target.getUrl(), newParams, callback);
    }

    public long getDataWithUrl (Context context, String url, HttpRequestParams params, ResponseCallback callback) {
        // Strips req_page_id from the params before the URL is built, so it is not sent to the
        // server; the returned value is not used here.
        takeReqPageId(params);

        HttpRequestParams newParams = params;
        if (newParams == null) newParams = new HttpRequestParams();
        long timeStamp = System.currentTimeMillis();
        String nonce = generateNonce(timeStamp);

        // With no callback, intercept defaults to true.
        boolean intercept = (callback != null ? callback.needIntercept() : true);

        ProxyCallback proxyCallback = new ProxyCallback(intercept, context, url, newParams, callback, false);
        // The same timestamp feeds both the nonce and the clientTimestamp sign field, so the two
        // always agree.
        String newUrl = buildGetUrl(url, newParams, false, nonce, timeStamp);
        AppLog.infoWithTag(TAG, "getData url:" + url);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl(newUrl);
        // The request is tagged with the context's hash, which cancelRequests later matches.
        builder.setClient(createIdentityKey(context));
        addTokenIfLoggedIn(context, builder);
        addPrimaryChannel(context, builder);
        return httpClient.get(builder.build(), proxyCallback);
    }

    public final String buildGetUrl (String url, HttpRequestParams newParams, boolean isHttps, String nonce, long timeStamp) {
        // URL order is: url with its params, then the common query, then the sign query. The first
        // separator is "?" only if the URL has none yet. In the non-https path that part always
        // contains "?" afterwards, so the second separator is "&".
        String commonQuery = httpClient.getCommonQueryString();
        String signQuery = DeviceUtils.buildQueryString(buildSignParams(newParams, nonce, timeStamp));
        String urlWithParams = HeaderUtils.buildUrl(false, url, newParams);
        StringBuilder builder = new StringBuilder()
                .append(urlWithParams)
                .append(urlWithParams.contains("?") ? "&" : "?")
                .append(commonQuery);
        urlWithParams = builder.toString();
        StringBuilder newUrl = new StringBuilder();
        newUrl.append(isHttps ? url : urlWithParams);
        newUrl.append(isHttps ? (url.contains("?") ? "&" : "?") : (urlWithParams.contains("?") ? "&" : "?"));
        newUrl.append(signQuery).append("&lvtukey=").append("");
        return newUrl.toString();
    }

    /**
     * Builds the same combined query as the GET path, then parses it back as a Uri to copy the
     * listed fields into the body params.
     */
    public final void signPostParams (String url, HttpRequestParams newParams, boolean isHttps, String nonce, long timeStamp) {
        String commonQuery = httpClient.getCommonQueryString(); // arg1(普通请求参数)
        String signQuery = DeviceUtils.buildQueryString(buildSignParams(newParams, nonce, timeStamp));// arg2(时间戳，接口唯一标识等参数)
        String urlWithParams = HeaderUtils.buildUrl(false, url, newParams); // url(包括方法名和参数)
        StringBuilder builder = new StringBuilder()
                .append(urlWithParams)
                .append(urlWithParams.contains("?") ? "&" : "?")
                .append(commonQuery)
                .append("&").append(signQuery);

        // Only the names listed in fillParamsFromUri are copied; kcversion is read directly from
        // the app rather than from the parsed query.
        fillParamsFromUri(builder.toString(), newParams);
        newParams.addString("lvtukey", "");
    }

    public long postData (Context context, RequestTarget target, HttpRequestParams params, ResponseCallback callback) {
        // Returns -1 without sending when the target or its URL is missing; the same -1 comes from
        // postDataWithUrl for an empty URL.
        if (target == null) return -1;
        String targetUrl = target.getUrl();
        if (StringUtils.isEmpty(targetUrl))
            return -1;
        String version = target.getVersion();

        HttpRequestParams newParams = params;
        if (newParams == null) newParams = new HttpRequestParams();
        if (!StringUtils.isEmpty(version)) {
            newParams.addString("version", version);
        }
        return postDataWithUrl(context, targetUrl, newParams, callback);
    }

    public long postDataWithUrl (Context context, String url, HttpRequestParams params, ResponseCallback callback) {
        if (StringUtils.isEmpty(url))
            return -1;
        takeReqPageId(params);

        HttpRequestParams newParams = params;
        if (newParams == null) newParams = new HttpRequestParams();
        long timeStamp = System.currentTimeMillis();
        String nonce = generateNonce(timeStamp);

        boolean intercept = (callback != null ? callback.needIntercept() : true);

        ProxyCallback proxyCallback = new ProxyCallback(intercept, context, url, newParams, callback, true);
        // 添加签名参数到params中
        signPostParams(url, newParams, true, nonce, timeStamp);
        // 打印日志
        AppLog.info("http post url is:" + url);
        AppLog.info("http post body is:" + newParams.toFormString());
        // The body is replaced by the JSON-wrapped params unless some part is not a string.
        JsonHttpRequest request = new JsonHttpRequest(url, createIdentityKey(context), wrapJsonParams(newParams));
        return httpClient.post(request, proxyCallback);
    }

    public final HttpRequestParams wrapJsonParams (HttpRequestParams params) {
        // Returns null when there is nothing to wrap. With any non-string part, such as a file,
        // the params go out unchanged as multi-part fields.
        if (params == null || params.getParts() == null) return null;
        if (params.hasNonStringParts()) return params; // 不处理
        HttpRequestParams jsonParams = new HttpRequestParams();
        List<PartWrapper> parts = params.getParts();
        Map<String, String> jsonFields = new HashMap<>();
        for (int i = 0; i < parts.size(); i++) {
            PartWrapper partWrapper = parts.get(i);
            String name = partWrapper.getName();
            String value = partWrapper.getValue();
            // Blank names are skipped; a repeated name keeps its last value, since HashMap.put
            // overwrites.
            if (StringUtils.isBlank(name)) continue;
            jsonFields.put(name, value);
        }
        String json = JsonUtils.toJson(jsonFields);
        // All string fields collapse into this single field: parts a=1 and b=2 become one JSON
        // object holding both pairs.
        jsonParams.addString("jsonkey1056", json);
        return jsonParams;
    }

    public void cancelRequests (Context context) {
        if (httpClient != null)
            httpClient.cancel(createIdentityKey(context));
    }

    public static RequestTag createIdentityKey (final Context context) {
        // A null context gives a null tag, so such requests carry no tag to match on.
        if (context == null) return null;
        return new RequestTag() {
            @Override
            public int tag () {
                // Tag equality rests on the context's hashCode, so cancelRequests(context) targets
                // requests made with that same context.
                return context.hashCode();
            }
        };
    }


    /**
     * 获取param中的req_page_id
     *
     */
    public static String takeReqPageId (HttpRequestParams params) {
        // 拿走req_page_id
        String req_page_id = null;
        if (params != null) {
            // Reads the value, then removes every req_page_id entry; returns null when params is
            // null or has none.
            req_page_id = params.getValue("req_page_id");
            params.removeAll("req_page_id");
        }
        return req_page_id;
    }

    /**
     * 由时间戳加六位随机数产生不连续的递增数字
     */
    public String generateNonce (long clientTimestamp) {
        // Math.random is in [0,1), so rand is 100000..999999, always six digits; timestamp 1000
        // with rand 123456 gives "1000123456".
        int rand = (int) (Math.random() * 900000) + 100000;
        return String.valueOf(clientTimestamp) + String.valueOf(rand);
    }

    public final Map<String, String> buildSignParams (HttpRequestParams params, String nonce, long clientTimestamp) {
        Map<String, String> signParams = new PreventEmptyKVMap();
        // Caller-supplied token wins. Otherwise a blank session token becomes "", which the
        // filtering map drops, so token is signed only when non-blank.
        if (params == null || !params.containsName("token")) {
            signParams.put("token", StringUtils.isBlank(UserSession.getToken(appContext)) ? "" : UserSession.getToken(appContext));
        }

        signParams.put("clientTimestamp", String.valueOf(clientTimestamp));
        signParams.put("uuid", DeviceUtils.getUniqueId(appContext));
        signParams.put("iuf", nonce);
        signParams.put("userId", UserSession.getUserId(appContext));
        signParams.put("deviceName", Build.MODEL);
        return signParams;
    }

    public final void fillParamsFromUri (String uriString, HttpRequestParams newParams) {
        Uri uri = Uri.parse(uriString);
        newParams.addString("clientTimestamp", uri.getQueryParameter("clientTimestamp"));
        newParams.addString("formate", uri.getQueryParameter("formate"));
        newParams.addString("kcversion", DeviceUtils.getAppVersionName(appContext));
        newParams.addString("appVersionCode", uri.getQueryParameter("appVersionCode"));
        newParams.addString("uuid", uri.getQueryParameter("uuid"));
        newParams.addString("firstChannel", uri.getQueryParameter("firstChannel"));
        newParams.addString("iuf", uri.getQueryParameter("iuf"));
        newParams.addString("osVersion", uri.getQueryParameter("osVersion"));
        newParams.addString("secondChannel", uri.getQueryParameter("secondChannel"));
        newParams.addString("deviceName", uri.getQueryParameter("deviceName"));
    }

    public final void addTokenIfLoggedIn (Context context, HttpRequest.Builder builder) {
        // Only the GET path adds this header; POST requests do not call it.
        if (UserSession.isLoggedIn(context)) {
            builder.addHeader("token", DeviceUtils.getSessionToken(null));
        }
    }

    public final void addPrimaryChannel (Context context, HttpRequest.Builder builder) {
        // The channel id comes from a string resource, so it is fixed per build.
        builder.addHeader("primaryChannelId", context.getString(R.string.primaryChannelId));
    }
}
