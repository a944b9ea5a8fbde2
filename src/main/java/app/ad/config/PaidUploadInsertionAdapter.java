package app.ad.config;

import androidx.room.RoomDatabase;

public class PaidUploadInsertionAdapter extends n0.v.d<PaidUploadInfo> {
  public PaidUploadInsertionAdapter(PaidUploadDao dao, RoomDatabase database) {
    super(database);
  }

  @Override public String b() {
    // nullif(?, 0) turns an id of 0 into NULL so a new id is generated; REPLACE overwrites any row
    // that already has the same id.
    return "INSERT OR REPLACE INTO `paid_upload` (`id`,`data`) VALUES (nullif(?, 0),?)";
  }

  @Override public void d(final n0.x.a.f.i stmt, final PaidUploadInfo value) {
    // The id is always bound, so a new PaidUploadInfo with id 0 gets a fresh row.
    stmt.f.bindLong(1, value.id);
    if (value.data == null) {
      stmt.f.bindNull(2);
    } else {
      stmt.f.bindString(2, value.data);
    }
  }
}
