/*
 * Receives an account call's outcome: data on success, otherwise a code and message.
 */
package account.sdk.lib.core;

/**
 * 账户接口的结果回调（在网络线程上调用）：成功时给出数据，失败时给出错误码与说明。
 */
public interface ApiCallback {
    void onSuccess(String code, String msg, Object data);

    void onError(String code, String msg);
}
