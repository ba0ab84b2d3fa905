/*
 * Checks and changes whether the current customer's WeChat and QQ accounts are linked, posting
 * every request through HttpApiFacade and pushing the results back to AccountSettingFragment. Each
 * request carries the customer id from UserSession and an englishName value that selects the
 * WeChat or QQ channel. Replies are parsed into CommonModel<Boolean>. The status checks hand
 * model.data to the fragment, while binding and unbinding re-run the status checks so the screen
 * follows the server's state. The callbacks reach the fragment after the network returns, so it
 * must still accept loading and status calls at that point.
 */
package k.f.a.a.i.login;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lanvelor.mobiletour.base.foundation.bean.CommonModel;
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.lanvelor.mobiletour.base.login.fragment.AccountSettingFragment;
import com.alsaria.android.http.HttpRequestParams;

import app.network.http.HttpApiFacade;
import app.network.http.JsonUtils;
import app.network.http.ResponseCallback;
import app.util.StringUtils;
import app.util.UserSession;
import app.util.feedback.AppLog;
import app.util.feedback.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户绑定Presenter
 */
public class AccountBindPresenter {
    /**
     * Supplies the customer id, issues the requests and shows the toasts.
     */
    public Context context;
    /**
     * Screen that receives the loading state and the two bind-status flags.
     */
    public AccountSettingFragment fragment;

