/*
 * Lets pages make account requests under their own method names. Each wrapper forwards its
 * arguments to one inherited AccountApi request, inserting APP_KEY, and passes the caller's
 * callback through unchanged. queryAccountInfo and queryBalance send the same account-info
 * request. getBalance turns the account-info response into an ApiResult posted to the main looper,
 * and getRefundApply simply delegates to it. One instance is kept per process, created from the
 * Application.
 */
package com.jalrodex.TQR.accountcodelib;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalrodex.TQR.accountcodelib.api.AccountApi;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.ApiResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 余额账户接口：页面以这些名字调用的就是 AccountApi 的网关请求（同一请求、同一回调）。
 * 应用密钥 appKey 不在首个提交中，留空（{@link #APP_KEY}）。
 * 以函数接收结果的 getBalance、getRefundApply 读账户信息，在主线程上交付余额与账户状态（"2" 为提现中），失败时不回调。
 */
public class BalanceApi extends AccountApi {
    public static final String APP_KEY = "";

    /**
     * Created lazily by getInstance and then held for the life of the process.
     */
    private static BalanceApi instance;
    /**
     * Bound to the main looper, so posted results run on the UI thread whatever thread the
     * response arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BalanceApi(Context context) {
        super(context);
    }

    /**
     * synchronized, so concurrent first calls build only one instance. Later calls ignore their
     * argument and return the first instance.
     */
    public static synchronized BalanceApi getInstance(Application application) {
        if (instance == null) {
            instance = new BalanceApi(application);
        }
        return instance;
    }

    public void queryAccountInfo(String userId, ApiCallback callback) {
        getAccountInfo(userId, APP_KEY, callback);
    }

    public void queryBalance(String userId, ApiCallback callback) {
        getAccountInfo(userId, APP_KEY, callback);
    }

    public void getRecordList(String userId, String pageNo, String pageSize, String tranStat, String startDate, String endDate, ApiCallback callback) {
        getRechargeRefundInfos(userId, APP_KEY, pageNo, pageSize, tranStat, startDate, endDate, callback);
    }

    public void recharge(String userId, String money, String channelId, String returnUrl, String subject, ApiCallback callback) {
        recharge(userId, APP_KEY, money, channelId, returnUrl, subject, callback);
    }

    public void cancelRefund(String userId, ApiCallback callback) {
        refundAllBackout(userId, APP_KEY, callback);
    }

    public void queryRefundAccount(String userId, String channelId, ApiCallback callback) {
        getCustRefundAcct(userId, APP_KEY, channelId, callback);
    }

    public void getBalance(String userId, Function1<? super ApiResult, Unit> callback) {
        getAccountInfo(userId, APP_KEY, new ApiCallback() {
            @Override
            public void onSuccess(String code, String msg, Object data) {
                // Expects the account-info request to deliver an AccountInfoBody as data; any
                // other type throws ClassCastException here.
                AccountInfoBody info = (AccountInfoBody) data;
                // The account status goes into ApiResult's type field, so callers read the status
                // from result.type.
                mainHandler.post(() -> callback.invoke(new ApiResult(info.balance, info.status)));
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    public void getRefundApply(String userId, Function1<? super ApiResult, Unit> callback) {
        // Sends the same request and delivers the same result as getBalance.
        getBalance(userId, callback);
    }
}
