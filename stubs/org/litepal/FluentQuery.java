package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the LitePal stand-in: a query built up from select, where and order, run by find,
 * findFirst or count. The where clause and its arguments are given to SQLite as they come.
 */
public class FluentQuery {
    private String[] columns;
    private String where;
    private String[] args;
    private String order;

    FluentQuery select(String... columns) {
        if (columns.length > 0) {
            this.columns = Arrays.copyOf(columns, columns.length + 1);
            this.columns[columns.length] = "id";
        }
        return this;
    }

    public FluentQuery where(String... conditions) {
        if (conditions.length > 0) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also loads the rows that the models' model-type fields point to. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return query(modelClass, isEager, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, false, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(database(modelClass), Tables.name(modelClass), where, args);
    }

    private <T> List<T> query(Class<T> modelClass, boolean isEager, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = database(modelClass).query(Tables.name(modelClass), columns, where, args, null, null, order, limit)) {
            while (cursor.moveToNext()) {
                list.add(Tables.read(cursor, modelClass, isEager));
            }
        }
        return list;
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        Tables.ensure(db, modelClass);
        return db;
    }
}
