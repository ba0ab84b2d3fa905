/*
 * Drives the phone-binding screen: it requests an SMS code for a phone number, then logs in with
 * the phone, the code and an optional third-party id, handing each outcome to BindPhoneFragment. A
 * successful sendVerificationCode starts the fragment's countdown. loginByPhone then posts device,
 * channel, location and push data. On a 200 reply with login data it stores the session through
 * UserSession, reports the location and closes the fragment with its bind result. Both calls show
 * the loading indicator and hide it in each of their callbacks.
 */
package k.f.a.a.i.login;

import android.content.Context;
import android.os.Build;

import com.baidu.mapapi.model.LatLng;
import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.LocationInfoModel;
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;
import com.lanvelor.mobiletour.base.foundation.bean.VerificationCodeModel;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.lanvelor.mobiletour.base.login.fragment.BindPhoneFragment;
import com.alsaria.android.http.HttpRequestParams;

import app.network.http.DeviceUtils;
import app.network.http.HttpApiFacade;
import app.network.http.JsonUtils;
import app.network.http.ResponseCallback;
import app.util.AndroidUtils;
import app.util.LocationUtil;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.UserSession;
import app.util.feedback.ToastHelper;
import app.ui.LocationReporter;

/**
 * 绑定手机Presenter
 */
public class BindPhonePresenter {
    /**
     * Supplies string resources, device id and preferences, and is used for the requests and
     * toasts.
     */
    public Context context;
    /**
     * Screen that receives the loading state, the countdown start and the final bind result.
     */
    public BindPhoneFragment fragment;

    public BindPhonePresenter(Context context, BindPhoneFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * 获取验证码
     */
    public void sendVerificationCode(final String countryCode, String phoneNum, final boolean isManualInput) {
        fragment.showLoading();
        // The chosen country code is saved under "phone_area_code" before the request, so it is
        // kept even if the request fails.
        SharedPrefsUtils.putString(context, "phone_area_code", countryCode);
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("deviceNum", DeviceUtils.getUniqueId(context));
        requestParams.addString("primaryChannelId", context.getString(R.string.primaryChannelId));
        requestParams.addString("isRegister", "1");
        requestParams.addString("nationcode", countryCode);
        requestParams.addString("phoneNum", phoneNum);
        ResponseCallback callback = new ResponseCallback(false) {
            @Override
            public void onSuccess(String jsonStr) {
                fragment.hideLoading();
                VerificationCodeModel model = JsonUtils.fromJson(jsonStr, VerificationCodeModel.class);
                // On code 200 the countdown starts. In debuggable builds the returned code, when
                // present, is also toasted.
                if (model != null && model.getCode() == 200) {
                    if (!StringUtils.isEmpty(model.getData()) && AndroidUtils.isDebuggable()) {
                        ToastHelper.showSuccessToast(context
                                , "验证码：" + model.getData());
                    }
                    fragment.startCountDown();
                } else {
                    // On any other code, the server's message is shown only when isManualInput is
                    // false. Otherwise, or when there is no message, the generic failure text is
                    // shown. For example, with isManualInput true and a server message present,
                    // the user sees only the generic text.
                    if (model != null && !StringUtils.isEmpty(model.getMessage()) && !isManualInput) {
                        ToastHelper.showSuccessToast(context
                                , model.getMessage());
                    } else {
                        ToastHelper.showSuccessToast(context, "获取验证码失败");
                    }
                }

            }


            @Override
            public void onFailure(int statusCode, Throwable exception) {
                fragment.hideLoading();
                // A transport failure toasts a fixed SMS failure text.
                ToastHelper.showSuccessToast(context, "获取短信失败");
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.GET_VERIFICATION_CODE, requestParams, callback);
    }

    /**
     * thirdPartyId is sent as su when non-null. extraParamName and extraParamValue let the caller
     * add one more field. twoChannelEnglishName comes from the caller rather than from resources.
     */
    public void loginByPhone(String countryCode, String phoneNum, String code, String
            registryEntry, String thirdPartyId, String extraParamName, String extraParamValue, String
                              twoChannelEnglishName) {

        fragment.showLoading();

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("code", code);
        requestParams.addString("deviceNum", DeviceUtils.getUniqueId(context));
        // Location fields are sent only when LocationUtil reports a non-default position. Its
        // coordinates are converted through baiduToGcjLatLng before sending.
        LocationInfoModel location = LocationUtil.getLocation(null);
        if (!LocationUtil.isDefaultLocation(location.latitude, location.longitude)) {
            requestParams.addString("city", location.city);
            LatLng gcjLatLng = LocationUtil.baiduToGcjLatLng(location.latitude, location.longitude);
            requestParams.addDouble("latitude", gcjLatLng.latitude);
            requestParams.addDouble("longitude", gcjLatLng.longitude);
        }
        requestParams.addString("nationcode", countryCode);
        requestParams.addString("phone", phoneNum);
        requestParams.addString("phoneType", "ANDROID");
        requestParams.addString("primaryChannel", context.getString(R.string.primaryChannel));
        requestParams.addString("primaryChannelId", context.getString(R.string.primaryChannelId));
        requestParams.addString("twoChannel", context.getString(R.string.twoChannel));
        requestParams.addString("twoChannelEnglishName", twoChannelEnglishName);
        requestParams.addString("twoChannelId", context.getString(R.string.twoChannelId));
        requestParams.addString("registryEntry", registryEntry);
        if (thirdPartyId != null) {
            requestParams.addString("su", thirdPartyId);
        }
        // Added unconditionally, so the caller must supply a usable name and value.
        requestParams.addString(extraParamName, extraParamValue);
        requestParams.addString("phoneInfo", Build.MODEL);
        requestParams.addString("phoneBrand", Build.BRAND);
        requestParams.addString("pushToken", UserSession.getXgPushToken(context));
        // uniqueId=1 is added when the current device id differs from the stored "uuid"
        // preference. This includes the case where nothing is stored, since equals(null) is false.
        if (!DeviceUtils.getUniqueId(context).equals(SharedPrefsUtils.getString(context, "uuid")))

        {
            requestParams.addInt("uniqueId", 1);
        }

        ResponseCallback callback = new ResponseCallback(false) {
            @Override
            public void onSuccess(String jsonStr) {
                fragment.hideLoading();
                UserInfo userInfo = JsonUtils.fromJson(jsonStr, UserInfo.class);
                // Success needs code 200 and non-null loginData. saveLoginInfo receives both the
                // parsed object and the raw JSON.
                if (userInfo != null && userInfo.getCode() == 200 && userInfo.loginData != null) {
                    UserSession.saveLoginInfo(context, userInfo, jsonStr);
                    LocationReporter.report(context);
                    fragment.finishWithBindResult();
                } else {
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.msg)) {
                        ToastHelper.showSuccessToast(context
                                , userInfo.msg);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
                // A transport failure only hides the indicator, with no message.
                fragment.hideLoading();
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.LOGIN, requestParams, callback);
    }
}
