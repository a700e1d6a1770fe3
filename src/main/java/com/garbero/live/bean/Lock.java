/*
 * Stores one lock flag per category as a LitePal row. getLockList reads the rows whose flag is 1,
 * and the no-argument setLock flips the flag in memory, then writes it to every row with the same
 * category_id.
 */
package com.garbero.live.bean;

import java.util.ArrayList;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class Lock extends LitePalSupport {
    public Lock(long category_id) {
        this.category_id = category_id;
    }

    public Lock() {
    }

    private long category_id;
    /**
     * -1 means never set. getLock reports true only for 1, and toggling from -1 gives 1.
     */
    private int lock = -1;

    /**
     * Wraps the query result in a new ArrayList, so callers can change the returned list.
     */
    public static ArrayList<Lock> getLockList() {
        return new ArrayList<>(LitePal.select().where("lock=1")
                .find(Lock.class));
    }

    @Override
    protected long getBaseObjId() {
        return super.getBaseObjId();
    }

    public long getCatagoryId() {
        return category_id;
    }

    public boolean getLock() {
        return lock == 1;
    }
    /**
     * Flips 1 to 0, and 0 or -1 to 1. updateAll changes only rows that already exist for this
     * category_id; a category with no row gets nothing written.
     */
    public void setLock() {
        if (lock==1) {
            lock = 0;
        }else {
            lock = 1;
        }
        updateAll("category_id=" + category_id);
    }

    /**
     * Only changes the field in memory; nothing is written until a LitePal save or update call.
     */
    public void setLock(int lock) {
        this.lock = lock;
    }

    @Override
    public String toString() {
        return "Lock{" +
                "category_id=" + category_id +
                ", lock=" + lock +
                '}';
    }
}
