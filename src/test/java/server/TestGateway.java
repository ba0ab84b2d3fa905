package server;

import android.content.Context;

import com.lanvelor.mobiletour.base.foundation.bean.UserInfo;

import java.io.IOException;

import app.util.UserSession;

/**
 * Starts the bus gateway's stand-in once per Robolectric sandbox, emptied, with the account SDK
 * (HttpClient.baseUrl), the ride-code SDK (HttpUtil.baseUrl) and the card register service
 * (DetailPresenter.url) pointed at it.
 */
public final class TestGateway {
    public static final String USER = "7001";
    private static BusGateway gateway;

    public static BusGateway start() throws IOException {
        if (gateway == null) gateway = BusGateway.start(0);
        gateway.reset();
        account.sdk.lib.core.util.HttpClient.baseUrl = gateway.url();
        tqr.ridecode.lib.sdk.util.HttpUtil.baseUrl = gateway.url();
        com.lanvelor.mobiletour.bus.mvp.DetailPresenter.Companion.setUrl(gateway.url() + "register");
        com.alipay.sdk.app.PayTask.resultStatus = "4000";
        return gateway;
    }

    /** Logs user {@link #USER} in (its session as the login saves it). */
    public static void login(Context app) {
        String json = "{\"code\":\"200\",\"data\":{\"customerInfoId\":\"" + USER + "\",\"id\":\"" + USER
                + "\",\"phone\":\"13800000001\",\"token\":\"tk" + USER + "\"}}";
        UserSession.saveLoginInfo(app, UserInfo.parseFromJson(json), json);
    }
}
