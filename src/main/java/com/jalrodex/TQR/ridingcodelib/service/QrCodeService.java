/*
 * Manages a device EC key pair and the issuer data used to build ride QR codes, keeping everything
 * in SpUtil storage under fixed keys. resetKeys or generateKeys creates the key pair and stores it
 * with a rise time and an expiry time. prepareSignData turns the stored public key and user
 * details into data for an issuer to sign. updateSignature posts that signed data, verifies the
 * returned issuer record, and stores its info and code quota. generateCode then reads the keys and
 * issuer info to build a 728-character code string; for any step not yet done it reads empty
 * strings.
 */
package com.jalrodex.TQR.ridingcodelib.service;

import android.content.Context;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import tqr.ridecode.lib.sdk.ResultCallback;
import tqr.ridecode.lib.sdk.codec.QrCodeCodec;
import tqr.ridecode.lib.sdk.core.common.HexUtil;
import tqr.ridecode.lib.sdk.core.common.SdkContext;
import tqr.ridecode.lib.sdk.model.entity.CardIssuingInfo;
import tqr.ridecode.lib.sdk.model.response.CardInfoResponse;
import tqr.ridecode.lib.sdk.model.result.CodeResult;
import tqr.ridecode.lib.sdk.model.result.SignDataResult;
import tqr.ridecode.lib.sdk.util.HttpUtil;
import tqr.ridecode.lib.sdk.util.JsonUtil;
import tqr.ridecode.lib.sdk.util.KeyUtil;
import tqr.ridecode.lib.sdk.util.LogUtil;
import tqr.ridecode.lib.sdk.util.SpUtil;
import tqr.ridecode.lib.sdk.util.StringUtil;

public class QrCodeService {
    public Context context;
    /**
     * One codec instance is used both to build code content in generateCode and to check the
     * issuer signature in updateSignature.
     */
    public QrCodeCodec keyGenerator = new QrCodeCodec();
    /**
     * Lifetime in hours that resetKeys passes to generateKeys as an hour-of-day offset.
     */
    public int validHours = 10; // 有效时长

    public QrCodeService(Context context) {
        this.context = context;
    }

    // 获取密钥过程
    public void resetKeys(ResultCallback listener) {
        // 初始化新增相关字段
        SpUtil.put("CODE_USER_ID", "", context);

        // 删除本地存储
        SpUtil.put("USER_PUBLIC_KEY_X", "", context);
        SpUtil.put("USER_PUBLIC_KEY_Y", "", context);
        SpUtil.put("USER_PRIVATE_KEY", "", context);
        SpUtil.put("KEY_EFFECTIVE_TIME", "", context);
        SpUtil.put("KEY_RISE_TIME", "", context);
        SpUtil.put("CARD_ISSUING_INFO", "", context);

        // Every key, time and issuer value, CODE_USER_ID included, is blanked before regeneration.
        // After a reset, issuer info has to be fetched again through updateSignature before
        // generateCode has anything to embed.
        generateKeys(context, Calendar.HOUR_OF_DAY, validHours, listener);
    }

