/*
 * Robolectric tests for the ORMLite database helper and the draft model stored through it. The
 * current user is the user_id that login() last wrote to the active_info preferences. draft() logs
 * in before each save, so every save and query is scoped to that user. The tests cover
 * replace-on-save by commentId, per-user listing and deletion, storing a reminder whose last
 * argument is null, and opening a version 9 file whose draft table lacks the later columns.
 */
package com.alsaria.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alsaria.storage.model.CommentDraftModel;
import com.alsaria.storage.model.MineCommentDimension;
import com.alsaria.storage.model.MyNotice;
import com.alsaria.storage.model.OfflineTravel;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Comment drafts per user in kc.db3. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperOrmliteTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private void login(String user) {
        // commit() writes synchronously, so the next save or query reads the new user.
        ctx.getSharedPreferences("active_info", Context.MODE_PRIVATE).edit().putString("user_id", user).commit();
    }

    private CommentDraftModel draft(String user, String id) {
        login(user);
        CommentDraftModel d = new CommentDraftModel();
        d.commentId = id;
        d.cmtContent = "好玩 " + id;
        d.cmtDimensionDatas = new ArrayList<>();
        MineCommentDimension.CommentDimensionData dim = new MineCommentDimension.CommentDimensionData();
        dim.score = 4;
        d.cmtDimensionDatas.add(dim);
        // The draft is saved with one dimension score so the nested list can be checked after
        // reading it back.
        d.save(ctx);
        return d;
    }

    @Test
    public void draftSavedListedAndDeletedPerUser() {
        CommentDraftModel firstDraft = draft("u1", "c1");
        draft("u1", "c2");
        draft("u2", "c3");
        login("u1");
        firstDraft.cmtContent = "改过";
        firstDraft.save(ctx); // same commentId: replaced, not added

        List<CommentDraftModel> mine = CommentDraftModel.queryForAll(ctx);
        assertEquals(2, mine.size());
        // The order of queryForAll is not assumed, so c1 is picked by its id.
        CommentDraftModel c1 = mine.get(0).commentId.equals("c1") ? mine.get(0) : mine.get(1);
        assertEquals("改过", c1.cmtContent);
        assertEquals(4, c1.cmtDimensionDatas.get(0).score);

        // This exercises both the instance delete and the static delete by commentId. Afterwards
        // u1 has no drafts, while u2's draft is left in place.
        c1.delete(ctx);
        CommentDraftModel.delete(ctx, "c2");
        assertTrue(CommentDraftModel.queryForAll(ctx).isEmpty());
        login("u2");
        assertEquals("c3", CommentDraftModel.queryForAll(ctx).get(0).commentId);
    }

    @Test
    public void reminderWithoutAFlashSaleIsStored() throws Exception {
        Dao<MyNotice, Long> notices = new DatabaseHelperOrmlite(ctx).getDao(MyNotice.class);
        // The last constructor argument is null here.
        notices.create(new MyNotice("p1", "2026-12-18 10:00", "开抢提醒", "s1", "1", "g1", null));
        assertEquals("p1", notices.queryForAll().get(0).getProductId());
    }

    @Test
    public void upgradeFromVersion9AddsDraftColumnsAndKeepsDrafts() throws Exception {
        File file = new File(ctx.getCacheDir(), "kc.db3");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old schema declares columns without types, and its one row sets only commentId and
        // userId.
        old.execSQL("CREATE TABLE CommentDraftModel (commentId PRIMARY KEY, userId, productDetail, productName, categoryType,"
                + " playTime, sumMoney, createTime, isPoiComment, poiDetailUrl, cmtDimensionDatas, uploadedImageUrls, cmtPictures,"
                + " cmtContent, totalScore)"); // version 9: no productType, no isAperiodic
        old.execSQL("INSERT INTO CommentDraftModel (commentId, userId) VALUES ('old', 'u1')");
        old.setVersion(9);
        old.close();

        draft("u1", "new").isAperiodic = 1;
        List<CommentDraftModel> drafts = CommentDraftModel.queryForAll(ctx);
        // The old row survives next to the new draft and reads an empty productType after the
        // upgrade.
        assertEquals(2, drafts.size());
        assertEquals("", (drafts.get(0).commentId.equals("old") ? drafts.get(0) : drafts.get(1)).productType);

        // the rebuilt tables take rows: an offline guide expiring at a given second
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(ctx);
        helper.getStringDao(OfflineTravel.class).create(new OfflineTravel("k", "t1", "u1", "1700000000", "{}"));
        // The expiry, given as a string of seconds, reads back as a long.
        assertEquals(1700000000L, helper.getStringDao(OfflineTravel.class).queryForId("k").getExpires());
        helper.close();
    }
}
