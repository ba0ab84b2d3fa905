/*
 * Decides whether the stored user may produce one more code, returning a status string. It checks,
 * in this order, that the caller matches the stored user, that all key and issuer values are
 * present, that the key is unexpired, that the issuer info is valid and that quota remains.
 * Success decrements the stored quota; every other outcome resets part or all of the stored state
 * and records newUserId as the current user.
 */
package com.jalrodex.TQR.ridingcodelib.verify;

import android.content.Context;

import com.jalrodex.TQR.ridingcodelib.service.QrCodeService;

import tqr.ridecode.lib.sdk.ResultCallback;
import tqr.ridecode.lib.sdk.util.KeyUtil;
import tqr.ridecode.lib.sdk.util.SpUtil;

public class QuotaChecker {
    public Context context;

    public QuotaChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns 00000 on success, 00010 when the quota is used up, 00013 for invalid issuer info,
     * 00012 when the key has expired and was regenerated, 00005 when stored values are missing,
     * and 00004 for a different user.
     */
    public String validateAndConsume(String newUserId) {
        String riseDateString = (String) SpUtil.get("KEY_RISE_TIME", "", context); // 密钥发布时间
        String effectiveDateStr = (String) SpUtil.get("KEY_EFFECTIVE_TIME", "", context); // 密钥有效时间

        String puk_x = (String) SpUtil.get("USER_PUBLIC_KEY_X", "", context);
        String puk_y = (String) SpUtil.get("USER_PUBLIC_KEY_Y", "", context);
        String prk = (String) SpUtil.get("USER_PRIVATE_KEY", "", context);
        String info = (String) SpUtil.get("CARD_ISSUING_INFO", "", context);
        String userId = (String) SpUtil.get("APP_USER_ID", "", context); // 当前用户账户
        int count = (int) SpUtil.get("PRODUCE_QR_COUNT", 0, context);

        if (newUserId.equals(userId)) {
            if (!"".equals(riseDateString) && !"".equals(riseDateString) && !"".equals(effectiveDateStr) && !"".equals(puk_x) && !"".equals(puk_y)
                    && !"".equals(prk) && !"".equals(info)) {

                // 用户密钥有效
                if (KeyUtil.isKeyEffective(effectiveDateStr)) {
                    // 发卡机构有效
                    if (KeyUtil.isCardInfoValid(info)) {
                        // 生码配额有效
                        if (count > 0) {
                            // 二维码配额消耗
                            count = count - 1;
                            // For example, a stored count of 3 becomes 2 and the call returns
                            // 00000. A count of 0 goes to the else branch instead.
                            SpUtil.put("PRODUCE_QR_COUNT", count, context);

                            return "00000";
                        } else {
                            // Clearing the issuer info and quota forces a new updateSignature
                            // before codes can be produced again. The key pair is kept.
                            SpUtil.put("CARD_ISSUING_INFO", "", context);
                            SpUtil.put("PRODUCE_QR_COUNT", 0, context); // 重置信息
                            SpUtil.put("APP_USER_ID", newUserId, context);

                            return "00010";
                        }
                    } else {
                        SpUtil.put("CARD_ISSUING_INFO", "", context);
                        SpUtil.put("PRODUCE_QR_COUNT", 0, context);  // 重置信息
                        SpUtil.put("APP_USER_ID", newUserId, context);

                        return "00013";
                    }
                } else {
                    // 密钥失效，删除存储，重新生成密钥
                    SpUtil.clear(context);

                    // APP_USER_ID is written back after the clear so the next call compares
                    // against this user.
                    SpUtil.put("APP_USER_ID", newUserId, context);

                    QrCodeService mMatrixBarCodePro = new QrCodeService(context);
                    // resetKeys regenerates and stores new keys before returning. The issuer info
                    // is left blank, so a caller receiving 00012 still has to fetch issuer data
                    // again.
                    mMatrixBarCodePro.resetKeys(new ResultCallback() {

                        @Override
                        public void onFailure(String resultCode, String resultMsg) {
                            SpUtil.clear(context);
                            SpUtil.put("APP_USER_ID", newUserId, context);
                        }

                        @Override
                        public void onSuccess(String resultCode, String resultMsg, String data) {

                        }
                    });

                    return "00012";
                }
            } else {
                SpUtil.clear(context);
                SpUtil.put("APP_USER_ID", newUserId, context);

                return "00005";
            }
        } else {
            // A different user wipes all stored state, keys included.
            SpUtil.clear(context);
            SpUtil.put("APP_USER_ID", newUserId, context);

            return "00004";
        }
    }
}
