package app.ad.config;

import java.util.concurrent.Callable;

public class InsertPaidUploadsCallable implements Callable {
  public final PaidUploadDao dao;

  public final PaidUploadInfo[] uploads;

  public InsertPaidUploadsCallable(PaidUploadDao dao, final PaidUploadInfo[] uploads) {
    this.dao = dao;
    this.uploads = uploads;
  }

  /**
   * Every insert runs between c() and g(); l() is reached only after the whole array was written,
   * and g() runs even when a row throws.
   */
  @Override public Object call() {
    dao.database.c();
    try {
      final n0.v.d<PaidUploadInfo> insertAdapter = dao.insertAdapter;
      final PaidUploadInfo[] items = this.uploads;
      final n0.x.a.f.i stmt = insertAdapter.a();
      try {
        // An empty array inserts nothing but still reaches l().
        for (PaidUploadInfo item : items) {
          // Each item is bound onto the one shared statement and executed before the next item
          // overwrites the bindings.
          insertAdapter.d(stmt, item);
          stmt.g.executeInsert();
        }
      } finally {
        insertAdapter.c(stmt);
      }
      dao.database.l();
      return r0.g.a;
    } finally {
      dao.database.g();
    }
  }
}
