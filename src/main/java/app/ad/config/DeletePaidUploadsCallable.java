/*
 * Deletes a batch of paid-upload rows by id inside one Room transaction, reusing the DAO's shared
 * delete statement for every item.
 */
package app.ad.config;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public class DeletePaidUploadsCallable implements Callable<Unit> {
  public final PaidUploadDao dao;

  public final PaidUploadInfo[] uploads;

  public DeletePaidUploadsCallable(PaidUploadDao dao, final PaidUploadInfo[] uploads) {
    this.dao = dao;
    this.uploads = uploads;
  }

  @Override public Unit call() {
    dao.database.beginTransaction();
    try {
      final SharedSQLiteStatement deleteAdapter = dao.deleteAdapter;
      final PaidUploadInfo[] items = this.uploads;
      final SupportSQLiteStatement stmt = deleteAdapter.acquire();
      try {
        // Each pass rebinds parameter 1 to the item's id; ids with no row delete nothing, and an
        // empty array commits an empty transaction.
        for (PaidUploadInfo item : items) {
          stmt.bindLong(1, item.id);
          stmt.executeUpdateDelete();
        }
      } finally {
        // Returns the shared statement to the adapter even if a delete throws.
        deleteAdapter.release(stmt);
      }
      // Reached only after every delete succeeded; if one throws, endTransaction runs without this
      // and rolls back the whole batch.
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
