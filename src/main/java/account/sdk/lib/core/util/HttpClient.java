package account.sdk.lib.core.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 账户网关的 HTTP 客户端：把 JSON 报文 POST 到 {@link #baseUrl} 下的路径，回调在网络线程上。
 */
public class HttpClient {
    /** 账户网关地址（以 / 结尾）。首个提交中没有这个地址，这里是占位；应用与测试把它指向所用的网关。 */
    public static String baseUrl = "https://account.example/";

    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String path, String json, final Callback callback) throws IOException {
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        client.newCall(new Request.Builder().url(baseUrl + path).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A body cut off while it is read reaches the caller's onFailure, not OkHttp's log.
                try {
                    callback.onResponse(call, response);
                } catch (IOException e) {
                    callback.onFailure(call, e);
                }
            }
        });
    }
}
