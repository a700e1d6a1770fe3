package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's model base (LitePal is not served): a subclass is a table row, its stored
 * fields the columns (see Tables). Conditions are LitePal's: a where clause, then its arguments.
 */
public class LitePalSupport {
    long baseObjId;

    /** The row id, or 0 while the model is not saved. */
    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the model, or writes all its fields to its row when it is saved already. */
    public boolean save() {
        SQLiteDatabase db = database();
        if (baseObjId > 0) {
            return db.update(Tables.name(getClass()), Tables.values(this), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(Tables.name(getClass()), "id", Tables.values(this));
        if (id == -1) {
            return false;
        }
        Tables.setId(this, id);
        return true;
    }

    /** Writes the model's fields to the row with this id. */
    public int update(long id) {
        return write("id = ?", String.valueOf(id));
    }

    /** Writes the model's fields to every row that meets the conditions. */
    public int updateAll(String... conditions) {
        if (conditions.length == 0) {
            return write(null);
        }
        return write(conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    private int write(String where, String... args) {
        ContentValues values = Tables.values(this);
        if (values.size() == 0) {
            return 0;
        }
        return database().update(Tables.name(getClass()), values, where, args);
    }

    /** Saves a new row when none meets the conditions, else writes this model to each row found. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions.length == 0) {
            return save();
        }
        List<? extends LitePalSupport> rows = LitePal.where(conditions).find(getClass());
        if (rows.isEmpty()) {
            return save();
        }
        for (LitePalSupport row : rows) {
            Tables.setId(this, row.baseObjId);
            if (!save()) {
                return false;
            }
        }
        return true;
    }

    /** Deletes this model's row; it counts as not saved afterwards. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = database().delete(Tables.name(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    private SQLiteDatabase database() {
        SQLiteDatabase db = LitePal.getDatabase();
        Tables.ensure(db, getClass());
        return db;
    }
}
