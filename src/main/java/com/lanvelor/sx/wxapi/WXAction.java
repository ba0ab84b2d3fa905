package com.lanvelor.sx.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvelor.mobiletour.base.foundation.bean.ShareData;
import com.lanvelor.mobiletour.share.ShareWhich;

import app.util.AndroidUtils;
import app.util.UserSession;
import k.app.core.share.ShareAction;
import lib.common.base.share.ShareResultListener;

/**
 * Launches WXEntryActivity with the share payload in a Bundle and, when a listener is given,
 * relays the one result it broadcasts back.
 */
public class WXAction extends ShareAction {

    public Context context;
    public BroadcastReceiver receiver;

    public WXAction(Context context) {
        this.context = context;
    }

    public void share(final ShareWhich which, final ShareData data, final ShareResultListener listener) {
        String token = UserSession.getToken(context);
        SharedPreferences preferences = context.getSharedPreferences("DO_SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Marks the share as attempted before anything else, so the flag is set even if
        // registration or the launch fails. The key is token + "PREFRENCES_SHARE" + parent id, so
        // each session token keeps its own flag per parent.
        edit.putBoolean(token + "PREFRENCES_SHARE" + data.getParentId(), true);
        edit.apply();

        if (listener != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("SHARE_WEIXIN");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        // A missing extra defaults to 1 and counts as success. Codes other than 1
                        // and -1 call neither listener method, but still unregister.
                        int resultCode = intent.getIntExtra("PARAM_CODE", 1);
                        switch (resultCode) {
                            case 1:
                                listener.onShareFinished();
                                break;
                            case -1:
                                listener.onShareClosed();
                                break;
                        }
                        // Unregisters after the first broadcast of any code, so the listener hears
                        // at most one result per share.
                        if (receiver != null) {
                            context.unregisterReceiver(receiver);
                        }
                    }
                }
            };

            // A failed registration is swallowed; the share still starts, but the listener is
            // never called.
            try {
                context.registerReceiver(receiver, filter);
            } catch (Exception e) {
                if (AndroidUtils.isDebuggable()) {
                    e.printStackTrace();
                }
            }
        }

        boolean pureImage = data.isPurePic();
        Intent shareIntent = new Intent(context, WXEntryActivity.class);
        // Needed because the stored Context may not be an Activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();
        // Set before launch. WXEntryActivity reads and clears it in onResume to tell a share
        // launch from a callback launch.
        WXEntryActivity.isClickToShare = true;
        b.putString("title", data.getTitle());
        b.putString("productURL", formatUrl(data.getProductUrl()));
        b.putString("shareContent", data.getContent());
        b.putString("productType", data.getProductType());
        b.putBoolean("isWXShare", data.isWXShare());
        if (pureImage) {
            b.putBoolean("pureimage", true);
            b.putString("imagepath", data.getPicPath());
            b.putString("thumb_imagepath", data.getPicThumbPath());
        } else {
            b.putBoolean("pureimage", false);
            b.putString("shareImage_url", formatUrl((data.getImageUrl())));
            b.putString("mini_project_name", data.getMiniProjectName());
            b.putString("mini_project_path", data.getMiniProjectPath());
            b.putInt("mini_project_type", data.getMiniprogramType());
        }

        // These values become the request scene unchanged. Any other ShareWhich leaves the key
        // unset, and the entry then reads 0.
        switch (which) {
            case ShareWeixin: {
                b.putInt("weixinSendTo", 0);
                break;
            }
            case ShareWeixinTimeLine: {
                b.putInt("weixinSendTo", 1);
                break;
            }
            case ShareWeixinFavourite: {
                b.putInt("weixinSendTo", 2);
                break;
            }
        }
        shareIntent.putExtras(b);
        context.startActivity(shareIntent);
    }
}
