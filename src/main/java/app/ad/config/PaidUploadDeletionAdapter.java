/*
 * Shared Room statement that deletes the one paid_upload row whose id is bound to parameter 1.
 */
package app.ad.config;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public class PaidUploadDeletionAdapter extends SharedSQLiteStatement {
  public PaidUploadDeletionAdapter(PaidUploadDao dao, RoomDatabase database) {
    super(database);
  }

  @Override public String createQuery() {
    return "DELETE FROM `paid_upload` WHERE `id` = ?";
  }
}
