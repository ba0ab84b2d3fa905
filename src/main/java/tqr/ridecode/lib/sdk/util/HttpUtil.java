/*
 * Sends JSON bodies by POST to paths under the shared baseUrl through one OkHttpClient. post only
 * enqueues the call and returns at once, and OkHttp later runs the callback on its own worker
 * thread, not the main thread.
 */
package tqr.ridecode.lib.sdk.util;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 乘车码平台的 HTTP 客户端：把 JSON POST 到 {@link #baseUrl} 下的路径，回调在网络线程上。
 */
public class HttpUtil {
    /** 乘车码平台地址（以 / 结尾）。首个提交中没有这个地址，这里是占位；应用与测试把它指向所用的平台。 */
    public static String baseUrl = "https://ridecode.example/";

    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String path, String json, Callback callback) throws IOException {
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        client.newCall(new Request.Builder().url(baseUrl + path).post(body).build()).enqueue(callback);
    }
}
