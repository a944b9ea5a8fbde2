/*
 * Runs a Room query for paid uploads and turns each cursor row into a PaidUploadInfo carrying its
 * id and data. The cursor is closed and the query released when the call ends, whether it returns
 * or throws.
 */
package app.ad.config;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public class LoadPaidUploadsCallable implements Callable<List<PaidUploadInfo>> {
  public final PaidUploadDao dao;

  public final RoomSQLiteQuery query;

  public LoadPaidUploadsCallable(PaidUploadDao dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override public List<PaidUploadInfo> call() {
    final Cursor cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Throws if the query's result lacks an "id" or "data" column.
      final int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int columnIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "data");
      final List<PaidUploadInfo> result = new ArrayList<PaidUploadInfo>(cursor.getCount());
      while(cursor.moveToNext()) {
        final PaidUploadInfo _item;
        final String _tmpData;
        _tmpData = cursor.getString(columnIndexOfData);
        // The constructor takes only data, so id is set afterwards from the row.
        _item = new PaidUploadInfo(_tmpData);
        _item.id = cursor.getInt(columnIndexOfId);
        result.add(_item);
      }
      return result;
    } finally {
      cursor.close();
      // Hands the RoomSQLiteQuery back to Room, so this callable's query runs once and must not be
      // reused after call.
      query.release();
    }
  }
}
