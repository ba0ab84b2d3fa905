package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the MiPush client calls (the push service itself is not rebuilt). Each call is
 * answered as the service answers: a "command" broadcast to the app's {@link PushMessageReceiver}
 * with result 0. registerPush hands back a regId made from the app id, package and device (the same
 * for the same app on the same device); setAlias keeps the device's alias in the service's own
 * preferences file "mipush" (key "alias").
 */
public final class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes((appId + context.getPackageName() + device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        sendCommandResult(context, "register", regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        sendCommandResult(context, "set-alias", alias);
    }

    private static void sendCommandResult(Context context, String command, String argument) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("type", "command").putExtra("command", command)
                .putStringArrayListExtra("arguments", new ArrayList<>(Collections.singletonList(argument))));
    }
}
