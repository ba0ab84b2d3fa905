/*
 * Checks that opening the helper over an older database replaces its tables. Each of events, crash
 * and prof must then accept a row, have six columns and fill the default-zero column with 0.
 */
package app.analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The local analytics store "zan_analytics": three tables of six columns, rebuilt on a version change. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDatabaseTest {

    @Test
    public void tablesTakeEventsAfterAnUpgrade() {
        Context ctx = RuntimeEnvironment.getApplication();
        File file = ctx.getDatabasePath("zan_analytics");
        // The databases directory may not exist yet in a fresh test app, and openOrCreateDatabase
        // needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE events (payload)");
        // Version 3 must differ from the helper's own version so that opening it takes the version
        // change path. Otherwise the old one-column events table would reject the insert below.
        old.setVersion(3);
        old.close();

        AnalyticsDatabase helper = AnalyticsDatabase.Companion.getInstance(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[]{"events", "crash", "prof"}) {
            ContentValues row = new ContentValues();
            row.put(TableColumns.INSTANCE.textColumn(), "{\"event\":\"click\"}");
            row.put(TableColumns.INSTANCE.integerColumn(), 1700000000L);
            // A row id of 1 shows that each table starts empty.
            assertEquals(1, db.insertOrThrow(table, null, row));
            try (Cursor c = db.query(table, null, null, null, null, null, null)) {
                assertTrue(c.moveToFirst());
                assertEquals(6, c.getColumnCount());
                assertEquals(0, c.getInt(c.getColumnIndexOrThrow(TableColumns.INSTANCE.thirdDefaultZeroColumn())));
            }
        }
        assertTrue(helper.hasEnoughSpace());
    }
}
