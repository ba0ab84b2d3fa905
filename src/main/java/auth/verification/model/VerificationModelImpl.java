/*
 * Builds form parameters for each verification request and posts them through HttpApiFacade to a
 * fixed endpoint from Urls. The caller's callback is handed straight through, so the response goes
 * back to whoever called the model, here the presenter.
 */
package auth.verification.model;

import android.content.Context;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

import app.network.http.DeviceUtils;
import app.network.http.HttpApiFacade;
import app.network.http.ResponseCallback;
import app.util.SharedPrefsUtils;
import app.util.UserSession;

import auth.verification.contract.VerificationModel;

public class VerificationModelImpl implements VerificationModel {
    @Override
    public void checkCancellationCode(Context context, String code, String mobileNumber, ResponseCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // Every request carries the device id from DeviceUtils, and the cancellation check also
        // sends the session token from UserSession.
        params.put("deviceNum", DeviceUtils.getUniqueId(context));
        params.put("code", code);
        params.put("phone", mobileNumber);
        params.put("token", UserSession.getToken(context));
        HttpApiFacade.requestPost(context, Urls.UrlEnum.CANCELLATION_CHECK_MESSAGE, params, callback);
    }

    @Override
    public void getVerificationCode(Context context, String mobileNumber, ResponseCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.put("deviceNum", DeviceUtils.getUniqueId(context));
        // The nation code and phone number are read from shared preferences under the keys
        // phone_area_code and bindmobile.
        params.put("nationcode", SharedPrefsUtils.getString(context, "phone_area_code"));
        params.put("phoneNum", SharedPrefsUtils.getString(context, "bindmobile"));
        params.put("isRegister", "2");
        // The channel id is read from the app's string resources.
        params.put("primaryChannelId", context.getResources().getString(R.string.primaryChannelId));
        HttpApiFacade.requestPost(context, Urls.UrlEnum.GET_VERIFICATION_CODE, params, callback);
    }
}
