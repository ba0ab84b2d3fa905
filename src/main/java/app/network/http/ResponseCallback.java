/*
 * Adapts BodyCallback results for subclasses. When needIntercept is set, each reply body is first
 * parsed as a BaseResponse, and negative status codes trigger toasts, an activity error hook or a
 * logout. On success, an intercepted body goes to onIntercept instead of onSuccess(String). On
 * failure, interception only has side effects and onFailure(int, Throwable) always runs. The
 * context is held weakly, and those side effects run only while it is alive.
 */
package app.network.http;

import android.content.Context;

import com.lanvelor.mobiletour.base.app.LvmmBaseActivity;

import java.lang.ref.WeakReference;

import app.util.feedback.AppLog;
import app.util.feedback.ToastHelper;
import app.util.AndroidUtils;
import app.util.StringUtils;
import app.util.UserSession;
import app.http.callback.BodyCallback;
import app.http.result.HttpResult;
import app.http.result.SuccessResult;

public abstract class ResponseCallback extends BodyCallback {

    private static final String TAG = "c";
    /**
     * 用来标记是否拦截返回，默认会根据返回值进行响应
     */
    public final boolean needIntercept;
    /**
     * The no-argument and one-argument constructors pass null, so for them contextValid is false
     * and negative codes are intercepted without any toast or logout.
     */
    public final WeakReference<Context> contextRef;
    /**
     * 请求页面ID
     */
    private String reqPageId;

    public ResponseCallback() {
        this(true);
    }

    public ResponseCallback(boolean needIntercept) {
        this(needIntercept, null);
    }

    public ResponseCallback(boolean needIntercept, Context context) {
        this.needIntercept = needIntercept;
        contextRef = new WeakReference<>(context);
        reqPageId = "-1";
    }

    public ResponseCallback(boolean needIntercept, Context context, boolean callBackOnNetworkThread,
                            boolean trackProgress) {
        // Only this constructor forwards the threading and progress flags to BodyCallback.
        super(callBackOnNetworkThread, trackProgress);
        this.needIntercept = needIntercept;
        contextRef = new WeakReference<>(context);
        reqPageId = "-1";
    }

    @Override
    public final void onFailure(HttpResult result) {
        final String response = result.getBody();
        AppLog.infoWithTag(TAG, "onFailure() response is:" + response);
        if (needIntercept) {
            if (interceptResponse(response)) {
                AppLog.debugWithTag(TAG, "intercept response error:" + result.getError());
            }
        }

        onFailure(result.getCode(), result.getError());
    }

    public abstract void onFailure(int code, Throwable error);

    @Override
    public final void onSuccess(SuccessResult result) {
        final String response = result.getBody();
        AppLog.infoWithTag(TAG, "onSuccess() response is:" + response);
        if (needIntercept) {
            if (interceptResponse(response)) {
                AppLog.infoWithTag(TAG, "intercept response:" + (response == null ? "null" : response));
                onIntercept();
                return;
            }
        }
        onSuccess(response);
    }

    public abstract void onSuccess(String body);

    /**
     * 拦截提示
     */
    public void onIntercept() {
        // No-op
    }

    public boolean contextValid() {
        return contextRef != null && contextRef.get() != null;
    }

    public String getReqPageId() {
        return reqPageId;
    }

    public boolean needIntercept() {
        return needIntercept;
    }

    /**
     * Intercepts the response if it carries an error code that is handled here.
     *
     * @param response the body
     * @return True if intercept the response, or not.
     */
    private boolean interceptResponse(String response) {
        // An empty body is intercepted as already handled.
        if (StringUtils.isEmpty(response)) {
            return true;
        }

        BaseResponse baseResponse;
        try {
            baseResponse = JsonUtils.fromJson(response, BaseResponse.class);
        } catch (Exception e) {
            if (AndroidUtils.isDebuggable()) {
                e.printStackTrace();
            }
            return false;
        }

        // JsonUtils.fromJson returns null instead of throwing on parse errors, so a body of plain
        // text ends here and is intercepted.
        if (null == baseResponse) {
            return true;
        }

        // ------ Handle response ------
        int responseCode = baseResponse.getCode();

        // Not continue if response not ok.
        if (responseCode < 0) {
            // getCode maps a missing or non-numeric code to -1, so with a live context a body like
            // {"msg":"x"} shows "x" as a fail toast and is intercepted.
            String message = baseResponse.getMessage();

            // With the context gone, every negative code is intercepted silently, including -3, so
            // no logout happens.
            if (!contextValid()) {
                return true;
            }

            // The activity hook runs for every negative code before the switch, even for codes the
            // default branch lets through.
            if (contextRef.get() instanceof LvmmBaseActivity) {
                ((LvmmBaseActivity) contextRef.get()).onResponseError();
            }

            switch (responseCode) {
                case -2:
                    if (StringUtils.isNotEmpty(message)) {
                        ToastHelper.showFailToast(contextRef.get(), message);
                    }
                    return true;
                case -1:
                    if (StringUtils.isNotEmpty(message)) {
                        ToastHelper.showFailToast(contextRef.get(), message);
                    }
                    return true;
                case -3:
                    // Logout happens only when the raw body text contains "TO_LOGIN"; otherwise -3
                    // is still intercepted, with no toast.
                    if (response.contains("TO_LOGIN")) {
                        UserSession.logout(contextRef.get());
                        ToastHelper.showFailToast(contextRef.get(), "登录失效，请重新登录");
                    }
                    return true;
                default:
                    // Other negative codes such as -5 are not intercepted, so onSuccess(String)
                    // receives the body after the activity hook has already run.
                    return false;
            }
        }

        // Zero and positive codes pass through to the subclass.
        return false;
    }

    public void setReqPageId(String reqPageId) {
        this.reqPageId = reqPageId;
    }
}
