package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

import com.tencent.tpns.dataacquisition.identifier.OaidHelper;
import com.tencent.tpns.dataacquisition.identifier.QimeiHelper;
import com.tencent.tpns.dataacquisition.identifier.TuringDidHelper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the TPNS SDK's registration (the push service itself is not rebuilt): it reads the
 * device's identifiers (through the SDK's identifier helpers in the tree; without the SDKs they
 * reflect on, they answer at once) and hands the callback a token made from them and the package
 * name, the same for the same app on the same device.
 */
public final class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + OaidHelper.fetchOaid(context) + QimeiHelper.fetchQimei() + TuringDidHelper.getTuringDid(context);
        String token = UUID.nameUUIDFromBytes((context.getPackageName() + device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        callback.onSuccess(token, 0);
    }
}
