/*
 * Drives the mine-info screen against a test AppServer, reading back the server's user record
 * after each step. A logged-in session is seeded, then the test checks the nickname shown, renames
 * it through the dialog, and feeds an album pick back as an activity result before uploading it.
 * Order matters throughout: login state before the activity is built, permissions before the
 * avatar click, and the picked file written before the result is delivered.
 */
package com.lanvelor.mobiletour.home.ui.activity;

import static com.lanvelor.mobiletour.home.ui.activity.HomeActivityTest.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanvelor.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import app.util.SharedPrefsUtils;
import app.util.UserSession;
import server.AppServer;
import server.TestServer;

/** The mine-info screen shows the user's nickname, changes it, and uploads an avatar picked from the album. */
@RunWith(RobolectricTestRunner.class)
public class MineInfoActivityTest {

    @Test
    public void changesTheNicknameAndUploadsThePickedAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServer server = TestServer.start();
        AppServer.User user = server.addUser("13800000000");
        user.profile.put("nickName", "小山");
        // The login flag and token are saved before setup so the screen starts as this user, whose
        // profile holds the nickname awaited below.
        SharedPrefsUtils.putBoolean(app, "isLogin", true);
        UserSession.saveToken(app, user.token);
        MineInfoActivity mine = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        // TestServer.await polls the condition, so the check tolerates the profile reply arriving
        // after setup returns.
        TestServer.await(() -> "小山".contentEquals(mine.binding.nickNameView.getText()));

        mine.binding.nickNameView.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        rename.findViewById(R.id.clear_view).performClick();
        ((EditText) rename.findViewById(R.id.name_view)).setText("山西游客");
        rename.findViewById(R.id.fin_view).performClick();
        // The dialog closing marks the end of the rename round trip; only then are the server
        // record and the label compared.
        TestServer.await(() -> !rename.isShowing());
        assertEquals("山西游客", user.profile.get("nickName"));
        assertEquals("山西游客", mine.binding.nickNameView.getText().toString());

        // Granted up front so the avatar click goes straight to the picker popup without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mine.binding.txView.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.usericon_btn_photo).performClick();
        // Choosing the album item must also dismiss the popup.
        assertFalse(popup.isShowing());
        // The file is written before the result is delivered, so the activity reads real PNG bytes
        // from the returned file URI.
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png());
        ShadowActivity shadow = shadowOf(mine);
        // Answers the activity's pending album request with RESULT_OK and the file URI, as a
        // picker would.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Runs posted main-thread work so the preview layout has been shown before its visibility
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, mine.binding.avatarLayout.getVisibility());

        mine.binding.saveAvatarView.performClick();
        // The preview layout going back to GONE signals the upload finished.
        TestServer.await(() -> mine.binding.avatarLayout.getVisibility() == View.GONE);
        // The upload is stored under avatar/<customerInfoId>.jpg with the picked bytes unchanged,
        // and the profile's avatar becomes that file's URL on the server.
        assertArrayEquals(png(), server.files.get("avatar/" + user.customerInfoId + ".jpg"));
        assertEquals(server.url() + "/files/avatar/" + user.customerInfoId + ".jpg", user.profile.get("avatar"));
    }
}
