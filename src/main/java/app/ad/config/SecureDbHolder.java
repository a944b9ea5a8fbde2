/*
 * Builds the "secure_db" Room database once, when this class is first loaded, and exposes it
 * through static fields that point at the same object.
 */
package app.ad.config;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import tools.soldelor.proxy.free.ad.db.SecureDatabase;
import tools.soldelor.proxy.free.base.APP;

public abstract class SecureDbHolder {
  public static final SecureDbHolder companion = null;
  /**
   * Set by the static block below; static initializers run in source order, so instance, declared
   * after the block, sees the built value.
   */
  public static final SecureDatabase database;

  static {
    // Uses the application context, so the database is not tied to any activity.
    RoomDatabase build = Room.databaseBuilder(APP.getAppContext(), SecureDatabase.class, "secure_db").build();
    // Throws if build returned null, before the cast.
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(build, "Room.databaseBuilder(APP\u2026ss.java, DB_NAME).build()");
    database = (SecureDatabase) build;
  }

  /** The database, under the name the paid event upload reads it by. */
  public static final SecureDatabase instance = database;
}
