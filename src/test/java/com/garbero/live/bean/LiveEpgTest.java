/*
 * Tests LiveEpg in three ways. First, its state code and label, derived from the current clock,
 * the subscription flag and the media code. Second, its natural order by date and then start time.
 * Third, how update() writes the subscription flag to the stored row found by epg_id, including
 * from a copy rebuilt out of a Parcel. Dates are made relative to today, so the clock-dependent
 * states hold on whatever day the tests run.
 */
package com.garbero.live.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.garbero.live.R;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class LiveEpgTest {
    /**
     * Media code given to every programme that the state test expects to have no recording.
     */
    private static final String NO_RECORDING = "00000000-0000-0000-0000-000000000000";
    /**
     * One day in milliseconds, 24 * 3600 * 1000 = 86,400,000; the trailing L makes the last
     * product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void runRxInPlace() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private static LiveEpg epg(long id, long day, String start, String end, String mediaCode) {
        // day shifts the date by whole days from now (-1 yesterday, 0 today, 1 tomorrow) before it
        // is formatted into the bean's date string.
        String date = DateUtil.formatDate(System.currentTimeMillis() + day * DAY);
        return new Gson().fromJson("{\"epg_id\":" + id + ",\"date\":\"" + date + "\",\"start_time\":\"" + start
                + "\",\"end_time\":\"" + end + "\",\"media_code\":\"" + mediaCode + "\"}", LiveEpg.class);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void stateFollowsClockSubscriptionAndRecording() {
        // Today from 00:00:00 to 23:59:59 contains the present moment, so this programme is
        // playing: state 0.
        LiveEpg playing = epg(1, 0, "00:00:00", "23:59:59", NO_RECORDING);
        assertEquals(string(R.string.is_playing), playing.getStateString());
        assertEquals(0, playing.getState());

        // Tomorrow's programme lies in the future: state 1 with the subscribe label while it is
        // not subscribed.
        LiveEpg coming = epg(2, 1, "08:00:00", "09:00:00", NO_RECORDING);
        assertEquals(string(R.string.subscribe), coming.getStateString());
        assertEquals(1, coming.getState());
        // isSub 1 moves it to state 2 with the unsubscribe label, and 0 brings it back to state 1.
        coming.setIsSub(1);
        assertEquals(string(R.string.unsubscribe), coming.getStateString());
        assertEquals(2, coming.getState());
        coming.setIsSub(0);
        assertEquals(string(R.string.subscribe), coming.getStateString());
        assertEquals(1, coming.getState());

        // A past programme whose media code differs from NO_RECORDING can be watched back: state
        // 3.
        LiveEpg recorded = epg(3, -1, "08:00:00", "09:00:00", "ab12");
        assertEquals(string(R.string.lookBack), recorded.getStateString());
        assertEquals(3, recorded.getState());

        LiveEpg over = epg(4, -1, "08:00:00", "09:00:00", NO_RECORDING);
        // A past programme without a recording is not open, while the future one is.
        assertFalse(over.isOpenState());
        assertTrue(coming.isOpenState());
    }

    @Test
    public void programmesSortByDateThenStart() {
        LiveEpg late = epg(1, 0, "21:00:00", "22:00:00", NO_RECORDING);
        LiveEpg early = epg(2, 0, "09:30:00", "10:00:00", NO_RECORDING);
        LiveEpg tomorrow = epg(3, 1, "06:00:00", "07:00:00", NO_RECORDING);
        LiveEpg yesterday = epg(4, -1, "23:00:00", "23:30:00", NO_RECORDING);
        List<LiveEpg> list = new ArrayList<>(Arrays.asList(tomorrow, late, early, yesterday));
        // Yesterday 23:00 sorts before today's 09:30 and 21:00, which come before tomorrow's
        // 06:00, so the date decides before the start time.
        Collections.sort(list);
        assertEquals(Arrays.asList(yesterday, early, late, tomorrow), list);
    }

    private static int storedIsSub(long epgId) {
        // Reads the row afresh so the assertion sees what update() wrote, not the object held in
        // memory.
        return LitePal.select().where("epg_id=" + epgId).findFirst(LiveEpg.class).getIsSub();
    }

    @Test
    public void subscriptionIsWrittenToTheProgrammeRow() {
        LiveEpg first = epg(77, 1, "08:00:00", "09:00:00", NO_RECORDING);
        // The first update creates the row, and the flag read back is -1 since nothing set it.
        first.update();
        assertEquals(-1, storedIsSub(77));

        // another copy of the same programme, as the server sends it, finds the row by epg_id
        LiveEpg copy = epg(77, 1, "08:00:00", "09:00:00", NO_RECORDING);
        copy.setIsSub(1);
        // A separate object with the same epg_id changes the existing row instead of adding
        // another.
        copy.update();
        assertEquals(1, storedIsSub(77));
        copy.setIsSub(0);
        copy.update();
        assertEquals(0, storedIsSub(77));

        // a parcelled copy of a stored row keeps its row id
        LiveEpg stored = LitePal.select().where("epg_id=77").findFirst(LiveEpg.class);
        Parcel parcel = Parcel.obtain();
        stored.writeToParcel(parcel, 0);
        // The read position must go back to 0 before the bean can be rebuilt from the parcel.
        parcel.setDataPosition(0);
        LiveEpg parcelled = LiveEpg.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        parcelled.setIsSub(2);
        parcelled.update();
        assertEquals(2, storedIsSub(77));
        // Every update touched the same programme, so the table still holds one row.
        assertEquals(1, LitePal.select().count(LiveEpg.class));
    }
}
