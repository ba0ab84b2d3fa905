/*
 * Runs the third and final account-cancellation screen: the user picks a reason with radio
 * buttons, and the confirm button posts the cancellation request. The checked button's listener
 * maps it to a numeric reason code in rejectReason and shows the free-text box only for the
 * "other" choice. submitCancellation later reads rejectReason and otherReasonText, so onCreateView
 * must run first, since it also captures context. On a 200 response the user is logged out and the
 * result is set. The code then looks up a method named unregisterCard by reflection and calls it,
 * and the host activity is finished from that callback or directly when the lookup fails.
 */
package com.lanvelor.mobiletour.base.cancellation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.network.http.BaseResponse;
import app.network.http.DeviceUtils;
import app.network.http.HttpApiFacade;
import app.network.http.JsonUtils;
import app.network.http.ResponseCallback;
import app.util.AndroidUtils;
import app.util.SharedPrefsUtils;
import app.util.UserSession;
import app.util.feedback.ToastHelper;

public class CancellationStep3Fragment extends LvmmBaseFragment {

    /**
     * Until a radio button is checked, this initial value is sent unchanged as the text parameter.
     */
    public String rejectReason="REJECT_SMS_MESSAGE";
    /**
     * Read by submitCancellation only when the "other" code 1007 is selected.
     */
    public EditText otherReasonText;
    /**
     * Stays null until onCreateView runs, and submitCancellation dereferences it for the request
     * parameters.
     */
    public Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is a CancellationActivity; any other host throws
        // ClassCastException here.
        CancellationActivity activity = (CancellationActivity) getActivity();
        context = getContext();
        activity.setToolBarTitle("账号注销3/3");
        View view = inflater.inflate(R.layout.fragment_cancellation_setp3, container, false);
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCancellation();
            }
        });
        // The same EditText is held in this field for submitCancellation and in the local below
        // for the checked-change listener.
        otherReasonText = view.findViewById(R.id.et_other_reason);
        EditText editText = view.findViewById(R.id.et_other_reason);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The text box is shown only for "other"; switching away hides it, and any typed
                // text is then ignored because a fixed code is sent.
                editText.setVisibility(checkedId == R.id.rb_reason_other ? View.VISIBLE : View.GONE);

                // Each button maps to a fixed code, for example rb_reason_c gives "1003". An id
                // matching no branch leaves the previous value in place.
                if (checkedId == R.id.rb_reason_a) {
                    rejectReason = "1001";
                } else if (checkedId == R.id.rb_reason_b) {
                    rejectReason = "1002";
                } else if (checkedId == R.id.rb_reason_c) {
                    rejectReason = "1003";
                } else if (checkedId == R.id.rb_reason_d) {
                    rejectReason = "1004";
                } else if (checkedId == R.id.rb_reason_e) {
                    rejectReason = "1005";
                } else if (checkedId == R.id.rb_reason_f) {
                    rejectReason = "1006";
                } else if (checkedId == R.id.rb_reason_other) {
                    rejectReason = "1007";
                }
            }
        });

        return view;
    }

    /**
     * Every failure message on this screen goes through the fail-style toast.
     */
    public final void showToast(String message) {
        ToastHelper.showFailToast(getActivity(),message);
    }

    /**
     * Shows the loading indicator and builds the form parameters, and both response callbacks hide
     * it again before doing anything else.
     */
    public final void submitCancellation() {
        showLoading();
        HttpRequestParams params = new HttpRequestParams();
        params.addString("deviceNum", DeviceUtils.getUniqueId(context));
        params.addString("phone", SharedPrefsUtils.getString(context, "bindmobile"));
        params.addString("primaryChannelId", context.getString(R.string.primaryChannelId));
        params.addString("token", UserSession.getToken(getActivity()));
        // For "other" the typed text replaces the code. For example, "other" with "too many ads"
        // sends text=too many ads, while rb_reason_b sends text=1002.
        if ("1007".equals(rejectReason)) {
            params.addString("text", otherReasonText.getText().toString());
        } else {
            params.addString("text", rejectReason);
        }
        HttpApiFacade.requestPost(getActivity(), Urls.UrlEnum.USER_CANCELLATION, params, new ResponseCallback(false) {
            @Override
            public void onFailure(int statusCode, Throwable error) {
                hideLoading();
                showToast("哎呀，网络不给力\n请稍后再试试吧");
            }

            @Override
            public void onSuccess(String content) {
                hideLoading();
                BaseResponse baseResponse = JsonUtils.fromJson(content, BaseResponse.class);
                // Success requires both a parseable body and code 200; anything else falls through
                // to the message branch.
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    ToastHelper.showSuccessToast(getActivity(),"账号注销成功");
                    // The session is cleared before the activity result is set and before any
                    // finish path runs.
                    UserSession.logout(context);

                    getActivity().setResult(CommTransferKeys.WEB_CANCELLATION_SUCCESS);
                    // unregisterCard
                    try {
                        // If this class is not on the classpath, Class.forName throws and the
                        // catch block below finishes the activity.
                        Class presenter = Class.forName("com.lanvelor.mobiletour.bus.mvp.DetailPresenter");
                        Method[] methods = presenter.getMethods();
                        boolean find = false;
                        for (Method method:methods) {
                            if ("unregisterCard".equals(method.getName())) {
                                // Method.invoke receives hostActivity as its receiver and the
                                // callback as its only argument. On this path the activity
                                // finishes only when that callback is called.
                                method.invoke(hostActivity, new Function2<String, Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(String s, Boolean aBoolean) {
                                        hostActivity.finish();
                                        return null;
                                    }
                                });
                                find = true;
                                break;
                            }
                        }
                        // When no method named unregisterCard exists, the activity is finished
                        // directly.
                        if (!find) {
                            hostActivity.finish();
                        }

                    } catch (Exception e) {
                        // The stack trace is printed only in debuggable builds, and the activity
                        // is finished in every case.
                        if (AndroidUtils.isDebuggable()) {
                            e.printStackTrace();
                        }
                        hostActivity.finish();
                    }
                } else {
                    // The server's own message is shown when the body parsed; a null parse gets
                    // the generic network message.
                    if (baseResponse!=null){
                        showToast(baseResponse.getMessage());
                    }else {
                        showToast("哎呀，网络不给力\n请稍后再试试吧");
                    }

                }
            }
        });
    }
}
