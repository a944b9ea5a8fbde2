/*
 * Builds and manages a Room-backed SQLite store with one table, paid_upload, which has an
 * auto-incrementing id and a non-null text column. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, validates and opens that schema, then passes it to the configured
 * SQLite open-helper factory. onOpen records the live database and starts the invalidation
 * tracker, which createInvalidationTracker sets up to watch paid_upload. clearAllTables empties
 * the table inside a transaction, and paidUploadDao lazily builds one shared DAO bound to this
 * database.
 */
package tools.soldelor.proxy.free.ad.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.ad.config.PaidUploadDao;

public final class SecureDatabase_Impl extends SecureDatabase {

    /**
     * Cached DAO, created on the first paidUploadDao call; volatile so the unsynchronized null
     * check there sees a fully built value written by another thread.
     */
    public volatile PaidUploadDao openHelper;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 goes to the delegate; the first hash passed after it matches the one
        // createAllTables writes into room_master_table, so a file created by this code passes
        // Room's identity check.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                FrameworkSQLiteDatabase frameworkDb = (FrameworkSQLiteDatabase) db;
                // AUTOINCREMENT makes ids only increase and never reuse a deleted row's id; data
                // may not be null.
                frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `paid_upload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
                frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; if it differs from the hash given to
                // RoomOpenHelper, opening the database fails Room's identity check.
                frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d9f5edc9089535e968ef886d1a1be4d')");

            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                ((FrameworkSQLiteDatabase) db).execSQL("DROP TABLE IF EXISTS `paid_upload`");
                // Each registered callback is only null-checked here; no callback method runs on
                // drop.
                List<? extends RoomDatabase.Callback> list = SecureDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(SecureDatabase_Impl.this.mCallbacks.get(i));
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // As in dropAllTables, callbacks are only null-checked and none of their methods
                // is called on create.
                List<? extends RoomDatabase.Callback> list = SecureDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(SecureDatabase_Impl.this.mCallbacks.get(i));
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                SecureDatabase_Impl database = SecureDatabase_Impl.this;
                // mDatabase is set before the invalidation tracker is initialized so both use this
                // connection; callbacks then get onOpen in list order.
                database.mDatabase = db;
                database.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = SecureDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        SecureDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any full-text-search sync triggers Room left in the file before a
                // migration runs.
                DBUtil.dropFtsSyncTriggers(db);

            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(2);
                // Column arguments are name, type, notNull, primary-key position (1 for id, 0 for
                // data), default value (none) and created-from source.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
                TableInfo expected = new TableInfo("paid_upload", hashMap, new HashSet(0), new HashSet(0));
                TableInfo found = TableInfo.read(db, "paid_upload");
                // Equality covers columns, foreign keys and indices; with both sets empty, an
                // extra index or a changed column in the file fails validation with the
                // expected/found dump below.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "paid_upload(tools.soldelor.proxy.free.ad.db.PaidUploadInfo).\n" + " Expected:\n" + expected + "\n" + " Found:\n" + found);
            }
        }, "6d9f5edc9089535e968ef886d1a1be4d", "fa81e9889f1ce02477ce3efaf6cdfb0a");
        Context context = configuration.context;
        String name = configuration.name;
        // A configuration without a context cannot build the helper, so it is rejected before the
        // factory is called.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            // The configured factory makes the real helper, and the Room helper is installed as
            // its callback so the delegate methods above run on create, open and migration.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(helper).build());
        }

    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no view-to-table mappings; paid_upload is the only table tracked
        // for change notifications.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);

        return new InvalidationTracker(this, hashMap, hashMap2, "paid_upload");

    }


    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the configuration allows main-thread
        // queries, since the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `paid_upload`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the WAL checkpoint happens even when the delete failed; it
            // writes the log into the main file before VACUUM compacts it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PaidUploadDao paidUploadDao() {

        PaidUploadDao uploadDaoObj;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock stops two threads from each creating one.
        if (this.openHelper != null) {
            return this.openHelper;
        } else {
            synchronized (this) {
                if (this.openHelper == null) {
                    this.openHelper = new PaidUploadDao(this);
                }
                uploadDaoObj = this.openHelper;
            }
        }
        return uploadDaoObj;
    }
}
