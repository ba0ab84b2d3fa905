/*
 * Failure carries only code and message; success adds a data string.
 */
package tqr.ridecode.lib.sdk;

/** 乘车码 SDK 的结果回调：resultCode "00000" 为成功。 */
public interface ResultCallback {
    void onSuccess(String resultCode, String resultMsg, String data);

    void onFailure(String resultCode, String resultMsg);
}
