package org.xutils;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Stand-in for xUtils's database manager (xUtils is not served): a SQLite database of a given name
 * in a given folder at a given version, opened by DbManagerFactory.create.
 */
public interface DbManager {
    SQLiteDatabase getSQLiteDatabase();

    interface DbOpenedListener {
        void onDbOpened(DbManager db);
    }

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    class Builder {
        String dbName;
        File dbDir;
        int dbVersion = 1;
        DbOpenedListener dbOpenListener;
        DbUpgradeListener dbUpgradeListener;

        public Builder setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public Builder setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public Builder setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public Builder setDbOpenListener(DbOpenedListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public Builder setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }
    }
}