    public AccountBindPresenter(Context context, AccountSettingFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Shows the loading indicator and asks whether WeChat is bound, then passes the boolean to
     * showWechatBindStatus. The indicator is hidden in both callbacks, so it does not stay up
     * after a reply.
     */
    public void checkWechatBindStatus() {
        fragment.showLoading();
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("customerInfoId", UserSession.getCustomerInfoId(context));
        requestParams.addString("englishName", "shanxi_jin_one_tour_wechat");
        ResponseCallback callback = new ResponseCallback(false) {
            @Override
            public void onSuccess(String jsonStr) {
                fragment.hideLoading();
                // A reply that parses to null leaves the shown status unchanged. model.data may
                // itself be null and is passed on as is.
                CommonModel<Boolean> model = JsonUtils.fromJsonType(jsonStr, new TypeToken<CommonModel<Boolean>>() {
                }.getType());
                if (model != null) {
                    fragment.showWechatBindStatus(model.data);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
                fragment.hideLoading();
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.GET_WECHAT_BIND_STATUS, requestParams, callback);
    }

    /**
     * Asks the server to remove the WeChat link. A transport failure gives no feedback.
     */
    public void unbindWechat() {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("customerInfoId", UserSession.getCustomerInfoId(context));
        requestParams.addString("englishName", "shanxi_jin_one_tour_wechat");
        ResponseCallback callback = new ResponseCallback(false) {

            @Override
            public void onSuccess(String jsonStr) {
                CommonModel<Boolean> commonModel = JsonUtils.fromJsonType(jsonStr,
                        new TypeToken<CommonModel<Boolean>>() {
                        }.getType());
                // The status is re-fetched on every successful reply, before the result is
                // inspected, so the screen shows the server's state whether or not the unlink
                // worked. The re-fetch also shows the loading indicator.
                checkWechatBindStatus();
                // data true means the unlink succeeded and nothing is toasted. Otherwise the
                // server's message is toasted if it has one.
                if (commonModel != null && commonModel.data != null && commonModel.data) {
                    return;
                }
                if (commonModel != null && !StringUtils.isEmpty(commonModel
                        .getMessage())) {
                    ToastHelper.showSuccessToast(context
                            , commonModel.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.RELIEVE_WECHAT_BIND, requestParams, callback);
    }


    /**
     * Same query as checkWechatBindStatus but for QQ, without a loading indicator. When refresh
     * runs both checks, only the WeChat request drives the indicator.
     */
    public void checkQqBindStatus() {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("customerInfoId", UserSession.getCustomerInfoId(context));
        requestParams.addString("englishName", "shanxi_jin_one_tour_QQ");
        ResponseCallback callback = new ResponseCallback(false) {

            @Override
            public void onSuccess(String jsonStr) {

                CommonModel<Boolean> model = JsonUtils.fromJsonType(jsonStr, new TypeToken<CommonModel<Boolean>>
                        () {
                }.getType());
                if (model != null) {
                    fragment.showQqBindStatus(model.data);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.GET_QQ_BIND_STATUS, requestParams, callback);


    }

    /**
     * Links a third-party account to the current customer. accountType 2 is QQ, whose openid and
     * access_token come from the jsonLoginInfo JSON. accountType 1 is WeChat, which sends the
     * authorization code. The request URL and englishName are chosen by that branch.
     */
    public void bindThirdPartyAccount(int accountType, String code, String jsonLoginInfo, String registryEntry, String su) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("primaryChannelId", "10003");
        requestParams.addString("customerInfoId", UserSession.getCustomerInfoId(context));
        // The su field is sent only when one is given, so the server sees it absent rather than
        // empty.
        if (su != null) {
            requestParams.addString("su", su);
        }
        Urls.UrlEnum urlEnum = null;
        // qq登录
        if (accountType == 2) {
            try {
                // optString yields an empty string for a missing key, so JSON without openid still
                // posts. Only malformed JSON stops the bind.
                JSONObject jsonObject = new JSONObject(jsonLoginInfo);
                String openId = jsonObject.optString("openid");
                String accessToken = jsonObject.optString("access_token");
                requestParams.addString("openid", openId);
                requestParams.addString("access_token", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
                // Aborts with no request, no callback and no toast.
                return;
            }

            requestParams.addString("englishName", "shanxi_jin_one_tour_QQ");
            urlEnum = Urls.UrlEnum.GET_QQ_OPENID;
        }

        // 微信登录
        if (accountType == 1) {
            requestParams.addString("code", code);
            requestParams.addString("englishName", "shanxi_jin_one_tour_wechat");
            urlEnum = Urls.UrlEnum.GET_WECHAT_OPENID;
        }

        HttpApiFacade.requestPost(context, urlEnum, requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(String jsonStr) {

                AppLog.debugWithTag("response", jsonStr);
                UserInfo info = JsonUtils.fromJson(jsonStr, UserInfo.class);
                // Both bind statuses are re-fetched on every successful reply, before the code is
                // checked, so the screen updates after a failed bind too.
                refresh();
                // A successful bind (code 200) is silent. Any other code toasts the server's msg
                // when it is non-empty.
                if (info == null || info.getCode() != 200) {
                    if (info != null && !StringUtils.isEmpty(info.msg)) {
                        ToastHelper.showSuccessToast(context
                                , info.msg);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
                // A transport failure is only logged.
                AppLog.debugWithTag("onFailure", exception.getMessage());
            }
        });
    }

    /**
     * Fires two independent requests whose replies can arrive in either order. Each reply updates
     * only its own flag.
     */
    public void refresh() {
        checkWechatBindStatus();
        checkQqBindStatus();
    }

    /**
     * Removes the QQ link. Unlike unbindWechat, the status is re-fetched only when data is true.
     * On any other result the server's message is toasted if present.
     */
    public void unbindQq() {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addString("customerInfoId", UserSession.getCustomerInfoId(context));
        requestParams.addString("englishName", "shanxi_jin_one_tour_QQ");
        ResponseCallback callback = new ResponseCallback(false) {

            @Override
            public void onSuccess(String jsonStr) {
                CommonModel<Boolean> commonModel = JsonUtils.fromJsonType(jsonStr,
                        new TypeToken<CommonModel<Boolean>>() {
                        }.getType());
                if (commonModel != null && commonModel.data != null && commonModel.data) {
                    checkQqBindStatus();
                } else {
                    if (commonModel != null && !StringUtils.isEmpty(commonModel
                            .getMessage())) {
                        ToastHelper.showSuccessToast(context
                                , commonModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
            }
        };
        HttpApiFacade.requestPost(context, Urls.UrlEnum.RELIEVE_QQ_BIND, requestParams, callback);
    }
}
