/*
 * Settings gathered in ClientBuilder produce one OkHttpClient and a pre-encoded common query
 * string at construction. Each get or post goes through enqueue, which numbers the call from a
 * process-wide counter, registers it in RequestTracker under the request's client tag and runs it
 * through a CallbackDispatcher; cancel later reaches calls by that tag. The static helpers build
 * query strings and strip header values without needing an instance.
 */
package kit.http.android.app;

import com.alsaria.android.http.HttpRequest;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.OkCallWrapper;
import com.alsaria.android.http.PartWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;

import app.http.RequestTracker;
import app.http.callback.BodyCallback;
import app.http.callback.CallbackDispatcher;
import app.http.ssl.SslConfig;
import app.util.feedback.AppLog;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * HTTP 客户端（OkHttp）：发出 HttpRequest，经 CallbackDispatcher 回调，按 RequestTag 取消；
 * 另有拼接 URL 参数和清理请求头的工具方法。
 */
public class HeaderUtils {
    private static final String TAG = "HeaderUtils";
    /**
     * Static, so ids stay unique across all instances; the first call gets 1.
     */
    private static final AtomicLong CALL_IDS = new AtomicLong();

    public final OkHttpClient client;
    public final String commonQueryString;
    public final boolean debug;

    public HeaderUtils(ClientBuilder builder) {
        // One timeout value covers connect, read and write alike.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.timeout, TimeUnit.MILLISECONDS);
        if (builder.sslConfig != null) {
            // Both the socket factory and the trust manager are taken from the same SslConfig.
            okBuilder.sslSocketFactory(builder.sslConfig.getSocketFactory(), builder.sslConfig.getTrustManager());
        }
        if (builder.hostnameVerifier != null) {
            okBuilder.hostnameVerifier(builder.hostnameVerifier);
        }
        final String userAgent = builder.userAgent;
        if (userAgent != null) {
            // header() replaces any User-Agent already on the request, so every call carries the
            // configured value.
            okBuilder.addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().header("User-Agent", userAgent).build()));
        }
        client = okBuilder.build();
        // Built once with encoding on; a null commonParams map yields an empty string, and changes
        // made to that map after build() are not seen.
        commonQueryString = buildQuery(false, builder.commonParams);
        debug = builder.debug;
    }

    public static class ClientBuilder {
        private String userAgent;
        private Map<String, String> commonParams;
        private SslConfig sslConfig;
        private HostnameVerifier hostnameVerifier;
        private boolean debug;
        private long timeout = 30_000L;

        public ClientBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public ClientBuilder setCommonParams(Map<String, String> commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        public ClientBuilder setSslConfig(SslConfig sslConfig) {
            this.sslConfig = sslConfig;
            return this;
        }

        public ClientBuilder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public ClientBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Milliseconds; OkHttp treats 0 as no timeout.
         */
        public ClientBuilder setTimeout(long timeoutMillis) {
            this.timeout = timeoutMillis;
            return this;
        }

        public HeaderUtils build() {
            return new HeaderUtils(this);
        }
    }

    public String getCommonQueryString() {
        return commonQueryString;
    }

    public long get(HttpRequest request, BodyCallback callback) {
        return enqueue(request, HttpRequest.METHOD.GET, callback);
    }

    public long post(HttpRequest request, BodyCallback callback) {
        return enqueue(request, HttpRequest.METHOD.POST, callback);
    }

    /**
     * 发出请求并返回其 id；请求按 request 的标签登记在 RequestTracker 中
     */
    public long enqueue(HttpRequest request, HttpRequest.METHOD method, BodyCallback callback) {
        long callId = CALL_IDS.incrementAndGet();
        Call call = client.newCall(request.buildRequest(method, callId));
        OkCallWrapper wrapper = new OkCallWrapper(call);
        wrapper.setPhase(OkCallWrapper.RequestPhase.OK_INTERNAL);
        // Registered before the call starts, so cancelling by tag can reach it at any point after
        // this line.
        RequestTracker.add(callId, request.getClient(), wrapper);
        // A callback may supply its own dispatcher for this id; otherwise a BodyDispatcher wraps
        // the callback.
        CallbackDispatcher dispatcher = callback.getCallbackDispatcher(callId);
        if (dispatcher == null) {
            dispatcher = new BodyCallback.BodyDispatcher(callback, callId, wrapper);
        }
        if (debug) {
            AppLog.debugWithTag(TAG, method + " " + call.request().url());
        }
        // onStart runs before enqueue, so it precedes any response delivered on OkHttp's threads.
        dispatcher.onStart(callId, call);
        call.enqueue(dispatcher);
        return callId;
    }

    public void cancel(RequestTag tag) {
        if (tag != null) {
            RequestTracker.cancel(tag);
        }
    }

    /**
     * 把 params 的字符串参数拼到 url 的查询串上；encoded 为 false 时对名和值做 URL 编码
     */
    public static String buildUrl(boolean encoded, String url, HttpRequestParams params) {
        Map<String, String> query = new LinkedHashMap<>();
        if (params != null) {
            for (PartWrapper part : params.getParts()) {
                // Only STRING parts join the query and other part types are skipped; a repeated
                // name keeps its first position but takes the last value.
                if (part.type == PartWrapper.PART_TYPE.STRING) query.put(part.name, part.value);
            }
        }
        // Example: url "a?x=1" with part p="a b", unencoded, gives "a?x=1&p=a+b", since URLEncoder
        // writes spaces as plus signs.
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + buildQuery(encoded, query);
    }

    public static String buildQuery(boolean encoded, Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) query.append('&');
            // With encoded false, a null value throws from URLEncoder; with encoded true, it is
            // appended as the text null.
            query.append(encoded ? entry.getKey() : encode(entry.getKey())).append('=')
                    .append(encoded ? entry.getValue() : encode(entry.getValue()));
        }
        return query.toString();
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this line is not expected to run.
            throw new AssertionError(e);
        }
    }

    /**
     * 去掉请求头值中不允许的字符（只留制表符和可见 ASCII）
     */
    public static String sanitizeHeader(String value) {
        if (value == null) return "";
        StringBuilder result = new StringBuilder();
        for (char c : value.toCharArray()) {
            // Keeps tab and 0x20 to 0x7E; for example "Ab\n中" becomes "Ab".
            if (c == '\t' || (c >= 0x20 && c < 0x7f)) result.append(c);
        }
        return result.toString();
    }
}
