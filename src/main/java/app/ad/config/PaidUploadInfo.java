/*
 * Room entity for the paid_upload table: a generated integer id plus a non-null data string.
 * Equality, hashing and toString all use data alone and ignore id.
 */
package app.ad.config;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 记录付费的Upload
 */
@Entity(tableName = "paid_upload")
public final class PaidUploadInfo {

  /**
   * Zero means not yet stored; the insert statement turns 0 into NULL so SQLite assigns the next
   * id.
   */
  @PrimaryKey(autoGenerate = true)
  public int id;

  @NotNull
  public String data;

  public PaidUploadInfo(@NotNull String data) {
    if (data == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "data");
      throw null;
    }
    this.data = data;
  }

  /** The stored payload, under the name the re-upload reads it by. */
  @NotNull
  public String getPayload() {
    return data;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    // Two records with equal data are equal even when their ids differ, e.g. ids 1 and 2 both
    // holding "x".
    if ((this != other)) {
      if (other instanceof PaidUploadInfo) {
        PaidUploadInfo paidUploadInfo = (PaidUploadInfo) other;
        if (kotlin.jvm.internal.Intrinsics.areEqual(data, paidUploadInfo.data)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
      // Hashes data only, matching equals; the null branch yields 0.
      String str = this.data;
      if (str != null) {
        return str.hashCode();
    }
      return 0;
  }

  @Override
  @NotNull
  public String toString() {
    return "PaidUploadInfo(data=" + data + ")";
  }
}
