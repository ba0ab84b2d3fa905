/*
 * Runs the network side of the login screen for a LoginFragment2: third-party login, sending an
 * SMS verification code, logging in with phone and code, and opening the phone-binding page. Each
 * request method shows the fragment's loading state, fills HttpRequestParams and posts through
 * HttpApiFacade. Its callback hides the loading state, parses the JSON reply, and then either
 * calls back into the fragment or toasts the server's msg. A completed login saves the session
 * with UserSession, schedules InnerNotifyAlarm and then calls fragment.onLoginSuccess(); the
 * shared context and fragment fields are used from every callback.
 */
package k.f.a.a.i.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.LocationInfoModel;
import com.lanvelor.mobiletour.base.foundation.bean.LoginTransferCode;
import com.lanvelor.mobiletour.base.foundation.bean.LoginResultData;
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;
import com.lanvelor.mobiletour.base.foundation.bean.VerificationCodeModel;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.lanvelor.mobiletour.base.login.activity.BindPhoneActivity;
import com.lanvelor.mobiletour.base.login.fragment.LoginFragment2;
import com.alsaria.android.http.HttpRequestParams;

import app.network.http.DeviceUtils;
import app.network.http.HttpApiFacade;
import app.network.http.JsonUtils;
import app.network.http.ResponseCallback;
import tour.mobile.base.core.common.util.alarm.InnerNotifyAlarm;
import app.util.AndroidUtils;
import app.util.LocationUtil;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.UserSession;
import app.util.feedback.AppLog;
import app.util.feedback.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录辅助类
 */
public class  LoginHelper {

    /**
     * Used for string resources, preferences, toasts and the HTTP calls, and as the Intent source
     * in openBindPhone.
     */
    public Context context;
    /**
     * Receives the loading-state and result callbacks, and launches the bind-phone activity so
     * that its result returns to this fragment.
     */
    public LoginFragment2 fragment;


