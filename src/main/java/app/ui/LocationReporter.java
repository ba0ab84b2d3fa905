/*
 * Sends the stored device location to the server at most once per customer id. report() passes
 * three gates before posting city, latitude and longitude: a logged-in user, no report recorded
 * yet, and stored coordinates that differ from the fixed default. A response code of 200 leads to
 * markReported, which sets a flag keyed by the customer id in both shared preferences and
 * PropertyStore. isReported reads those same two stores, so both methods must use the same key.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.mobiletour.base.foundation.bean.LocationInfoModel;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

import app.common.AppHolder;
import app.network.http.BaseResponse;
import app.network.http.HttpApiFacade;
import app.network.http.JsonUtils;
import app.network.http.ResponseCallback;
import app.util.LocationUtil;
import app.util.PropertyStore;
import app.util.SharedPrefsUtils;
import app.util.UserSession;

public class LocationReporter {
    public static void report(Context context) {
        if (!UserSession.isLoggedIn(context)) {
            return;
        }
        if (isReported(context)) {
            return;
        }

        // getLocation fills empty fields with defaults, so with no stored position this returns
        // the default coordinates, which the next check rejects instead of sending.
        LocationInfoModel location = LocationUtil.getLocation(context);
        if (LocationUtil.isDefaultLocation(location.latitude, location.longitude)) {
            return;
        }

        HttpRequestParams params = new HttpRequestParams();
        params.addString("city", location.city);
        params.addDouble("latitude", location.latitude);
        params.addDouble("longitude", location.longitude);
        HttpApiFacade.requestPost(context, Urls.UrlEnum.COMMIT_LOCATION_INFO, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseResponse base = JsonUtils.fromJson(response, BaseResponse.class);
                // A null parse result or any other code leaves the flag unset, so a later report()
                // call tries again.
                if (base != null && base.getCode() == 200) {
                    onReportSuccess();
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
            }
        });
    }

    // A missing customer id counts as already reported, so nothing is sent.
    public static boolean isReported(Context context) {
        String customerId = SharedPrefsUtils.getString2(context, "customerInfoId");
        if (TextUtils.isEmpty(customerId)) {
            return true;
        }
        if (SharedPrefsUtils.getBoolean2(context, customerId)) {
            return true;
        }
        // Prefs are checked first. When only PropertyStore holds the flag, it is copied into prefs
        // so later checks are answered by the preference alone.
        if (Boolean.parseBoolean(PropertyStore.INSTANCE.get(context, customerId))) {
            SharedPrefsUtils.putBoolean(context, customerId, true);
            return true;
        }
        return false;
    }

    public static void onReportSuccess() {
        markReported();
    }

    public static void markReported() {
        // Reads the id through the application context, so no caller context is needed. With no
        // stored id, nothing is written and the next report() will not be blocked by a flag.
        Application application = AppHolder.getInstance().getApplication();
        String customerId = SharedPrefsUtils.getString2(application, "customerInfoId");
        if (TextUtils.isEmpty(customerId)) {
            return;
        }
        SharedPrefsUtils.putBoolean(application, customerId, true);
        PropertyStore.INSTANCE.put(application, customerId, "true");
    }
}
