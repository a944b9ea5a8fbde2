/*
 * Holds the Room database and the paid-upload insert and delete statements, which the batch
 * callables read directly from these fields.
 */
package app.ad.config;

import androidx.room.RoomDatabase;

public final class PaidUploadDao {
  public final RoomDatabase database;

  public final PaidUploadInsertionAdapter insertAdapter;

  public final PaidUploadDeletionAdapter deleteAdapter;

  public PaidUploadDao(RoomDatabase database) {
    this.database = database;
    // Both adapters are built once here, so every callable on this DAO shares the same two
    // statements.
    this.insertAdapter = new PaidUploadInsertionAdapter(this, database);
    this.deleteAdapter = new PaidUploadDeletionAdapter(this, database);
  }

  /** The database, under the name the Kotlin callers read. */
  public RoomDatabase getDb() {
    return database;
  }

}