    public LoginHelper(Context context, LoginFragment2 fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * 发送第三方登录请求
     */
    public void thirdPartyLogin(final int loginType, String code, String openid, final String registryEntry, final String su) {
        // loginType 1 sends code to GET_WECHAT_OPENID. loginType 2 expects openid to hold JSON
        // text carrying openid and access_token, and posts to GET_QQ_OPENID.
        fragment.showLoadingDialog(false);
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("primaryChannelId", "10003");
        // su is optional here and in login(); it is sent only when it is non-null.
        if (su != null) {
            requestParams.addString("su", su);
        }
        Urls.UrlEnum urlEnum = null;
        if (loginType == 2) {
            try {
                // optString does not throw for a missing key; it returns a default value, so only
                // text that is not JSON at all reaches the catch.
                JSONObject jsonObject = new JSONObject(openid);
                String openId = jsonObject.optString("openid");
                String accessToken = jsonObject.optString("access_token");
                requestParams.addString("openid", openId);
                requestParams.addString("access_token", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed openid JSON ends the call here, before any request is posted.
                return;
            }
            urlEnum = Urls.UrlEnum.GET_QQ_OPENID;
            requestParams.addString("englishName", "shanxi_jin_one_tour_QQ");
        }

        if (loginType == 1) {
            requestParams.addString("code", code);
            urlEnum = Urls.UrlEnum.GET_WECHAT_OPENID;
            requestParams.addString("englishName", "shanxi_jin_one_tour_wechat");
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onFailure(int errorNo, Throwable t) {
                AppLog.debugWithTag("onFailure", t.getMessage());
                fragment.hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                // 响应中含有登录凭证，不写入日志
                AppLog.debugWithTag("response", "login response received");
                fragment.hideLoading();
                UserInfo userInfo = JsonUtils.fromJson(response, UserInfo.class);
                // A reply is acted on only with code 200 and non-null loginData. Otherwise the
                // server msg is toasted if present, and nothing is shown when it is empty.
                if (userInfo != null && userInfo.getCode() == 200) {
                    LoginResultData data = userInfo.loginData;
                    if (data != null) {
                        boolean isNew = data.isNew();
                        // A new account is not saved here. It goes to the bind-phone page with its
                        // third-party token, carrying loginType, registryEntry and su along.
                        if (isNew) {
                            openBindPhone(loginType, userInfo.loginData, registryEntry,su);
                        } else {
                            // Existing account: store the parsed user together with the raw
                            // response, schedule the notification alarm, and only then tell the
                            // fragment.
                            UserSession.saveLoginInfo(context, userInfo,response);
                            InnerNotifyAlarm.schedule(context);
                            fragment.onLoginSuccess();
                        }
                        return;
                    } else {
                        if (userInfo != null && !StringUtils.isEmpty(userInfo.msg)) {
                            ToastHelper.showSuccessToast(context,userInfo.msg);
                        }
                    }
                } else {
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.msg)) {
                        ToastHelper.showSuccessToast(context,userInfo.msg);
                    }

                }
            }
        };
        HttpApiFacade.requestPost(context, urlEnum, requestParams, callback);
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode(final String areaCode, String phone, final boolean isBind) {
        fragment.showLoading();
        // The area code is written to preferences under phone_area_code before the request is
        // sent, so it is kept even if sending fails.
        SharedPrefsUtils.putString(context, "phone_area_code", areaCode);
        HttpRequestParams params = new HttpRequestParams();
        params.addString("deviceNum", DeviceUtils.getUniqueId(context));
        params.addString("primaryChannelId", context.getString(R.string.primaryChannelId));
        params.addString("isRegister", "1");
        params.addString("nationcode", areaCode);
        params.addString("phoneNum", phone);
        ResponseCallback responseCallback = new ResponseCallback(false) {

            @Override
            public void onSuccess(String response) {
                fragment.hideLoading();
                VerificationCodeModel model = JsonUtils.fromJson(response,
                        VerificationCodeModel.class);
                if (model != null && model.getCode() == 200) {
                    //验证码
                    if (!StringUtils.isEmpty(model.getData()) && AndroidUtils.isDebuggable()) {
                        ToastHelper.showSuccessToast(context,"验证码：" + model.getData());
                    }
                    // isBind picks which fragment callback follows a sent code: the plain login
                    // flow or the bind-phone flow.
                    if(!isBind){
                        fragment.onVerificationCodeSent();
                    }else{
                        fragment.onBindVerificationCodeSent();
                    }

                } else {
                    // During binding the server message is never shown. The generic failure text
                    // appears instead, just as it does when the model or its message is missing.
                    if (model != null && !StringUtils.isEmpty(model.getMessage()) && !isBind) {
                        ToastHelper.showSuccessToast(context,model.getMessage());
                    } else {
                        ToastHelper.showSuccessToast(context,"获取验证码失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable e) {
                fragment.hideLoading();
                // A transport failure gets a fixed message that differs from the text used for
                // server-side rejections.
                ToastHelper.showSuccessToast(context,"获取短信失败");
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.GET_VERIFICATION_CODE, params, responseCallback);
    }

    /**
     * Logs in with phone number and SMS code. The request carries the device id, channel values
     * from string resources, device model and brand, the push token and, when available, the
     * location.
     */
    public void login(String nationCode, String phone, String verificationCode,String registryEntry,String su) {
        fragment.showLoading();
        HttpRequestParams params = new HttpRequestParams();
        params.addString("code",verificationCode);
        params.addString("deviceNum", DeviceUtils.getUniqueId(context));

        LocationInfoModel locationInfo = LocationUtil.getLocation(null);

        // Location is sent only when LocationUtil does not report it as the default location. The
        // coordinates are converted with baiduToGcjLatLng before sending, while the city is sent
        // as is.
        if(!LocationUtil.isDefaultLocation(locationInfo.latitude,locationInfo.longitude)){
            params.addString("city", locationInfo.city);
            LatLng gcjLatLng = LocationUtil.baiduToGcjLatLng(locationInfo.latitude, locationInfo.longitude);
            params.addDouble("latitude",gcjLatLng.latitude);
            params.addDouble("longitude", gcjLatLng.longitude);
        }

        params.addString("nationcode", nationCode);
        params.addString("phone",phone);
        if(su!=null){
            params.addString("su",su);
        }
        params.addString("phoneType","ANDROID");
        params.addString("primaryChannel", context.getString(R.string.primaryChannel));
        params.addString("primaryChannelId", context.getString(R.string.primaryChannelId));
        params.addString("twoChannel", context.getString(R.string.twoChannel));
        params.addString("twoChannelEnglishName", context.getString(R.string.twoChannelEnglishName));
        params.addString("twoChannelId", context.getString(R.string.twoChannelId));
        params.addString("registryEntry", registryEntry);
        params.addString("phoneInfo", Build.MODEL);
        params.addString("phoneBrand", Build.BRAND);
        params.addString("pushToken", UserSession.getXgPushToken(context));
        // uniqueId=1 is added only when the current device id differs from the value stored under
        // the uuid preference.
        if(!DeviceUtils.getUniqueId(context).equals(SharedPrefsUtils.getString2(context,"uuid"))){
            params.addInt("uniqueId", 1);
        }

        // A failed request only hides the loading state; no message is shown, unlike
        // sendVerificationCode.
        ResponseCallback responseCallback = new ResponseCallback(false) {
            @Override
            public void onFailure(int errorNo, Throwable e) {
                fragment.hideLoading();

            }

            @Override
            public void onSuccess(String response) {
                fragment.hideLoading();
                UserInfo userInfo = JsonUtils.fromJson(response,
                        UserInfo.class);
                // Unlike thirdPartyLogin, loginData must be non-null in the same check, and there
                // is no new-account branch. Any other reply falls through to the msg toast.
                if (userInfo != null && userInfo.getCode() == 200&&userInfo.loginData!=null) {
                    // 登录数据处理
                    UserSession.saveLoginInfo(context, userInfo,response);
                    InnerNotifyAlarm.schedule(context);
                    fragment.onLoginSuccess();
                } else {
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.msg)) {
                        ToastHelper.showSuccessToast(context,userInfo.msg);
                    }
                }

            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.LOGIN, params, responseCallback);
    }


    /**
     * 打开绑定手机号码页面
     */
    public void openBindPhone(int loginType, LoginResultData loginData,String registryEntry,String su) {
        Intent bindPhone = new Intent(context, BindPhoneActivity.class);
        Bundle mBundle = new Bundle();
        // The token is chosen by loginType: 1 reads getWechatToken and 2 reads getQqToken. A null
        // token returns without opening the page.
        if (loginType == 1) {
            if (loginData.getWechatToken() != null) {
                mBundle.putString("source_type", "wechatToken");
                mBundle.putString("bindphone_token", loginData.getWechatToken());
            } else {
                return;
            }
        }
        if (loginType == 2) {
            if (loginData.getQqToken() != null) {
                mBundle.putString("source_type", "qqToken");
                mBundle.putString("bindphone_token", loginData.getQqToken());
            } else {
                return;
            }
        }
        // bind_type repeats loginType, while registryEntry and su are passed through unchanged
        // from the login call.
        mBundle.putInt("bind_type", loginType);
        mBundle.putString("registryEntry",registryEntry);
        mBundle.putString("su",su);

        bindPhone.putExtras(mBundle);
        // Started for result through the fragment with BP_PAGE, so the outcome is delivered to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(bindPhone, LoginTransferCode.BP_PAGE);
    }


}
