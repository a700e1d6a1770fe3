package org.litepal;

import android.content.Context;

/**
 * Stand-in for the LitePal ORM, which no registry serves: a small working copy on Android's own
 * SQLite with only the members that the app calls.
 */
public class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean deleteDatabase(String dbName) {
        return context.deleteDatabase(dbName.endsWith(".db") ? dbName : dbName + ".db");
    }
}
