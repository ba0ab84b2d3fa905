/*
 * Handles the verification-code screen: it resends an SMS code and logs in with phone, code and
 * registry entry, reporting success to VerificationCodeFragment. The login path matches
 * BindPhonePresenter.loginByPhone, except that twoChannelEnglishName comes from resources and no
 * su or extra field is sent. The code request uses no loading indicator and no countdown; its
 * reply only produces toasts.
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
import com.lanvelor.mobiletour.base.login.fragment.VerificationCodeFragment;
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
 * 验证码输入界面Presenter
 */
public class VerificationCodePresenter {
    /**
     * Supplies string resources, device id and preferences, and is used for the requests and
     * toasts.
     */
    public Context context;
    /**
     * Screen that receives the loading state and the verification-success signal.
     */
    public VerificationCodeFragment fragment;

    public VerificationCodePresenter(Context context, VerificationCodeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Resends the code for the given number. Unlike BindPhonePresenter, it does not store the area
     * code or show loading.
     */
    public void sendVerificationCode(String countryCode, String phoneNum) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("deviceNum", DeviceUtils.getUniqueId(context));
        requestParams.addString("primaryChannelId", context.getString(R.string.primaryChannelId));
        requestParams.addString("isRegister", "1");
        requestParams.addString("nationcode", countryCode);
        requestParams.addString("phoneNum", phoneNum);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                VerificationCodeModel model = JsonUtils.fromJson(jsonStr, VerificationCodeModel.class);
                // On code 200, debuggable builds toast the returned code when present; otherwise
                // the server's message is toasted if non-empty. Non-200 replies give no feedback.
                if (model != null && model.getCode() == 200) {
                    if (!StringUtils.isEmpty(model.getData()) && AndroidUtils.isDebuggable()) {
                        ToastHelper.showSuccessToast(context
                                , "验证码：" + model.getData());
                    } else {
                        if (!StringUtils.isEmpty(model.getMessage())) {
                            ToastHelper.showSuccessToast(context
                                    , model.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
                // A transport failure toasts a fixed SMS failure text.
                ToastHelper.showSuccessToast(context
                        , "获取短信失败");
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.GET_VERIFICATION_CODE, requestParams, callback);
    }

    /**
     * Shows loading, posts the login request and, on success, saves the session, reports location
     * and calls onVerificationSuccess.
     */
    public void login(String countryCode, String phoneNum, String code, String registryEntry) {
        fragment.showLoading();
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("code", code);
        requestParams.addString("deviceNum", DeviceUtils.getUniqueId(context));
        // Location fields are sent only for a non-default position, converted through
        // baiduToGcjLatLng.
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
        requestParams.addString("twoChannelEnglishName", context.getString(R.string.twoChannelEnglishName));
        requestParams.addString("twoChannelId", context.getString(R.string.twoChannelId));
        requestParams.addString("registryEntry", registryEntry);
        requestParams.addString("phoneInfo", Build.MODEL);
        requestParams.addString("phoneBrand", Build.BRAND);
        requestParams.addString("pushToken", UserSession.getXgPushToken(context));
        // Flags uniqueId=1 when the device id differs from the stored "uuid", including when none
        // is stored.
        if (!DeviceUtils.getUniqueId(context).equals(SharedPrefsUtils.getString(context, "uuid"))) {
            requestParams.addInt("uniqueId", 1);
        }
        ResponseCallback callback = new ResponseCallback(false) {
            @Override
            public void onSuccess(String jsonStr) {
                fragment.hideLoading();
                UserInfo userInfo = JsonUtils.fromJson(jsonStr, UserInfo.class);
                // Success needs code 200 and non-null loginData. Any other reply toasts
                // userInfo.msg when present.
                if (userInfo != null && userInfo.getCode() == 200 && userInfo.loginData != null) {
                    UserSession.saveLoginInfo(context, userInfo, jsonStr);
                    LocationReporter.report(context);
                    fragment.onVerificationSuccess();
                } else {
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.msg)) {
                        ToastHelper.showSuccessToast(context
                                , userInfo.msg);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
                // A transport failure only hides the indicator.
                fragment.hideLoading();
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.LOGIN, requestParams, callback);
    }
}
