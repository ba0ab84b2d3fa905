/*
 * Declares the two verification requests, fetching a code and checking a cancellation code, each
 * reporting back through the given callback.
 */
package auth.verification.contract;

import android.content.Context;

import app.network.http.ResponseCallback;

import mvp.base.Model;

/**
 * 类说明：验证码的获取与校验
 */
public interface VerificationModel extends Model {
    void getVerificationCode(Context context, String mobileNumber, ResponseCallback callback);

    void checkCancellationCode(Context context, String code, String mobileNumber, ResponseCallback callback);
}
