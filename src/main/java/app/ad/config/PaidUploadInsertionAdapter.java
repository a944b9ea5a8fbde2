/*
 * Room insert statement for paid_upload that writes id and data, replacing any row that already
 * has the same id.
 */
package app.ad.config;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class PaidUploadInsertionAdapter extends EntityInsertionAdapter<PaidUploadInfo> {
  public PaidUploadInsertionAdapter(PaidUploadDao dao, RoomDatabase database) {
    super(database);
  }

  @Override public String createQuery() {
    // nullif(?, 0) turns id 0 into NULL, so a new item gets a generated id, while a nonzero id
    // such as 7 overwrites row 7.
    return "INSERT OR REPLACE INTO `paid_upload` (`id`,`data`) VALUES (nullif(?, 0),?)";
  }

  @Override public void bind(final SupportSQLiteStatement stmt, final PaidUploadInfo value) {
    stmt.bindLong(1, value.id);
    if (value.data == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.data);
    }
  }
}
