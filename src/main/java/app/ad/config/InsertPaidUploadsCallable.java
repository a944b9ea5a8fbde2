/*
 * Inserts a batch of paid uploads in one Room transaction using the DAO's insert-or-replace
 * statement, binding each item in turn.
 */
package app.ad.config;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

public class InsertPaidUploadsCallable implements Callable<Unit> {
  public final PaidUploadDao dao;

  public final PaidUploadInfo[] uploads;

  public InsertPaidUploadsCallable(PaidUploadDao dao, final PaidUploadInfo[] uploads) {
    this.dao = dao;
    this.uploads = uploads;
  }

  @Override public Unit call() {
    dao.database.beginTransaction();
    try {
      final PaidUploadInsertionAdapter insertAdapter = dao.insertAdapter;
      final PaidUploadInfo[] items = this.uploads;
      final SupportSQLiteStatement stmt = insertAdapter.acquire();
      try {
        for (PaidUploadInfo item : items) {
          // bind sets id and data; an id of 0 lets SQLite assign a new one, while an existing id
          // replaces that row.
          insertAdapter.bind(stmt, item);
          stmt.executeInsert();
        }
      } finally {
        insertAdapter.release(stmt);
      }
      // Marked successful only after all inserts; a failure partway rolls back every row of the
      // batch.
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
