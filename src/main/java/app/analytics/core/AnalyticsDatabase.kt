/*
 * Keeps one SQLite helper per process for the zan_analytics database at schema version 4. onCreate
 * logs creation of three tables, EVENTS, CRASH and PROF, and passes each the same six column
 * definitions. onUpgrade ends by calling onCreate, so the same layout is rebuilt after a version
 * change. hasEnoughSpace checks the database file on disk against a cap from AnalyticsConfig, so
 * callers can test for room before writing.
 */
package app.analytics.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.youzan.mobile.growinganalytics.Table
import java.io.File
import kotlin.math.min

internal class AnalyticsDatabase private constructor(context: Context) : SQLiteOpenHelper(
    context, "zan_analytics", null, 4
) {
    /**
     * Must name the same file as the database name passed to SQLiteOpenHelper above, or
     * hasEnoughSpace would measure a file other than the one SQLite writes.
     */
    val databaseFile: File = context.getDatabasePath("zan_analytics")

    private val storageConfig = AnalyticsConfig.getInstance(context)

    /**
     * Returns true when the file does not exist yet. Otherwise the file's length must not exceed
     * the smaller of the space usable on its volume and storageConfig.maxDatabaseSize. Example:
     * with 500 MB usable, a 20 MB cap and a 25 MB file, min gives 20 MB, which is below 25 MB, so
     * the result is false; with a 15 MB file it is true.
     */
    fun hasEnoughSpace(): Boolean {
        return !databaseFile.exists()
                || 
                min(databaseFile.usableSpace, storageConfig.maxDatabaseSize) >= databaseFile.length()
    }

    /**
     * SQLiteOpenHelper calls this when the database is first created; a null database does
     * nothing. The three blocks differ only in the Table entry, so a column change must be made in
     * all three. Existing installs only get the change after the version in the constructor is
     * raised.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        sqLiteDatabase?.let { db ->
            with(Table.EVENTS) {
                AnalyticsLogger.debug("create table $tableName")
                q.b.a.b.b.a(
                    db,
                    tableName,
                    true,
                    Pair(
                        TableColumns.idColumn(),
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.e()).a(q.b.a.b.i_2.b())
                    ),
                    Pair(TableColumns.textColumn(), q.b.a.b.i_2.f().a(q.b.a.b.i_2.d())),
                    Pair(TableColumns.integerColumn(), q.b.a.b.i_2.c().a(q.b.a.b.i_2.d())),
                    Pair(
                        TableColumns.firstDefaultZeroColumn(),
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    ),
                    Pair(
                        TableColumns.secondDefaultZeroColumn(), 
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    ),
                    Pair(
                        TableColumns.thirdDefaultZeroColumn(), 
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    )
                )
            }
            with(Table.CRASH) {
                AnalyticsLogger.debug("create table $tableName")
                q.b.a.b.b.a(
                    db,
                    tableName,
                    true,
                    Pair(
                        TableColumns.idColumn(),
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.e()).a(q.b.a.b.i_2.b())
                    ),
                    Pair(TableColumns.textColumn(), q.b.a.b.i_2.f().a(q.b.a.b.i_2.d())),
                    Pair(TableColumns.integerColumn(), q.b.a.b.i_2.c().a(q.b.a.b.i_2.d())),
                    Pair(
                        TableColumns.firstDefaultZeroColumn(),
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    ),
                    Pair(
                        TableColumns.secondDefaultZeroColumn(), 
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    ),
                    Pair(
                        TableColumns.thirdDefaultZeroColumn(), 
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    )
                )
            }
            with(Table.PROF) {
                AnalyticsLogger.debug("create table $tableName")
                q.b.a.b.b.a(
                    db,
                    tableName,
                    true,
                    Pair(
                        TableColumns.idColumn(),
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.e()).a(q.b.a.b.i_2.b())
                    ),
                    Pair(TableColumns.textColumn(), q.b.a.b.i_2.f().a(q.b.a.b.i_2.d())),
                    Pair(TableColumns.integerColumn(), q.b.a.b.i_2.c().a(q.b.a.b.i_2.d())),
                    Pair(
                        TableColumns.firstDefaultZeroColumn(),
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    ),
                    Pair(
                        TableColumns.secondDefaultZeroColumn(),
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    ),
                    Pair(
                        TableColumns.thirdDefaultZeroColumn(),
                        q.b.a.b.i_2.c().a(q.b.a.b.i_2.d()).a(q.b.a.b.i_2.a("0"))
                    )
                )
            }
        }
    }

    /**
     * Every version change takes this same path for all three tables: they are dropped and created
     * anew; oldVersion and newVersion are not consulted.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // A null database is skipped. Calling onCreate at the end reuses its exact layout, so
        // there is no separate upgrade schema to keep in step.
        sqLiteDatabase?.let { db ->
            q.b.a.b.b.b(db, Table.EVENTS.tableName, true)
            q.b.a.b.b.b(db, Table.CRASH.tableName, true)
            q.b.a.b.b.b(db, Table.PROF.tableName, true)
            onCreate(db)
        }
    }

    companion object {
        private var instance: AnalyticsDatabase? = null
        @Synchronized
        fun getInstance(context: Context): AnalyticsDatabase {
            if (instance == null) {
                // The application context is stored rather than the caller's, so an Activity
                // passed in is not held for the life of the process.
                instance = AnalyticsDatabase(context.applicationContext)
            }
            return instance!!
        }
    }
}
