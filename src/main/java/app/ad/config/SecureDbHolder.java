package app.ad.config;

import androidx.room.RoomDatabase;

import tools.soldelor.proxy.free.ad.db.SecureDatabase;
import tools.soldelor.proxy.free.base.APP;

public abstract class SecureDbHolder {
  public static final SecureDbHolder companion = null;
  public static final SecureDatabase database;

  static {
    // Runs once, on first use of this class; if building throws, later uses of the class fail as
    // well.
    RoomDatabase build = n0.u.a.m(APP.getAppContext(), SecureDatabase.class, "secure_db").b();
    r0.n.b.g.b(build, "Room.databaseBuilder(APP\u2026ss.java, DB_NAME).build()");
    database = (SecureDatabase) build;
  }
}
