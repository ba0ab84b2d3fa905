package q.b.a.b;

import android.database.sqlite.SQLiteDatabase;

import kotlin.Pair;

/**
 * Stand-in for Anko SQLite's table helpers (not served), under the shrunk names that
 * app.analytics.core.AnalyticsDatabase calls: a = createTable, b = dropTable.
 */
public final class b {

    @SafeVarargs
    public static void a(SQLiteDatabase db, String tableName, boolean ifNotExists, Pair<String, ? extends i_2>... columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('`').append(tableName).append("`(");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i].getFirst()).append(' ').append(columns[i].getSecond());
        }
        db.execSQL(sql.append(')').toString());
    }

    public static void b(SQLiteDatabase db, String tableName, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "`" + tableName + "`");
    }
}
