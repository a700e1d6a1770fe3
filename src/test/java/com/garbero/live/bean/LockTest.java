/*
 * Checks Lock rows per category. getLockList returns only the rows whose lock column is 1.
 * setLock() toggles a row and stores the new value, and treats the -1 of a fresh Lock as unlocked.
 */
package com.garbero.live.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private static int lockedCount(long categoryId) {
        // Counts the locked rows of one category directly in the table, independently of
        // getLockList.
        return LitePal.select().where("category_id=" + categoryId + " and lock=1").count(Lock.class);
    }

    @Test
    public void lockingACategoryListsItsRowAndTogglingUnlocksIt() {
        Lock lock = new Lock(CatagoryBean.ENCRYPT_ID);
        lock.setLock(1);
        lock.save();
        // A second category saved with its lock value untouched, which must not be listed.
        new Lock(8).save();

        List<Lock> locks = Lock.getLockList();
        assertEquals(1, locks.size());
        assertEquals(CatagoryBean.ENCRYPT_ID, locks.get(0).getCatagoryId());
        assertEquals(1, lockedCount(CatagoryBean.ENCRYPT_ID));
        assertEquals(0, lockedCount(8));

        // 1 -> 0 is written although 0 is an int's default: -1 is the field's
        locks.get(0).setLock();
        assertEquals(0, Lock.getLockList().size());
        // Reads the row back to confirm the toggle was stored, not only changed in memory.
        Lock stored = LitePal.select().where("category_id=" + CatagoryBean.ENCRYPT_ID).findFirst(Lock.class);
        assertFalse(stored.getLock());

        // a row still at -1 counts as unlocked, so the toggle locks it
        Lock unset = LitePal.select().where("category_id=8").findFirst(Lock.class);
        unset.setLock();
        assertTrue(unset.getLock());
        assertEquals(1, lockedCount(8));
        // Both toggles changed rows in place, so no row was added.
        assertEquals(2, LitePal.select().count(Lock.class));
    }
}
