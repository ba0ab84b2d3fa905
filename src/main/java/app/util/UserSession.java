/*
 * Tracks the signed-in user across the app through the "active_info" preferences plus a static
 * cache of the parsed UserInfo. saveLoginInfo fills the cache and writes the user JSON, flags, ids
 * and token; logout nulls the cache and overwrites those keys; the getters read them back. The
 * token is stored only through saveToken and getToken, which pass it through encryptDes and
 * decryptDes and keep Base64 text in the prefs. isLoggedIn needs both the isLogin flag and a
 * non-empty decrypted token.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.analysys.AnalysysAgent;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.mobiletour.base.foundation.bean.CommonModel;
import com.lanvelor.mobiletour.base.foundation.bean.LoginResultData;
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import app.common.AppHolder;
import app.network.http.JsonUtils;

public class UserSession {

    /**
     * Lazily filled by getUserInfo and set directly by saveLoginInfo; shared by every caller and
     * not synchronized.
     */
    public static UserInfo currentUserInfo;

    public static <T> void logout(Context context) {
        // Clearing the cache first makes the next getUserInfo reparse the prefs, which the writes
        // below empty.
        currentUserInfo = null;
        // Keys are overwritten with "" rather than removed, so later reads return "" instead of
        // null.
        SharedPrefsUtils.putString(context, "用户信息数据", "");
        SharedPrefsUtils.putString(context, "loginData", "");
        SharedPrefsUtils.putBoolean(context, "isLogin", false);
        SharedPrefsUtils.saveString(context, "alipayAccessToken", "");
        SharedPrefsUtils.saveString(context, "alipayRefreshToken", "");
        SharedPrefsUtils.saveString(context, "alipayUserId", "");
        SharedPrefsUtils.putString(context, "loginChannel", "");
        SharedPrefsUtils.saveString(context, "bindmobile", "");
        SharedPrefsUtils.saveString(context, "user_set", "");
        SharedPrefsUtils.saveString(context, "", "");
        SharedPrefsUtils.saveString(context, "paymoney", "");
        SharedPrefsUtils.saveString(context, "nickname", "");
        SharedPrefsUtils.saveString(context, "nickmobile", "");
        SharedPrefsUtils.saveString(context, "user_id", "");
        saveToken(context, "");
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
        // removeAllCookie then clears WebView cookies.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    public static String decryptDes(String text) {
        String result = text;
        try {
            //实例化DES密钥
            DESKeySpec desKeySpec = new DESKeySpec("".getBytes("UTF-8"));
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);

            //采用base64,获取待解密数据字节数组
            byte[] rawData = Base64.decode(text, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // Any failure here or above, such as bad Base64 or bad padding, is swallowed and the
            // original text is returned unchanged.
            byte[] resultBytes = cipher.doFinal(rawData);
            result = new String(resultBytes);
        } catch (Exception e) {
        }

        return result;
    }

    public static String encryptDes(String text) {
        String result = text;
        try {
            // 实例化DES密钥
            DESKeySpec dks = new DESKeySpec("".getBytes("UTF-8"));
            // 实例化密钥工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // 生成密钥
            SecretKey key = keyFactory.generateSecret(dks);
            // 实例化加密工具
            Cipher cipher = Cipher.getInstance("DES");
            // 初始化加密工具，确定模式，传递密钥
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] rawData = cipher.doFinal(text.getBytes("UTF-8"));
            // Base64.DEFAULT wraps lines at 76 chars and ends with a newline; on any failure the
            // plain text is returned unchanged.
            result = Base64.encodeToString(rawData, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return result;
    }

    public static String getCustomerInfoId(Context context) {
        // Reads through the cached UserInfo, so it answers even when isLoggedIn is false; a
        // missing user or missing login data gives "".
        UserInfo userInfo = getUserInfo(context);
        if (userInfo != null && userInfo.loginData != null) {
            return userInfo.loginData.getCustomerInfoId();
        } else {
            return "";
        }
    }

    public static Object getLoginDataObject(Context context) {
        Object loginData = null;
        String loginDataJson = SharedPrefsUtils.getString2(context, "loginData");
        // Prefers the stored loginData JSON and otherwise falls back to the cached UserInfo's
        // loginData.
        if (!TextUtils.isEmpty(loginDataJson)) {
            loginData = JsonUtils.fromJson(loginDataJson, Object.class);
        }
        if (loginData != null) {
            return loginData;
        }
        loginData = getUserInfo(context).loginData;
        return loginData;
    }

    public static String getBindMobile(Context context) {
        if (context == null) {
            context = AppHolder.getInstance().getContext();
        }
        return SharedPrefsUtils.getString2(context, "bindmobile");
    }

    public static String getToken(Context context) {
        if (context == null) {
            context = AppHolder.getInstance().getContext();
        }
        // Decrypts whatever is under SP_KEY_TOKEN; a value that fails to decrypt comes back as
        // stored.
        return decryptDes(SharedPrefsUtils.getString2(context, "SP_KEY_TOKEN"));
    }

    public static String getUserId(Context context) {
        // Goes through getLoginData, so "" comes back whenever isLoggedIn is false.
        LoginResultData loginResultData = getLoginData(context);
        if (loginResultData != null) {
            return loginResultData.getId();
        }
        return "";
    }

    public static UserInfo getUserInfo(Context context) {
        // Parses once and keeps the result; later pref changes are not seen until logout or
        // saveLoginInfo replaces currentUserInfo, and a null parse result makes the next call try
        // again.
        if (currentUserInfo == null) {
            if (context == null) {
                context = AppHolder.getInstance().getContext();
            }
            String jsonUserInfo = SharedPrefsUtils.getString2(context, "用户信息数据");
            currentUserInfo = UserInfo.parseFromJson(jsonUserInfo);
        }
        return currentUserInfo;
    }

    public static LoginResultData getLoginData(Context context) {
        UserInfo userInfo = null;
        // Unlike getUserInfo, this reparses the stored JSON on every call without the cache and
        // returns null unless logged in.
        if (isLoggedIn(context)) {
            userInfo = UserInfo.parseFromJson(SharedPrefsUtils.getString2(context, "用户信息数据"));
        }
        if (userInfo != null && userInfo.loginData != null) {
            return userInfo.loginData;
        } else {
            return null;
        }
    }

    public static String getXgPushToken(Context context) {
        return SharedPrefsUtils
                .getString2(context == null ? AppHolder.getInstance().getContext() : context, "xg_push_token_sp_key");
    }

    public static boolean isLoggedIn(Context context) {
        if (context == null) {
            context = AppHolder.getInstance().getContext();
        }
        boolean isLogin = SharedPrefsUtils.getBoolean2(context, "isLogin");
        // Example: after saveLoginInfo with loginData holding a token, both parts hold and this is
        // true; after logout the flag is false, so the result is false whatever the token holds.
        return (isLogin && !StringUtils.isEmpty(getToken(context)));
    }

    public static void saveLoginInfo(Context context, UserInfo userInfo, String userInfoData) {
        // A null userInfo leaves everything unchanged.
        if (userInfo != null) {
            currentUserInfo = userInfo;
            SharedPrefsUtils.putString(context, "login_success_date", DateUtil.now());
            // userInfoData is the full response JSON; its data field is re-serialized and stored
            // separately under loginData.
            CommonModel<Object> loginData =
                    JsonUtils.fromJsonType(userInfoData, new TypeToken<CommonModel<Object>>() {
                    }.getType());
            if (loginData != null) {
                SharedPrefsUtils.putString(context, "loginData", JsonUtils.toJson(loginData.data));
            }
            SharedPrefsUtils.putString(context, "用户信息数据", userInfoData);
            SharedPrefsUtils.putBoolean(context, "isLogin", true);
            // has_ever_login latches true on the first save, so is_first_login is true only for
            // the first login saved in this preferences file.
            if (!SharedPrefsUtils.getBoolean2(context, "has_ever_login")) {
                SharedPrefsUtils.putBoolean(context, "has_ever_login", true);
                SharedPrefsUtils.putBoolean(context, "is_first_login", true);
            } else {
                SharedPrefsUtils.putBoolean(context, "is_first_login", false);
            }
            // Ids and the token are written only when loginData exists; without it no new token is
            // saved and isLoggedIn can stay false even though isLogin is set.
            if (userInfo.loginData != null) {
                SharedPrefsUtils.saveString(context, "bindmobile", userInfo.loginData.getPhone());
                SharedPrefsUtils.saveString(context, "user_id", userInfo.loginData.getId());
                SharedPrefsUtils.saveString(context, "customerInfoId", userInfo.loginData.getCustomerInfoId());
                SharedPrefsUtils.saveString(context, "ROUTE_TOKEN", userInfo.loginData.getBtoken());
                saveToken(context, userInfo.loginData.getToken());
                // Links the analytics identity to customerInfoId and reports a register_success
                // event whose is_first_login entry comes from isRegister(), not from the
                // preference written above.
                AnalysysAgent.alias(context, userInfo.loginData.getCustomerInfoId());
                Map<String, Object> register_success = new HashMap<>();
                register_success.put("phone", userInfo.loginData.getPhone());
                register_success.put("is_first_login", userInfo.loginData.isRegister());
                AnalysysAgent.track(context, "register_success", register_success);
                AnalysysAgent.profileSet(context, "phone", userInfo.loginData.getPhone());
            }
        }
    }

    public static void saveToken(Context context, String token) {
        // A null context falls back to the AppHolder context; the stored value is the encryptDes
        // output, which getToken reverses.
        SharedPrefsUtils.putString(context == null ? AppHolder.getInstance().getContext() : context,
                "SP_KEY_TOKEN", encryptDes(token));
    }

}
