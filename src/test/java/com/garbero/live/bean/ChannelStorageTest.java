/*
 * Checks how LitePal stores the channel, category and favourite beans. saveOrUpdate with a where
 * clause on the server id updates the matching row instead of adding one, and ignored columns are
 * not written. A favourite can be read back with its channel by eager loading, and ChannelUtil
 * keeps the current channel across new instances. Rx io work runs in place during every test, so
 * the storage each call starts has finished when the assertions read the tables.
 */
package com.garbero.live.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbero.live.cx.bean.CollectBean;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelStorageTest {
    @Before
    public void runRxInPlace() {
        // Anything scheduled on the io scheduler now runs on the calling thread, so it is done by
        // the time the call returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Drops the handler so later tests get RxJava's default schedulers again.
        RxJavaPlugins.reset();
    }

    private static LiveChannel channel(long id, int number, String title) {
        // The JSON keys are the serialized names the bean reads, so Gson fills the snake_case
        // fields; every channel built here gets category_id 7.
        return new Gson().fromJson("{\"channel_id\":" + id + ",\"channel_number\":" + number
                + ",\"title\":\"" + title + "\",\"category_id\":7}", LiveChannel.class);
    }

    private static LiveChannel saved(long id, int number, String title) {
        LiveChannel channel = channel(id, number, title);
        // With this where clause LitePal updates the row whose channel_id matches, and inserts a
        // row when none does.
        channel.saveOrUpdate("channel_id=" + id);
        return channel;
    }

    @Test
    public void saveOrUpdateByIdStoresOnceAndReadsBackInNumberOrder() {
        saved(30, 3, "RTP 3");
        saved(10, 12, "RTP 1");
        // Same channel_id 10 with a new number and title: the save must replace the row stored
        // above, not add a fourth one.
        LiveChannel again = channel(10, 1, "RTP 1 HD");
        again.setCollect(true);
        assertTrue(again.saveOrUpdate("channel_id=10"));
        saved(20, 2, "SIC");

        // Four saves but only three distinct ids, so three rows.
        assertEquals(3, LitePal.select().where("channel_id>0").count(LiveChannel.class));
        // Id 10 now has number 1 and id 30 has number 3, so the ascending order puts the updated
        // title first.
        List<LiveChannel> found = LitePal.select().where("title LIKE ?", "%RTP%")
                .order("channel_number asc").find(LiveChannel.class);
        assertEquals(2, found.size());
        assertEquals("RTP 1 HD", found.get(0).getTitle());
        assertEquals(3, found.get(1).getChannel_number());
        // isCollect is @Column(ignore = true): not stored
        assertFalse(found.get(0).isCollect());
        assertEquals(Long.valueOf(7), found.get(0).getCategory_id());

        List<LiveChannel> all = new ArrayList<>(LitePal.select().find(LiveChannel.class));
        // Collections.sort uses LiveChannel's own compareTo, which the asserts expect to order by
        // ascending channel number: 1 first, 3 last.
        java.util.Collections.sort(all);
        assertEquals(1, all.get(0).getChannel_number());
        assertEquals(3, all.get(2).getChannel_number());
    }

    @Test
    public void categorySavedByCategoryIdKeepsItsRow() {
        CatagoryBean category = new Gson().fromJson("{\"category_id\":5,\"title\":\"Desporto\",\"sequence\":2,\"subtitle\":{\"a\":1}}", CatagoryBean.class);
        category.saveOrUpdate("category_id=" + category.getCategory_id());
        // Keeps the local row id the insert assigned, for comparison after the second save.
        int row = category.getId();
        CatagoryBean update = new Gson().fromJson("{\"category_id\":5,\"title\":\"Futebol\",\"sequence\":4}", CatagoryBean.class);
        // A new object with the same category_id finds the existing row, and the asserts below
        // expect its id to be filled in with that row's id.
        update.saveOrUpdate("category_id=" + update.getCategory_id());

        List<CatagoryBean> all = LitePal.select().find(CatagoryBean.class);
        assertEquals(1, all.size());
        assertEquals(row, all.get(0).getId());
        assertEquals(row, update.getId());
        assertEquals("Futebol", all.get(0).getTitle());
        assertEquals(4, all.get(0).getSequence());
    }

    @Test
    public void theDatabaseTheAppWipesIsTheOneUsed() {
        saved(1, 1, "RTP 1");
        // The table empties only if the beans live in the database with this name.
        LitePal.deleteDatabase("NewLive3");
        assertNull(LitePal.findFirst(LiveChannel.class));
    }

    @Test
    public void collectTogglesAFavouriteReadBackWithItsChannel() {
        saved(10, 1, "RTP 1");
        // Reads the row back so the toggle starts from the stored state.
        LiveChannel channel = LitePal.where("channel_number=1").findFirst(LiveChannel.class);
        // The first call marks the channel as a favourite and adds a row pointing at channel_id
        // 10.
        channel.collect();
        assertTrue(channel.isCollect());

        // The true argument asks LitePal for eager loading, which fills each favourite's channel.
        List<CollectBean> favourites = LitePal.select().find(CollectBean.class, true);
        assertEquals(1, favourites.size());
        assertEquals(10, favourites.get(0).getChannel().getChannel_id());
        assertEquals("RTP 1", favourites.get(0).getChannel().getTitle());
        // without eager loading the channel stays unread
        assertNull(LitePal.select().find(CollectBean.class).get(0).getChannel());

        // The second call toggles the favourite off and removes its row.
        channel.collect();
        assertFalse(channel.isCollect());
        assertEquals(0, LitePal.select().find(CollectBean.class, true).size());

        channel.collect();
        // Collects again and deletes by the channelId column: exactly one row matches, so the
        // favourite is keyed by the channel's server id.
        assertEquals(1, LitePal.deleteAll(CollectBean.class, "channelId=" + channel.getChannel_id()));
        assertEquals(0, LitePal.select().find(CollectBean.class).size());
    }

    @Test
    public void currentChannelIsRememberedAcrossInstances() {
        // With an empty table there is no channel to return.
        assertNull(new ChannelUtil().getChannel());
        saved(10, 1, "RTP 1");
        LiveChannel second = saved(20, 2, "SIC");
        // none chosen yet: the first stored one
        assertEquals(10, new ChannelUtil().getChannel().getChannel_id());
        new ChannelUtil().updateCurrentChannel(second);
        // Passing null after a real choice must leave that choice in place.
        new ChannelUtil().updateCurrentChannel(null);

        // A fresh ChannelUtil still returns id 20, so the choice outlives the instance that made
        // it.
        assertEquals(20, new ChannelUtil().getChannel().getChannel_id());
    }
}
