/*
 * Receives one request's result: the response body or the failure.
 */
package app.pay.callback;

import java.io.IOException;

/** 请求结果：成功时为应答正文；失败时为传输异常，应答不可用时为 null。 */
public interface ResultCallback {
    void onSuccess(String body);

    void onFailure(IOException e);
}
