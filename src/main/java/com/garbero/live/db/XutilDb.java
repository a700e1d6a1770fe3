/*
 * Opens xUtils databases in the app's files directory under CacheFile. getDbManager asks
 * getCachePath for the folder, which creates it and runs chmod on first use, and then builds a
 * version 1 manager that turns on write-ahead logging each time the database opens.
 */
package com.garbero.live.db;

import com.garbero.live.NewDTVApp;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.DbManagerFactory;

public class XutilDb {
    public static String CACHE_DIRECTORY = "CacheFile";

    public static final String TAG = "XutilDb";
    public static final String DB_NAME_USER_VOD = "user_live5.db";

    /**
     * Runs chmod recursively on the path, leaving it to this app alone, and returns true only when
     * the process exits with status 0; any exception returns false.
     */
    public static boolean chmodPath(String path) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"chmod", "-R", "700", path});
            // waitFor blocks the calling thread until chmod exits, so the first getCachePath call
            // waits on a child process.
            int status = process.waitFor();
            if (status == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static DbManager getDbManager(String dbName){
        DbManager.Builder builder = null;
        try {
             builder = new DbManager.Builder()
                    .setDbName(dbName)
                    .setDbDir(new File(getCachePath()))
                    .setDbOpenListener(new DbManager.DbOpenedListener() {
                        @Override
                        public void onDbOpened(DbManager db) {
                            // Write-ahead logging lets SQLite readers run while a write is in
                            // progress.
                            db.getSQLiteDatabase().enableWriteAheadLogging();
                        }
                    });
             builder.setDbVersion(1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return DbManagerFactory.create(builder);
    }

    public static String getCachePath() {
        File deviceDir = new File(NewDTVApp.getInstance().getFilesDir() + "/CacheFile");

        // The folder is created only when it is missing or a plain file holds that path; the chmod
        // result is ignored, so the path is returned either way.
        if(!deviceDir.exists() || deviceDir.isFile()) {
            deviceDir.mkdirs();
            chmodPath(deviceDir.getAbsolutePath());
        }

        return deviceDir.getAbsolutePath();
    }
}
