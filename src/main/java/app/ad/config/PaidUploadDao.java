package app.ad.config;

import androidx.room.RoomDatabase;

/**
 * Builds one insert adapter and one delete adapter per database; the callables reuse these rather
 * than creating new ones per call.
 */
public final class PaidUploadDao {
  public final RoomDatabase database;

  public final n0.v.d<PaidUploadInfo> insertAdapter;

  public final PaidUploadDeletionAdapter deleteAdapter;

  public PaidUploadDao(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new PaidUploadInsertionAdapter(this, database);
    this.deleteAdapter = new PaidUploadDeletionAdapter(this, database);
  }
}
