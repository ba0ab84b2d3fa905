package app.http;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * OkHttp 的回调，另加请求发出时的 onStart；HTTP 客户端按此驱动 CallbackDispatcher
 */
public interface NetworkCallback extends Callback {
    void onStart(long callId, Call call);
}
