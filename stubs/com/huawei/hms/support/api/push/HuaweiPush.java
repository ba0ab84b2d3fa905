package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.hms.api.HuaweiApiClient;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the HMS 2.x push API's token request (the push service itself is not rebuilt): the
 * token comes back as the service sends it, a {@link PushReceiver#ACTION_TOKEN} broadcast to the
 * app's receiver; it is made from the package and the device (the same for the same app on the same
 * device).
 */
public final class HuaweiPush {
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static final class HuaweiPushApi {
        public void getToken(HuaweiApiClient client) {
            Context context = client.getContext();
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String token = UUID.nameUUIDFromBytes(("hms" + context.getPackageName() + device).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName())
                    .putExtra("device_token", token));
        }
    }
}
