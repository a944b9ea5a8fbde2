package app.ad.config;

import androidx.room.RoomDatabase;

import n0.v.e0;

public class PaidUploadDeletionAdapter extends e0 {
  public PaidUploadDeletionAdapter(PaidUploadDao dao, RoomDatabase database) {
    super(database);
  }

  @Override public String b() {
    // Rows are matched by id alone; the data column is not compared.
    return "DELETE FROM `paid_upload` WHERE `id` = ?";
  }
}
