/*
 * Tests WXAction's share and mini-program paths through WXEntryActivity, with WeChatHost installed
 * in setUp to capture what the SDK sends and to build replies. share() calls WXAction, then builds
 * the entry activity it started so the request reaches WeChatHost. Replies go to that same
 * controller as a new intent.
 */
package com.lanvelor.sx.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanvelor.mobiletour.base.foundation.bean.ShareData;
import com.lanvelor.mobiletour.home.ui.activity.HomeActivity;
import com.lanvelor.mobiletour.share.ShareWhich;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.common.base.share.ShareResultListener;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        WeChatHost.install();
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private ActivityController<WXEntryActivity> share(ShareWhich which, ShareData data, ShareResultListener listener) {
        // WXAction only starts the entry activity; the started intent is taken from the
        // application shadow and built here so the SDK call runs.
        new WXAction(host).share(which, data, listener);
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, entry).setup();
    }

    /** WeChat's reply to a share ends in the SHARE_WEIXIN broadcast, which WXAction hands its listener. */
    @Test
    public void shareReplyReachesTheListener() {
        List<String> heard = new ArrayList<>();
        ShareResultListener listener = new ShareResultListener() {
            public void onShareFinished() {
                heard.add("finished");
            }

            public void onShareClosed() {
                heard.add("closed");
            }
        };
        // Shares twice, once per code; ERR_OK must reach onShareFinished and ERR_USER_CANCEL
        // onShareClosed, in that order.
        for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            ActivityController<WXEntryActivity> entry = share(ShareWhich.ShareWeixinTimeLine,
                    new ShareData.ShareDataBuilder().setTitle("T").setProductUrl("https://a.example/p").build(), listener);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.fromBundle(WeChatHost.request());
            // ShareWeixinTimeLine selects the timeline scene.
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            // The reply arrives as a new intent to the same running entry activity.
            entry.newIntent(WeChatHost.reply(resp, WXEntryActivity.class));
            // Idles the main looper so the broadcast reaches the listener before the next round
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
            // The entry screen closes after each reply, whatever the code.
            assertTrue(entry.get().isFinishing());
        }
        assertEquals(Arrays.asList("finished", "closed"), heard);
    }

    /** A mini program opens through the SDK's launch request to WeChat. */
    @Test
    public void miniProgramOpensInWeChat() {
        share(ShareWhich.ShareLink, new ShareData.ShareDataBuilder().setMiniProjectName("gh_mini")
                .setMiniProjectPath("pages/index?id=1").setIsWXShare(false).build(), null);
        // Both the mini-program name and its path must be among the launch values.
        assertTrue(Arrays.asList(WeChatHost.miniProgramLaunch).containsAll(Arrays.asList("gh_mini", "pages/index?id=1")));
    }

    @Test
    public void longChineseTitleIsSharedWhole() {
        // A 100-character title of one repeated character; the request must carry it without any
        // character cut off.
        String title = new String(new char[100]).replace('\0', '景');
        share(ShareWhich.ShareWeixinTimeLine, new ShareData.ShareDataBuilder().setTitle(title).setProductUrl("https://a.example/p").build(), null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(WeChatHost.request());
        assertEquals(title, req.message.title);
    }
}
