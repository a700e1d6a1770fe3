/*
 * Opens xUtils databases kept in the app's files directory under databases1. Each getDbManager
 * call resolves that folder through getDbPath, which creates it on demand, and then builds a
 * version 1 manager for the given file name.
 */
package com.garbero.live.db;

import com.garbero.live.NewDTVApp;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.DbManagerFactory;

import util.FileUtils;
import util.LogUtil;

public class DbUtils {
    public static final String DB_NAME_USER_VOD_SPK = "user_vod_spk.db";
    public static final String DB_NAME_USER_VOD_NEW = "user_vod_n.db";

    public static DbManager getDbManager(String dbName) {
        return DbManagerFactory.create(new DbManager.Builder()
                .setDbName(dbName)
                .setDbDir(new File(getDbPath()))
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // The upgrade hook runs no code, so a version bump alone makes no schema
                    // change here.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                }));
    }

    private static String getDbPath() {
        File file = new File(NewDTVApp.getInstance().getFilesDir() + "/databases1");
        // The folder is made when it is missing, or when a plain file holds that path, and is then
        // given permissions; otherwise only a log line is written.
        if (!file.exists() || file.isFile()) {
            file.mkdirs();
            FileUtils.setPermissions(file.getAbsolutePath());
        } else {
            LogUtil.print("DbUtils", "no path." + "");
        }
        return file.getAbsolutePath();
    }


}
