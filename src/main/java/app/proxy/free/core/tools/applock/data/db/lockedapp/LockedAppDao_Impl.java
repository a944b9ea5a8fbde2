/*
 * Runs the SQL behind LockedAppDao against locked_app: reading the list and counting the rows. It
 * also holds a prepared insert adapter and a delete statement as public fields for writers. Each
 * read takes a pooled RoomSQLiteQuery and a Cursor and returns both in finally, so a failed read
 * still releases them.
 */
package app.proxy.free.core.tools.applock.data.db.lockedapp;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** Room 2.6.x shape of the generated DAO (no annotation processor runs in this build). */
public final class LockedAppDao_Impl implements LockedAppDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<LockedAppEntity> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public LockedAppDao_Impl(@NonNull RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<LockedAppEntity>(db) {
            @Override
            @NonNull
            protected String createQuery() {
                // INSERT OR REPLACE replaces the existing row with the same key, so locking an app
                // twice never leaves duplicate rows.
                return "INSERT OR REPLACE INTO `locked_app` (`package_name`) VALUES (?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, LockedAppEntity entity) {
                // A null packageName binds NULL. The NOT NULL column has no default, so the insert
                // aborts with a constraint error.
                if (entity.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.packageName);
                }
            }
        };
        // The delete is compiled once and shared. A caller acquires it, binds the package name to
        // parameter 1, executes it and releases it.
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `locked_app` WHERE `package_name` = ?";
            }
        };
    }

    @Override
    @NonNull
    public List<LockedAppEntity> getLockedApps() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `locked_app`", 0);
        db.assertNotSuspendingTransaction();
        final Cursor c = DBUtil.query(db, query, false, null);
        try {
            // package_name is the table's only column, so index 0 reads it. An empty table gives
            // an empty list.
            final List<LockedAppEntity> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(new LockedAppEntity(c.isNull(0) ? null : c.getString(0)));
            }
            return result;
        } finally {
            c.close();
            query.release();
        }
    }

    @Override
    public int count() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `locked_app`", 0);
        db.assertNotSuspendingTransaction();
        final Cursor c = DBUtil.query(db, query, false, null);
        try {
            // COUNT(*) always yields one row; the fallback to 0 covers only a cursor with no rows.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
            query.release();
        }
    }
}
