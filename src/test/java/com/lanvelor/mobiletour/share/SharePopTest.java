/*
 * Checks the share sheet's items against a WeChatHost installed in setUp. Each test builds a
 * SharePop on a HomeActivity host and clicks one item. For WeChat items it then runs the entry
 * activity the click started and decodes the request the SDK handed WeChatHost. Other items are
 * checked through the clipboard or the sheet's own state.
 */
package com.lanvelor.mobiletour.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.home.ui.activity.HomeActivity;
import com.lanvelor.sx.wxapi.WXEntryActivity;
import com.lanvelor.sx.wxapi.WeChatHost;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SharePopTest {
    private static final String URL = "https://a.example/page";
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Installed before the host is built so requests the SDK sends during any test are
        // captured where sentToWeChat reads them.
        WeChatHost.install();
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private Dialog sheet(String qrCode) {
        return sheet(null, qrCode);
    }

    /**
     * Builds the sheet with fixed title, content, URL and poster texts; only the mini-program id
     * and the QR code vary between tests.
     */
    private Dialog sheet(String miniProgram, String qrCode) {
        SharePop pop = new SharePop(host, "Title", "Content", URL, null, miniProgram, "pages/index", null, "Poster", "Sub", qrCode);
        pop.show();
        return pop;
    }

    /** The request the SDK handed WeChat once the entry activity started by WXAction ran. */
    private SendMessageToWX.Req sentToWeChat() {
        // The click only starts WXEntryActivity; building it is what runs the SDK call, so this
        // must happen before WeChatHost.request() is read.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The captured bundle is decoded back into a Req so its fields can be compared.
        req.fromBundle(WeChatHost.request());
        return req;
    }

    /** The sheet's WeChat item hands the SDK a web page card with the page's title and URL. */
    @Test
    public void weChatItemSendsTitleAndUrl() {
        sheet(null).findViewById(R.id.wx_tv).performClick();
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals("Title", req.message.title);
        assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The plain WeChat item targets the chat session scene, not the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    /** A mini-program card whose image can't be loaded still goes to WeChat, with the share_logo thumbnail. */
    @Test
    public void miniProgramCardWithoutImageIsSent() {
        Dialog sheet = sheet("gh_mini", null);
        // With a mini-program id the wx_py_tv item is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.wx_py_tv).getVisibility());
        sheet.findViewById(R.id.wx_tv).performClick();
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(URL, ((WXMiniProgramObject) req.message.mediaObject).webpageUrl);
        // thumbData is still filled although no image was given, which is the share_logo fallback
        // the test expects.
        assertNotNull(req.message.thumbData);
    }

    /** Copy link puts the page's URL on the clipboard. */
    @Test
    public void copyLinkPutsUrlOnClipboard() {
        Dialog sheet = sheet(null);
        sheet.findViewById(R.id.copy_tv).performClick();
        assertEquals(URL, host.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // The sheet dismisses itself after copying.
        assertTrue(!sheet.isShowing());
    }

    /** The poster is saved (under its no-banner name when the banner fails) and shared to WeChat as an image. */
    @Test
    public void posterIsSavedAndSharedAsImage() {
        // Marks external storage mounted so the poster file can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A non-null QR code makes the poster item visible.
        View posterItem = sheet("cXI=").findViewById(R.id.poster_tv);
        assertEquals(View.VISIBLE, posterItem.getVisibility());
        posterItem.performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        // Idles the main looper so work the poster dialog posted has finished before its share
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        poster.findViewById(R.id.share_wx).performClick();
        SendMessageToWX.Req req = sentToWeChat();
        String path = ((WXImageObject) req.message.mediaObject).imagePath;
        // The path itself is the assertion message, so a failure shows which file name was sent.
        assertTrue(path, path.endsWith("_noBanner.jpg") && new File(path).exists());
        assertNotNull(req.message.thumbData);
    }
}
