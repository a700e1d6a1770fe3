package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.Tables;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Stand-in for the LitePal ORM, which no registry serves: a small working copy on Android's own
 * SQLite with only the members that the app calls. The database is named by assets/litepal.xml
 * (dbname); each model's table is made when the model is first used.
 */
public class LitePal {
    private static Context context;
    private static String dbName;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        // a database opened for an earlier context is not this one's
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase(fileName(dbName()), Context.MODE_PRIVATE, null);
            Tables.reset();
        }
        return database;
    }

    public static synchronized boolean deleteDatabase(String dbName) {
        if (database != null && fileName(dbName).equals(fileName(dbName()))) {
            database.close();
            database = null;
        }
        return context.deleteDatabase(fileName(dbName));
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return where("id = ?", String.valueOf(id)).findFirst(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().order("id").findFirst(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        Tables.ensure(db, modelClass);
        if (conditions.length == 0) {
            return db.delete(Tables.name(modelClass), null, null);
        }
        return db.delete(Tables.name(modelClass), conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    private static String fileName(String name) {
        return name.endsWith(".db") ? name : name + ".db";
    }

    /** The dbname value of assets/litepal.xml. */
    private static String dbName() {
        if (dbName == null) {
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("dbname")) {
                        dbName = parser.getAttributeValue(null, "value");
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml can't be read", e);
            }
        }
        return dbName;
    }
}
