package org.xutils;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for xUtils's DbManager factory (xUtils is not served): opens the builder's database,
 * once per file, tells the open listener, and calls the upgrade listener when a database that
 * exists has another version than the one asked for.
 */
public class DbManagerFactory {
    private static final Map<String, DbManager> managers = new HashMap<>();

    public static synchronized DbManager create(DbManager.Builder builder) {
        File file = new File(builder.dbDir, builder.dbName);
        DbManager manager = managers.get(file.getAbsolutePath());
        if (manager != null) {
            return manager;
        }
        builder.dbDir.mkdirs();
        final SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        manager = new DbManager() {
            @Override
            public SQLiteDatabase getSQLiteDatabase() {
                return database;
            }
        };
        managers.put(file.getAbsolutePath(), manager);
        if (builder.dbOpenListener != null) {
            builder.dbOpenListener.onDbOpened(manager);
        }
        int oldVersion = database.getVersion();
        if (oldVersion != builder.dbVersion) {
            if (oldVersion != 0 && builder.dbUpgradeListener != null) {
                builder.dbUpgradeListener.onUpgrade(manager, oldVersion, builder.dbVersion);
            }
            database.setVersion(builder.dbVersion);
        }
        return manager;
    }
}
