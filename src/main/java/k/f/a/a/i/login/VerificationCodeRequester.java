/*
 * Requests an SMS verification code for a LoginFragment and, on success, opens its verification
 * page. sendCode shows loading, stores the area code and posts the phone and device data. The
 * callback hides loading first, then either opens the page or toasts an error.
 */
package k.f.a.a.i.login;

import android.content.Context;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.VerificationCodeModel;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.lanvelor.mobiletour.base.login.fragment.LoginFragment;
import com.alsaria.android.http.HttpRequestParams;

import app.network.http.DeviceUtils;
import app.network.http.HttpApiFacade;
import app.network.http.JsonUtils;
import app.network.http.ResponseCallback;
import app.util.AndroidUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.feedback.ToastHelper;

public class VerificationCodeRequester {
    public Context context;
    public LoginFragment fragment;

    public VerificationCodeRequester(Context context, LoginFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }
    /**
     * 发送验证码
     *
     * @param areaCode 地区码
     * @param phone 手机号码
     */
    public void sendCode(final String areaCode, String phone) {
        fragment.showLoading();
        // The area code is kept in preferences under phone_area_code even if the request later
        // fails.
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
                        ToastHelper.showSuccessToast(context, "验证码：" + model.getData());
                    }
                    // The page opens only on code 200; any other reply leaves the user on the
                    // current screen with a toast.
                    fragment.openVerificationPage();
                } else {
                    // The server message is shown whenever it is present, with no bind case as in
                    // LoginHelper; otherwise a generic failure text appears.
                    if (model != null && !StringUtils.isEmpty(model.getMessage())) {
                        ToastHelper.showSuccessToast(context, model.getMessage());
                    } else {
                        ToastHelper.showSuccessToast(context, "获取验证码失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable e) {
                fragment.hideLoading();
                // Transport errors get a fixed message that differs from the text used for
                // server-side rejections.
                ToastHelper.showSuccessToast(context, "获取短信失败");
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.GET_VERIFICATION_CODE, params, responseCallback);
    }

}
