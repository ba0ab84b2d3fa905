/*
 * Drives the verification screen. Each action shows the view's loading state and asks the model
 * for the request. Its callback then hides the loading state, parses the JSON reply and picks a
 * view update by the reply's code. A code of 200 counts as success, while an unparseable reply or
 * a transport failure shows the same network-error message.
 */
package auth.verification.presenter;

import android.content.Context;

import com.lanvelor.mobiletour.base.foundation.bean.VerificationCodeModel;

import app.network.http.BaseResponse;
import app.network.http.JsonUtils;
import app.network.http.ResponseCallback;
import app.util.AndroidUtils;
import app.util.StringUtils;
import app.util.feedback.ToastHelper;

import auth.verification.contract.BaseVerificationPresenter;
import auth.verification.model.VerificationModelImpl;

public class VerificationPresenter extends BaseVerificationPresenter {

    /**
     * Creates its own VerificationModelImpl, so no other model can be supplied through this
     * constructor.
     */
    public VerificationPresenter() {
        super(new VerificationModelImpl());
    }

    public void requestCode(final Context context, String mobileNumber) {
        // getView throws IllegalStateException unless attachView was called with a view that is
        // still alive, so call this only while the view is attached.
        getView().showLoading2();
        getModel().getVerificationCode(context, mobileNumber, new ResponseCallback(false) {
            @Override
            public void onFailure(int statusCode, Throwable error) {
                getView().hideLoading2();
                getView().showMessage("哎呀，网络不给力\n请稍后再试试吧");
            }

            @Override
            public void onSuccess(String result) {
                getView().hideLoading2();
                VerificationCodeModel model = JsonUtils.fromJson(result, VerificationCodeModel.class);
                if (model != null && model.getCode() == 200) {
                    getView().showCodeSent();
                    // When the reply carries a non-empty data field and the build is debuggable,
                    // the code itself is also shown in a success toast.
                    if (!StringUtils.isEmpty(model.getData())) {
                        if (AndroidUtils.isDebuggable()) {
                            ToastHelper.showSuccessToast(context, "验证码：" + model.getData());
                        }
                    }
                } else if (model != null) {
                    getView().showMessage(model.getMessage());
                } else {
                    getView().showMessage("哎呀，网络不给力\n请稍后再试试吧");
                }
            }
        });
    }

    public void checkCancellation(Context context, String code, String mobileNumber) {
        getView().showLoading2();
        getModel().checkCancellationCode(context, code, mobileNumber, new ResponseCallback(false) {
            @Override
            public void onFailure(int statusCode, Throwable error) {
                getView().hideLoading2();
                getView().showMessage("哎呀，网络不给力\n请稍后再试试吧");
            }

            @Override
            public void onSuccess(String result) {
                getView().hideLoading2();
                BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
                if (response != null && response.getCode() == 200) {
                    getView().showCancellationResult(true);
                } else if (response != null) {
                    getView().showMessage(response.getMessage());
                    getView().showCancellationResult(false);
                } else {
                    getView().showMessage("哎呀，网络不给力\n请稍后再试试吧");
                }
            }
        });
    }

    /**
     * Nothing runs at start; requests begin only from requestCode or checkCancellation.
     */
    @Override
    public void start() {

    }
}
