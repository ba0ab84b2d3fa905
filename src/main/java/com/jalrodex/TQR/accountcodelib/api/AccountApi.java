/*
 * Wraps a set of gateway endpoints: account info, transaction and recharge-refund listings,
 * recharge, refund, refund back-out and refund-account lookup. Every public method follows the
 * same path. It fills a HashMap with its arguments, serializes it with JsonUtil, Base64-encodes
 * and encrypts that text with Crypto, then reuses the cleared map to send a single "data" field
 * through HttpClient.post. Replies arrive asynchronously in an OkHttp Callback and are passed to
 * the caller's ApiCallback. Code "00000" means success, and "00002" is reported for transport
 * failures, non-200 replies and missing bodies. No instance state is kept, so calls are
 * independent of one another.
 */
package com.jalrodex.TQR.accountcodelib.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jalrodex.TQR.accountcodelib.util.JsonUtil;

import java.io.IOException;
import java.util.HashMap;

import account.sdk.lib.core.ApiCallback;
import account.sdk.lib.core.crypto.cipher.Crypto;
import account.sdk.lib.core.model.bean.AccountInfo;
import account.sdk.lib.core.model.bean.RefundAccount;
import account.sdk.lib.core.model.result.AccountResult;
import account.sdk.lib.core.model.result.BaseResult;
import account.sdk.lib.core.model.result.RechargeRefundResult;
import account.sdk.lib.core.model.result.TranResult;
import account.sdk.lib.core.util.Base64Util;
import account.sdk.lib.core.util.HttpClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AccountApi {
    /**
     * The context argument is neither stored nor used, so an instance carries no state.
     */
    public AccountApi(Context context) {
    }

    /**
     * Posts userId and appKey to the account-info endpoint. onSuccess receives only the first
     * AccountInfo, and only when the code is "00000" and the data list is non-empty. A "00000"
     * reply with an empty or absent list still goes to onError with that same code.
     */
    public void getAccountInfo(String userId, String appKey, final ApiCallback apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("userId", userId);
        hashMap.put("appKey", appKey);
        // The request parameters are serialized, encoded and encrypted, then sent under "data"
        String mergeEnc = Crypto.encrypt("11111111111111111111111111111111", Base64Util.encode(JsonUtil.toJson(hashMap)));
        // Clearing and refilling the same map leaves only the encrypted text in the body, e.g.
        // {"data":"<ciphertext>"}. The plain fields must be serialized before this line, or they
        // would be lost.
        hashMap.clear();
        hashMap.put("data", mergeEnc);
        try {
            // An IOException thrown directly by HttpClient.post is handled by the catch below.
            // Errors during the call itself arrive in onFailure. Both report "00002".
            HttpClient.post("gateway/cust/getaccountinfo", JsonUtil.toJson(hashMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    apiCallback.onError("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any status other than 200, or a missing body, gives "00002" with an empty
                    // message. By code alone, the caller cannot tell a server status error from a
                    // network error.
                    if (response.code() != 200 || response.body() == null) {
                        apiCallback.onError("00002", "");
                        return;
                    }
                    // string() reads the whole body at once, and an OkHttp body cannot be read a
                    // second time after this.
                    String message = response.body().string();
                    AccountResult accountResult = JsonUtil.parseType(message, AccountResult.class);
                    if ("00000".equals(accountResult.getCode()) && accountResult.getData() != null && accountResult.getData().size() > 0) {
                        AccountInfo accountInfo = accountResult.getData().get(0);
                        apiCallback.onSuccess("", "", accountInfo);
                    } else {
                        apiCallback.onError(accountResult.getCode(), "");
                    }
                }
            });
        } catch (IOException e) {
            apiCallback.onError("00002", e.getMessage());
        }
    }

    /**
     * Sends paging (pageNo, pageSize), a status filter and a date range, all as strings passed
     * through unchanged. Like getAccountInfo, it delivers only element 0 of the returned data list
     * to onSuccess.
     */
    public void getTranInfos(String userId, String appKey, String pageNo, String pageSize, String tranStat, String startDate, String endDate, final ApiCallback apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("userId", userId);
        hashMap.put("appKey", appKey);
        hashMap.put("pageNo", pageNo);
        hashMap.put("pageSize", pageSize);
        hashMap.put("tranStat", tranStat);
        hashMap.put("startDate", startDate);
        hashMap.put("endDate", endDate);
        String mergeEnc = Crypto.encrypt("11111111111111111111111111111111", Base64Util.encode(JsonUtil.toJson(hashMap)));
        hashMap.clear();
        hashMap.put("data", mergeEnc);
        try {
            HttpClient.post("gateway/tran/gettraninfos", JsonUtil.toJson(hashMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    apiCallback.onError("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() != 200 || response.body() == null) {
                        apiCallback.onError("00002", "");
                        return;
                    }
                    String message = response.body().string();
                    TranResult tranResult = JsonUtil.parseType(message, TranResult.class);
                    if ("00000".equals(tranResult.getCode()) && tranResult.getData() != null && tranResult.getData().size() > 0) {
                        apiCallback.onSuccess("", "", tranResult.getData().get(0));
                    } else {
                        apiCallback.onError(tranResult.getCode(), "");
                    }
                }
            });
        } catch (IOException e) {
            apiCallback.onError("00002", e.getMessage());
        }
    }

    /**
     * Unlike the query methods, this parses with JsonUtil.parse into a raw BaseResult. It forwards
     * the server's message to both onSuccess and onError.
     */
    public void recharge(String userId, String appKey, String money, String channelId, String returnUrl, String subject, final ApiCallback apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("userId", userId);
        hashMap.put("appKey", appKey);
        hashMap.put("", money);
        hashMap.put("channelId", channelId);
        hashMap.put("returnUrl", returnUrl);
        hashMap.put("subject", subject);
        String mergeEnc = Crypto.encrypt("11111111111111111111111111111111", Base64Util.encode(JsonUtil.toJson(hashMap)));
        hashMap.clear();
        hashMap.put("data", mergeEnc);
        try {
            HttpClient.post("gateway/recharge/recharge", JsonUtil.toJson(hashMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    apiCallback.onError("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() != 200 || response.body() == null) {
                        apiCallback.onError("00002", "");
                        return;
                    }
                    String message = response.body().string();
                    BaseResult convert = JsonUtil.parse(message, BaseResult.class);
                    if ("00000".equals(convert.getCode()) && convert.getData() != null && convert.getData().size() > 0) {
                        // TextUtils.isEmpty turns a null message into "", so this callback never
                        // receives a null message. The payload is the first element of the data
                        // list.
                        apiCallback.onSuccess("", TextUtils.isEmpty(convert.getMessage()) ? "" : convert.getMessage(), convert.getData().get(0));
                    } else {
                        apiCallback.onError(convert.getCode(), TextUtils.isEmpty(convert.getMessage()) ? "" : convert.getMessage());
                    }
                }
            });
        } catch (IOException e) {
            // Unlike the query methods, a thrown IOException here reports an empty message instead
            // of e.getMessage().
            apiCallback.onError("00002", "");
        }
    }

    /**
     * Takes the same paging, status and date filters as getTranInfos, but posts to the
     * recharge-refund listing and parses into RechargeRefundResult. Again, only the first data
     * element is delivered.
     */
    public void getRechargeRefundInfos(String userId, String appKey, String pageNo, String pageSize, String tranStat, String startDate, String endDate, final ApiCallback apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("userId", userId);
        hashMap.put("appKey", appKey);
        hashMap.put("pageNo", pageNo);
        hashMap.put("pageSize", pageSize);
        hashMap.put("tranStat", tranStat);
        hashMap.put("startDate", startDate);
        hashMap.put("endDate", endDate);
        String mergeEnc = Crypto.encrypt("11111111111111111111111111111111", Base64Util.encode(JsonUtil.toJson(hashMap)));
        hashMap.clear();
        hashMap.put("data", mergeEnc);
        try {
            HttpClient.post("gateway/recharge/getrechargerefundinfos", JsonUtil.toJson(hashMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    apiCallback.onError("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() != 200 || response.body() == null) {
                        apiCallback.onError("00002", "");
                        return;
                    }
                    String message = response.body().string();
                    RechargeRefundResult rechargeRefundResult = JsonUtil.parseType(message, RechargeRefundResult.class);
                    if ("00000".equals(rechargeRefundResult.getCode()) && rechargeRefundResult.getData() != null && rechargeRefundResult.getData().size() > 0) {
                        apiCallback.onSuccess("", "", rechargeRefundResult.getData().get(0));
                    } else {
                        apiCallback.onError(rechargeRefundResult.getCode(), "");
                    }
                }
            });
        } catch (IOException e) {
            apiCallback.onError("00002", e.getMessage());
        }
    }

    /**
     * Success depends only on code "00000", not on the data list, and onSuccess receives null as
     * its payload. The non-200, server-error and thrown-IOException paths all carry the same fixed
     * error text, while onFailure passes the exception message.
     */
    public void refundAll(String userId, String appKey, String channelId, String buyerLogonId, String money, String subject, String payeeAccountName, final ApiCallback apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("userId", userId);
        hashMap.put("appKey", appKey);
        hashMap.put("buyerLogonId", buyerLogonId);
        hashMap.put("channelId", channelId);
        hashMap.put("", money);
        hashMap.put("subject", subject);
        hashMap.put("payeeAccountName", payeeAccountName);
        String mergeEnc = Crypto.encrypt("11111111111111111111111111111111", Base64Util.encode(JsonUtil.toJson(hashMap)));
        hashMap.clear();
        hashMap.put("data", mergeEnc);
        try {
            HttpClient.post("gateway/refund/refundall", JsonUtil.toJson(hashMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    apiCallback.onError("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() != 200 || response.body() == null) {
                        apiCallback.onError("00002", "发起提现失败");
                        return;
                    }
                    String message = response.body().string();
                    BaseResult refundAllResult = JsonUtil.parse(message, BaseResult.class);
                    if ("00000".equals(refundAllResult.getCode())) {
                        apiCallback.onSuccess("", "", null);
                    } else {
                        apiCallback.onError(refundAllResult.getCode(), "发起提现失败");
                    }
                }
            });
        } catch (IOException e) {
            apiCallback.onError("00002", "发起提现失败");
        }
    }

    /**
     * Sends only userId and appKey. Like refundAll, it treats code "00000" alone as success and
     * calls onSuccess with a null payload.
     */
    public void refundAllBackout(String userId, String appKey, final ApiCallback apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("userId", userId);
        hashMap.put("appKey", appKey);
        String mergeEnc = Crypto.encrypt("11111111111111111111111111111111", Base64Util.encode(JsonUtil.toJson(hashMap)));
        hashMap.clear();
        hashMap.put("data", mergeEnc);
        try {
            HttpClient.post("gateway/refund/refundallbackout", JsonUtil.toJson(hashMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    apiCallback.onError("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() != 200 || response.body() == null) {
                        apiCallback.onError("00002", "");
                        return;
                    }
                    String message = response.body().string();
                    BaseResult refundAllResult = JsonUtil.parse(message, BaseResult.class);
                    if ("00000".equals(refundAllResult.getCode())) {
                        apiCallback.onSuccess("", "", null);
                    } else {
                        apiCallback.onError(refundAllResult.getCode(), "");
                    }
                }
            });
        } catch (IOException e) {
            apiCallback.onError("00002", "");
        }
    }

    /**
     * Posts userId, appKey and channelId to the refund-account endpoint. The reply is parsed as a
     * generic BaseResult holding RefundAccount items.
     */
    public void getCustRefundAcct(String userId, String appKey, String channelId, final ApiCallback apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("userId", userId);
        hashMap.put("appKey", appKey);
        hashMap.put("channelId", channelId);
        String mergeEnc = Crypto.encrypt("11111111111111111111111111111111", Base64Util.encode(JsonUtil.toJson(hashMap)));
        hashMap.clear();
        hashMap.put("data", mergeEnc);
        try {
            HttpClient.post("gateway/refund/getcustrefundacct", JsonUtil.toJson(hashMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    apiCallback.onError("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() != 200 || response.body() == null) {
                        apiCallback.onError("00002", "");
                        return;
                    }
                    String message = response.body().string();
                    // The anonymous TypeToken keeps the generic type BaseResult<RefundAccount>, so
                    // Gson builds RefundAccount elements. With a plain Class argument, erasure
                    // would make them untyped maps.
                    BaseResult<RefundAccount> accountInfo = JsonUtil.parseType(message, new TypeToken<BaseResult<RefundAccount>>() {
                    }.getType());
                    if ("00000".equals(accountInfo.getCode()) && accountInfo.getData() != null && accountInfo.getData().size() > 0) {
                        // Unlike the other queries, onSuccess receives the whole data list rather
                        // than its first element.
                        apiCallback.onSuccess("", "", accountInfo.getData());
                    } else {
                        apiCallback.onError(accountInfo.getCode(), "");
                    }
                }
            });
        } catch (IOException e) {
            // A thrown IOException reports an empty message here, not the exception text.
            apiCallback.onError("00002", "");
        }
    }
}
