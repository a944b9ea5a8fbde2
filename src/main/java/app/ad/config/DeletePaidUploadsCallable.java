package app.ad.config;

import java.util.concurrent.Callable;

import n0.v.e0;

public class DeletePaidUploadsCallable implements Callable {
  public final PaidUploadDao dao;

  public final PaidUploadInfo[] uploads;

  public DeletePaidUploadsCallable(PaidUploadDao dao, final PaidUploadInfo[] uploads) {
    this.dao = dao;
    this.uploads = uploads;
  }

  /**
   * Every delete runs between c() and g(); l() is reached only after all ids were processed, and
   * g() runs even when one throws.
   */
  @Override public Object call() {
    dao.database.c();
    try {
      final e0 deleteAdapter = dao.deleteAdapter;
      final PaidUploadInfo[] items = this.uploads;
      final n0.x.a.f.i stmt = deleteAdapter.a();
      try {
        for (PaidUploadInfo item : items) {
          // Only the id is bound, so an item whose id was never set (0) matches no inserted row.
          stmt.f.bindLong(1, item.id);
          stmt.c();
        }
      } finally {
        deleteAdapter.c(stmt);
      }
      dao.database.l();
      return r0.g.a;
    } finally {
      dao.database.g();
    }
  }
}
