/*
 * Runs the pattern table's SQL directly. Each write compiles a statement and executes it in its
 * own transaction, and each read goes through a pooled query that is released in finally. The dots
 * are stored as one text column through PatternEntity.encode and parsed back with decode.
 * PatternDao.insert calls deletePattern and then insertPattern. These transactions nest inside the
 * caller's, so an outer transaction makes the pair all-or-nothing.
 */
package app.proxy.free.core.tools.applock.data.db.pattern;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Room 2.6.x shape of the generated DAO (no annotation processor runs in this build). */
public final class PatternDao_Impl implements PatternDao {
    public final RoomDatabase db;

    public PatternDao_Impl(@NonNull RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insertPattern(@NonNull PatternEntity entity) {
        db.assertNotSuspendingTransaction();
        // id is left out, so AUTOINCREMENT assigns it.
        final SupportSQLiteStatement stmt = db.compileStatement("INSERT INTO `pattern` (`pattern_metadata`) VALUES (?)");
        // For the dots (0,0), (1,1), (2,1) this binds "0,0;1,1;2,1".
        stmt.bindString(1, entity.encode());
        db.beginTransaction();
        try {
            stmt.executeInsert();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deletePattern() {
        db.assertNotSuspendingTransaction();
        // Removes every row rather than one id, so after PatternDao.insert the table holds only
        // the new pattern.
        final SupportSQLiteStatement stmt = db.compileStatement("DELETE FROM `pattern`");
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    @Nullable
    public PatternEntity getPattern() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `pattern_metadata` FROM `pattern` LIMIT 1", 0);
        db.assertNotSuspendingTransaction();
        final Cursor c = DBUtil.query(db, query, false, null);
        try {
            // An empty table or a NULL column yields null. A pair that is not two integers makes
            // decode throw.
            return c.moveToFirst() && !c.isNull(0) ? PatternEntity.Companion.decode(c.getString(0)) : null;
        } finally {
            c.close();
            query.release();
        }
    }

    @Override
    public int getPatternCount() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `pattern`", 0);
        db.assertNotSuspendingTransaction();
        final Cursor c = DBUtil.query(db, query, false, null);
        try {
            // COUNT(*) yields one row; 0 covers only a cursor with no rows.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
            query.release();
        }
    }
}
