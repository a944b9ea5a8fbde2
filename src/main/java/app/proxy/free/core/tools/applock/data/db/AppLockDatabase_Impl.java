/*
 * Describes the app lock schema to Room at version 1: locked_app is keyed by package name, and
 * pattern has an autoincrement id. On a fresh file the open helper creates both tables. On later
 * opens it checks the stored identity hash and compares each table with its expected shape. DAOs
 * are built on first request and then reused.
 */
package app.proxy.free.core.tools.applock.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.proxy.free.core.tools.applock.data.db.lockedapp.LockedAppDao;
import app.proxy.free.core.tools.applock.data.db.lockedapp.LockedAppDao_Impl;
import app.proxy.free.core.tools.applock.data.db.pattern.PatternDao;
import app.proxy.free.core.tools.applock.data.db.pattern.PatternDao_Impl;

/** Room 2.6.x shape of the generated database (no annotation processor runs in this build). */
public final class AppLockDatabase_Impl extends AppLockDatabase {
    /**
     * Written into room_master_table and passed to RoomOpenHelper as both the identity and the
     * legacy hash. Room refuses to open a file whose stored value matches neither of them.
     */
    private static final String HASH = "5d1f0c7a2b9e4f63a8c1d2e3f4a5b6c7";
    private volatile LockedAppDao _lockedAppDao;
    private volatile PatternDao _patternDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Delegate(1) is the schema version. getDatabase adds no migrations to the builder, so a
        // file at another version cannot be moved to this one.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // package_name is the primary key, so a second row for the same package conflicts
                // with the first. The DAO's INSERT OR REPLACE turns that conflict into an
                // overwrite.
                db.execSQL("CREATE TABLE IF NOT EXISTS `locked_app` (`package_name` TEXT NOT NULL, PRIMARY KEY(`package_name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `pattern` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pattern_metadata` TEXT NOT NULL)");
                // This is Room's bookkeeping table. Its row with id 42 holds the identity hash
                // that every later open checks.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Only the two app tables are dropped. room_master_table stays, and its row is
                // replaced by the INSERT OR REPLACE when createAllTables runs again.
                db.execSQL("DROP TABLE IF EXISTS `locked_app`");
                db.execSQL("DROP TABLE IF EXISTS `pattern`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The open connection is stored before the invalidation tracker starts, because
                // the tracker watches the two tables named in createInvalidationTracker through
                // it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // The expected locked_app column is package_name, TEXT, NOT NULL, at primary key
                // position 1. TableInfo.read takes the real shape from the file. If the two
                // differ, the result is false and Room fails the open with the message built here.
                final HashMap<String, TableInfo.Column> locked = new HashMap<>(1);
                locked.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo expectedLocked = new TableInfo("locked_app", locked, new HashSet<>(0), new HashSet<>(0));
                final TableInfo existingLocked = TableInfo.read(db, "locked_app");
                if (!expectedLocked.equals(existingLocked)) {
                    return new RoomOpenHelper.ValidationResult(false, "locked_app: expected " + expectedLocked + " found " + existingLocked);
                }
                final HashMap<String, TableInfo.Column> pattern = new HashMap<>(2);
                // id is the only key column (position 1). Position 0 means pattern_metadata is not
                // part of the key. Both columns match the CREATE statement, so changing either
                // side alone makes validation fail.
                pattern.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                pattern.put("pattern_metadata", new TableInfo.Column("pattern_metadata", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo expectedPattern = new TableInfo("pattern", pattern, new HashSet<>(0), new HashSet<>(0));
                final TableInfo existingPattern = TableInfo.read(db, "pattern");
                if (!expectedPattern.equals(existingPattern)) {
                    return new RoomOpenHelper.ValidationResult(false, "pattern: expected " + expectedPattern + " found " + existingPattern);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, HASH, HASH);
        // The file name comes from the builder ("app_lock_db"), and the configured factory opens
        // it.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "locked_app", "pattern");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, because the
        // work below touches the disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction, so a failure in the second also leaves
            // locked_app unchanged.
            super.beginTransaction();
            db.execSQL("DELETE FROM `locked_app`");
            db.execSQL("DELETE FROM `pattern`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the deletions into the main file. SQLite rejects VACUUM inside
            // a transaction, so when the caller still holds an outer transaction the compaction is
            // skipped.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO needs a Room type converter. The pattern column is converted by
        // PatternEntity.encode and decode inside the DAO.
        final HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(LockedAppDao.class, Collections.<Class<?>>emptyList());
        map.put(PatternDao.class, Collections.<Class<?>>emptyList());
        return map;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public LockedAppDao lockedApps() {
        // The unlocked check returns the cached DAO. The second check inside the lock means one
        // DAO at most is built per database instance, even when two threads ask at once.
        if (_lockedAppDao != null) {
            return _lockedAppDao;
        }
        synchronized (this) {
            if (_lockedAppDao == null) {
                _lockedAppDao = new LockedAppDao_Impl(this);
            }
            return _lockedAppDao;
        }
    }

    @Override
    public PatternDao patterns() {
        if (_patternDao != null) {
            return _patternDao;
        }
        synchronized (this) {
            if (_patternDao == null) {
                _patternDao = new PatternDao_Impl(this);
            }
            return _patternDao;
        }
    }
}
