/*
 * Opens an ORMLite-managed SQLite database in the app's cache directory and builds or migrates its
 * tables. onCreate creates the cache, contact and comment-draft tables, then the four tables
 * shared through createAllTables. onUpgrade drops and recreates five tables, losing their rows,
 * and keeps DbCache and CommentDraftModel. It then tries to add two columns to CommentDraftModel.
 * getIntegerDao and getStringDao return typed DAOs, or null when the lookup throws.
 */
package com.alsaria.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alsaria.storage.model.BeenOrWant;
import com.alsaria.storage.model.CommentDraftModel;
import com.alsaria.storage.model.DbCache;
import com.alsaria.storage.model.Losc;
import com.alsaria.storage.model.MyNotice;
import com.alsaria.storage.model.OfflineTravel;
import com.alsaria.storage.model.OrderContactModel;

import java.io.File;
import java.sql.SQLException;

import app.util.feedback.AppLog;

public class DatabaseHelperOrmlite extends OrmLiteSqliteOpenHelper {
    public static final String TAG = DatabaseHelperOrmlite.class.getSimpleName();
    private static final String DATABASE_NAME = "kc.db3";
    private static final int DATABASE_VERSION = 10;

    public DatabaseHelperOrmlite(Context ctx) {
        // The path is absolute under getCacheDir, so the database lives in cache storage, which
        // Android may clear. Raising DATABASE_VERSION is what triggers onUpgrade.
        super(ctx, ctx.getCacheDir().getAbsolutePath() + File.separator + DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * createTable issues a plain CREATE TABLE and throws SQLException if the table exists. It is
     * therefore only reached on a fresh database or right after these four tables were dropped.
     */
    public final void createAllTables(ConnectionSource cs) throws SQLException {
        TableUtils.createTable(cs, OfflineTravel.class);
        TableUtils.createTable(cs, BeenOrWant.class);
        TableUtils.createTable(cs, Losc.class);
        TableUtils.createTable(cs, MyNotice.class);
    }

    /**
     * 在SQLite数据库创建时用于创建您的应用程序需要的任何表。
     *
     * @param db               SQLite数据库
     * @param connectionSource Connector,ORMLite使用
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DbCache.class);
            TableUtils.createTable(connectionSource, OrderContactModel.class);
            TableUtils.createTable(connectionSource, CommentDraftModel.class);
            createAllTables(connectionSource);
        } catch (SQLException e) {
            AppLog.debugWithTag(TAG, String.valueOf(e));
            // Rethrown unchecked so that opening the database fails instead of continuing with
            // tables missing.
            throw new RuntimeException("数据库创建失败", e);
        }
    }

    /**
     * 在你的应用程序升级到时用于在SQLite数据库是升级到新的版本
     *
     * @param db               SQLite数据库
     * @param connectionSource Connector,ORMLite使用
     * @param oldVersion       原来的版本
     * @param newVersion       更新的版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // With DATABASE_VERSION at 10, any upgrade that reaches here has an oldVersion below 10.
        // dropTable's true flag ignores errors, so a table that is already missing does not stop
        // the sequence. CommentDraftModel is only created if absent, so existing drafts survive.
        if (oldVersion < 10) {
            try {
                TableUtils.dropTable(connectionSource, OrderContactModel.class, true);
                TableUtils.dropTable(connectionSource, OfflineTravel.class, true);
                TableUtils.dropTable(connectionSource, BeenOrWant.class, true);
                TableUtils.dropTable(connectionSource, Losc.class, true);
                TableUtils.dropTable(connectionSource, MyNotice.class, true);

                TableUtils.createTable(connectionSource, OrderContactModel.class);
                TableUtils.createTableIfNotExists(connectionSource, CommentDraftModel.class);

                createAllTables(connectionSource);
            } catch (SQLException e) {
                // A failure part-way is only logged, so the upgrade goes on with whichever tables
                // were recreated.
                AppLog.debugWithTag(TAG, String.valueOf(e));
            }
        }

        // Runs on every upgrade. If the column already exists, for example in a table just created
        // from the current model, SQLite's duplicate-column error is caught and logged.
        try {
            // 增加productType字段
            getStringDao(CommentDraftModel.class).executeRaw("ALTER TABLE `CommentDraftModel` ADD COLUMN productType text DEFAULT '';");
        } catch (SQLException e) {
            AppLog.debugWithTag(TAG, String.valueOf(e));
        }

        // Kept in its own try so that a failure adding productType does not skip isAperiodic.
        try {
            // 增加isAperiodic字段
            getStringDao(CommentDraftModel.class).executeRaw("ALTER TABLE `CommentDraftModel` ADD COLUMN isAperiodic integer DEFAULT 0;");
        } catch (SQLException e) {
            AppLog.debugWithTag(TAG, String.valueOf(e));
        }

    }

    /**
     * The key type comes only from the caller's declared variable type and is not checked against
     * the model. An SQLException is swallowed and null is returned.
     */
    public <T> Dao<T, Integer> getIntegerDao(Class<T> dataClass) {
        Dao<T, Integer> dao = null;
        try {
            dao = getDao(dataClass);
        } catch (SQLException e) {
        }
        return dao;
    }

    /**
     * Same lookup as getIntegerDao; only the declared key type differs.
     */
    public <T> Dao<T, String> getStringDao(Class<T> dataClass) {
        Dao<T, String> dao = null;
        try {
            dao = getDao(dataClass);
        } catch (SQLException e) {
        }
        return dao;
    }


}