    // 生成密钥对
    public static void generateKeys(Context context, int dateType, int value, ResultCallback listener) {
        // Static, so a caller can choose any Calendar field and amount for the lifetime. The
        // listener is called only after all five values are stored; an exception is printed and no
        // callback follows.
        try {
            String prvKey = "";
            String pubKeyX = "";
            String pubKeyY = "";

            // 保证原始私钥大小
            do {
                // 密钥生成器
                AsymmetricCipherKeyPair keyPair = SdkContext.getInstance().keyPairGenerator.generateKeyPair();
                // The casts assume the shared SdkContext generator produces EC key pairs.
                ECPrivateKeyParameters priKey = (ECPrivateKeyParameters) keyPair.getPrivate();
                ECPublicKeyParameters pubKey = (ECPublicKeyParameters) keyPair.getPublic();

                // BigInteger.toByteArray can add a leading sign byte or drop leading zero bytes,
                // so the hex length varies from pair to pair. The loop keeps generating until the
                // private key hex is exactly 64 characters.
                prvKey = HexUtil.toHexString(priKey.getD().toByteArray());
                // The affine X and Y coordinates are stored separately and joined again by
                // KeyUtil.joinPublicKey when needed.
                pubKeyX = HexUtil.toHexString(pubKey.getQ().getAffineXCoord().getEncoded());
                pubKeyY = HexUtil.toHexString(pubKey.getQ().getAffineYCoord().getEncoded());
            } while (prvKey.length() != 64);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // 密钥发布时间
            Calendar nowTime = Calendar.getInstance();
            // With the default validHours of 10, a key created at 08:30:00 gets an effective time
            // of 18:30:00 after the Calendar.add below.
            String riseTime = sdf.format(nowTime.getTime());
            // 密钥有效时间
            nowTime.add(dateType, value);
            String effectiveTime = sdf.format(nowTime.getTime());

            // 存储密钥过程
            SpUtil.put("USER_PUBLIC_KEY_X", pubKeyX.toUpperCase(), context);
            SpUtil.put("USER_PUBLIC_KEY_Y", pubKeyY.toUpperCase(), context);
            SpUtil.put("USER_PRIVATE_KEY", prvKey, context);
            SpUtil.put("KEY_RISE_TIME", riseTime, context);
            SpUtil.put("KEY_EFFECTIVE_TIME", effectiveTime, context);

            listener.onSuccess("00000", "更新密钥成功", "Update key success!");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 二维码生成
    public CodeResult generateCode() {
        // Reads the stored keys and issuer info, encodes the current second as hex, and asks the
        // codec for content. A result that is not exactly 728 characters is retried.
        CodeResult codeResult = new CodeResult();

        // 获取上一次更新的秘钥
        String pubKeyX = (String) SpUtil.get("USER_PUBLIC_KEY_X", "", context);
        String pubKeyY = (String) SpUtil.get("USER_PUBLIC_KEY_Y", "", context);

        String priKey = (String) SpUtil.get("USER_PRIVATE_KEY", "", context);
        String pubKey = KeyUtil.joinPublicKey(pubKeyX, pubKeyY);
        // 密钥运算
        KeyUtil.decryptPrivateKey(priKey);
        priKey = priKey.toUpperCase();
        pubKey = pubKey.toUpperCase();

        // This stays empty until updateSignature has stored a verified issuer record.
        String cardIssuingInfo = (String) SpUtil.get("CARD_ISSUING_INFO", "", context);

        // 当前时间戳
        long timeStamp = System.currentTimeMillis() / 1000;
        // The Unix time in seconds is rendered in base 16 with 8 as the width argument, so it
        // serves as the code's generation time field.
        String genStr = StringUtil.toRadixString((long) timeStamp, 16, 8);

        LogUtil.debug("ServiceImpl.class", "公钥X：" + pubKeyX);
        LogUtil.debug("ServiceImpl.class", "公钥Y：" + pubKeyY);
        LogUtil.debug("ServiceImpl.class", "公钥XY：" + pubKey);
        LogUtil.debug("ServiceImpl.class", "发卡机构信息：" + cardIssuingInfo);
        LogUtil.debug("ServiceImpl.class", "生码时间：" + genStr);
        LogUtil.debug("ServiceImpl.class", "二维码头：" + "800169");

        // "800169" is the fixed code header passed on every attempt, including the retries.
        String contentStr = keyGenerator.generate("800169", genStr, cardIssuingInfo, priKey, pubKey);
        int codeLength = contentStr.length();

        // 长度验证，不符时最多重新生码10次
        for (int retry = 0; codeLength != 728 && retry < 10; retry++) {
            // Each retry uses the current second plus one, upper-cased, so there are at most 11
            // generations in total. A code still not 728 characters long after that is reported as
            // failure.
            genStr = StringUtil.toRadixString(System.currentTimeMillis() / 1000 + 1, 16, 8).toUpperCase();
            contentStr = keyGenerator.generate("800169", genStr, cardIssuingInfo, priKey, pubKey);
            codeLength = contentStr.length();
        }

        // 二维码内容组装结果
        if (codeLength != 728) {
            // Failure gives code 00007 with empty data rather than a partial string.
            codeResult.setCode("00007");
            codeResult.setMessage("生码失败！");
            codeResult.setData("");
        } else {
            codeResult.setCode("00000");
            codeResult.setMessage("生码成功！");
            codeResult.setData(contentStr.toUpperCase());
        }

        return codeResult;
    }

    // 按格式将时间字符串解析为毫秒数，解析失败时取当前时间
    public static long parseTimeMillis(String date, String pattern) {
        // A string that fails to parse falls back to the Date created just before, so the result
        // is the current time. For example, parsing "abc" returns roughly
        // System.currentTimeMillis().
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date preDate = new Date();
        try {
            preDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = preDate.getTime();
        return time;
    }

    /**
     * Builds the payload an issuer must sign. signData is a flat concatenation, and the returned
     * JSON holds the same values under named keys, with phoneNo under appKey and bankId under
     * customContent.
     */
    public SignDataResult prepareSignData(String userId, String phoneNo, String bankId) {
        SignDataResult signConfirmResult;
        String signData = "";

        // 获取本地存在的公钥
        String pubKeyX = (String) SpUtil.get("USER_PUBLIC_KEY_X", "", context);
        String pubKeyY = (String) SpUtil.get("USER_PUBLIC_KEY_Y", "", context);

        // 本地用户公钥XY
        String pubKeyStr = KeyUtil.joinPublicKey(pubKeyX, pubKeyY);

        // An empty joined key means no key pair is stored, which gives code 00003 and an empty
        // signData.
        if (!"".equals(pubKeyStr)) {
            String publicKey = pubKeyStr.substring(0, pubKeyStr.length() / 2 + 1);

            // 交易日期时间计算
            String tranTime = KeyUtil.getTranTime();
            String userIdStr = StringUtil.encodeValue(userId);
            String phoneNoStr = StringUtil.encodeValue(phoneNo);
            String tranTimeStr = StringUtil.encodeValue(tranTime);

            // The order is userId, public key portion, phone, bankId, then transaction time. Only
            // userId, phone and time go through StringUtil.encodeValue; the key portion and bankId
            // are inserted as they are.
            signData = userIdStr + publicKey + phoneNoStr + bankId + tranTimeStr;

            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("userId", userId);
            resultMap.put("publicKey", publicKey);
            resultMap.put("appKey", phoneNo);
            resultMap.put("tranTime", tranTime);
            resultMap.put("customContent", bankId);

            signConfirmResult = new SignDataResult();
            signConfirmResult.setCode("00000");
            signConfirmResult.setMessage("更新发卡方新信息待签名数据成功！");
            signConfirmResult.setData(JsonUtil.toJson(resultMap));
        } else {
            signConfirmResult = new SignDataResult();
            signConfirmResult.setCode("00003");
            signConfirmResult.setMessage("更新发卡方新信息待签名数据失败！");
            signConfirmResult.setData("");
        }

        // signData is set in both branches, so callers always get a non-null string.
        signConfirmResult.setSignData(signData);
        return signConfirmResult;
    }

    /**
     * signData is parsed as a JSON object, such as the data string prepareSignData returns, and
     * posted together with the signature. The returned issuer record is checked with signPublicKey
     * before anything is stored.
     */
    public void updateSignature(String signData, String signature, String signPublicKey, ResultCallback listener) {
        String effectiveTimeStr = (String) SpUtil.get("KEY_EFFECTIVE_TIME", "", context);
        // A missing key expiry time or any empty argument fails with 00002 before any parsing or
        // network use.
        if("".equals(effectiveTimeStr) || "".equals(signData) || "".equals(signature) || "".equals(signPublicKey)) {
            listener.onFailure("00002", "更新发卡机构签名信息失败");
            return;
        }

        // 非有效密钥
        if (!KeyUtil.isKeyEffective(effectiveTimeStr)) {
            // An expired user key fails with 00003 without contacting the server, so the caller
            // must regenerate keys first.
            listener.onFailure("00003", "更新签名时，用户级密钥已失效");
            return;
        }

        // json串转换为map
        HashMap<String, String> signDataMap = (HashMap<String, String>) JsonUtil.fromJson(signData, HashMap.class);

        // json转map出错
        if (null == signDataMap) {
            // JSON that cannot be turned into a map is rejected with 00011.
            listener.onFailure("00011", "传入参数不合法");
            return;
        }

        Map<String, Object> resultMap = new HashMap<>();
        // The request body is the caller's signed fields plus a signature entry; a signature key
        // already in signData is overwritten.
        resultMap.putAll(signDataMap);
        resultMap.put("signature", signature);

        //请求获取发卡机构信息
        try {
            HttpUtil.post("code/security/signWithCustom", JsonUtil.toJson(resultMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFailure("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only HTTP 200 with a body is read; any other status closes the response and
                    // reports 00002.
                    if (response.code() == 200 && response.body() != null) {
                        String jsonStr = response.body().string();
                        CardInfoResponse signDataResult = (CardInfoResponse) JsonUtil.fromJson(jsonStr, CardInfoResponse.class);

                        if (null == signDataResult) {
                            listener.onFailure("00002", "更新发卡机构签名信息失败");
                        } else if ("00000".equals(signDataResult.getCode())) {
                            // Only the first record in data is used; an empty or missing list
                            // reports the server's code.
                            if (null != signDataResult.getData() && signDataResult.getData().size() > 0) {
                                CardIssuingInfo cardInfo = (CardIssuingInfo) signDataResult.getData().get(0);

                                // 签名验证
                                String verifyData = cardInfo.getIssuingInfo() + StringUtil.encodeValue(cardInfo.getIssuerId() + cardInfo.getIssueTime() + cardInfo.getQrCount());

                                // The verified text is issuingInfo followed by the encoded
                                // concatenation of issuerId, issueTime and qrCount. A change to
                                // any of those fields makes verification fail with 00006.
                                boolean isSignVerified = keyGenerator.verifySign(verifyData, cardInfo.getSignature(), signPublicKey);
                                if (isSignVerified) {
                                    // 保存发卡机构信息
                                    CardIssuingInfo cardInfoClone = (CardIssuingInfo) signDataResult.getData().get(0);
                                    // These two values are what QuotaChecker later checks and
                                    // decrements. qrCount must be a decimal integer string for
                                    // parseInt to succeed.
                                    SpUtil.put("CARD_ISSUING_INFO", cardInfoClone.getIssuingInfo(), context);
                                    SpUtil.put("PRODUCE_QR_COUNT", Integer.parseInt(cardInfoClone.getQrCount()), context);

                                    listener.onSuccess("00000", "更新发卡机构签名信息成功", "Update sign success!");
                                } else {
                                    listener.onFailure("00006", "更新发卡机构签名返回数据验签失败");
                                }
                            } else {
                                listener.onFailure(signDataResult.getCode(), "更新发卡机构签名信息失败");
                            }
                        } else {
                            listener.onFailure(signDataResult.getCode(), "更新发卡机构签名信息失败");
                        }
                    } else {
                        response.close();
                        listener.onFailure("00002", "更新发卡机构签名信息失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFailure("00002", "更新发卡机构签名信息失败");
        }
    }
}
