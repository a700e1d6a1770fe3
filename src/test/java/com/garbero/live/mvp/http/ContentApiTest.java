/*
 * Runs the presenter's content API against a ContentServer that is started before each test and
 * stopped after it, and checks what arrives in the app's beans. Every request goes through
 * result(), which hands the observable and a Recorder to presenter.request and then spins the main
 * looper until end() has been called. The assertions therefore read the recorder only once the
 * request has finished. The second test checks that a stopped server and an unset server address
 * both come back as onError followed by end, not as an exception thrown to the caller.
 */
package com.garbero.live.mvp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garbero.live.NewDTVApp;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.live.channel.IndexPresenter;
import base.PresenterCallback;
import content.ContentServer;
import io.reactivex.Observable;
import model.UpdateInfo;
import util.DateUtil;

/** The content API as the presenters use it: request(getApi()..., callback). */
@RunWith(RobolectricTestRunner.class)
public class ContentApiTest {
    private ContentServer server;
    private final IndexPresenter presenter = new IndexPresenter();

    @Before
    public void setUp() throws Exception {
        server = new ContentServer();
        // useInApp runs before every test; the URL assertions below compare against
        // server.baseUrl(), so they hold only when the app's requests reach this instance.
        server.useInApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bringsTheServersCategoriesChannelsProgrammesAndUpdateIntoTheBeans() {
        List<CatagoryBean> categories = result(presenter.getApi().getCategories()).data;
        assertEquals(4, categories.size());
        CatagoryBean news = categories.get(1);
        assertEquals(101L, news.getCategory_id());
        assertEquals("NOTÍCIAS", news.getTitle());
        assertEquals(1, news.getSequence());

        List<LiveChannel> channels = result(presenter.getApi().getChannels()).data;
        assertEquals(7, channels.size());
        LiveChannel first = channels.get(0);
        assertEquals(1001L, first.getChannel_id());
        assertEquals(1, first.getChannel_number());
        assertEquals(Long.valueOf(101), first.getCategory_id());
        assertEquals("10000000-0000-0000-0000-000000001001", first.getMedia_code());
        assertEquals(server.baseUrl() + "files/channel.png", first.getPhoto_uri());

        // Tomorrow's date: 24 * 3600 is 86400 as an int, and the final 1000L makes the product the
        // long 86,400,000 ms before it is added to now.
        String tomorrow = DateUtil.formatDate(System.currentTimeMillis() + 24 * 3600 * 1000L);
        List<LiveEpg> epgs = result(presenter.getModel().getEpg(1001, tomorrow)).data;
        assertEquals(2, epgs.size());
        for (LiveEpg epg : epgs) {
            assertEquals(1001L, epg.getChannel_id());
            assertEquals(tomorrow, epg.getDate());
        }
        assertEquals("Bom Dia", epgs.get(0).getEpg_title());
        assertEquals("07:00:00", epgs.get(0).getStart_time());
        // Index 2 is the third request the server saw: categories, then channels, then this guide
        // request, so the order of the calls above matters.
        assertEquals("/epg?channel_id=1001&date=" + tomorrow, server.requests().get(2));

        UpdateInfo update = result(presenter.getApi().getUpdateInfo()).data;
        assertEquals(1, update.getVersionCode());
        assertEquals(server.baseUrl() + "files/garbero-live.apk", update.getDownloadUrl());
    }

    @Test
    public void serverDownOrUnsetGivesOnErrorThenEnd() {
        server.stop();
        // After stop() the request fails: the recorder keeps null data but still gets an error
        // message and end.
        Recorder<List<CatagoryBean>> down = result(presenter.getApi().getCategories());
        assertNull(down.data);
        assertNotNull(down.error);
        assertTrue(down.ended);

        // No server stored: the failure to make its address comes to onError, not to the caller.
        NewDTVApp.sharedPreferences.edit().remove("epgip").commit();
        NewDTVApp.epgUrl = "";
        NewDTVApp.epgServerList = null;
        Recorder<List<LiveChannel>> unset = result(presenter.getApi().getChannels());
        assertNotNull(unset.error);
        assertTrue(unset.ended);
    }

    /**
     * Blocks until the request ends, or until Recorder.await's ten-second limit fails the test;
     * the false passed to request is kept as it stands.
     */
    private <T> Recorder<T> result(Observable<T> observable) {
        Recorder<T> recorder = new Recorder<>();
        presenter.request(observable, recorder, false);
        recorder.await();
        return recorder;
    }

    /** Records a request's callbacks; they come on the main looper. */
    public static class Recorder<T> implements PresenterCallback<T> {
        /**
         * Each field keeps its default until its own callback runs, so null data with an error set
         * means only onError came.
         */
        public T data;
        public String error;
        public boolean ended;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onError(String message) {
            error = message;
        }

        @Override
        public void end() {
            ended = true;
        }

        public void await() {
            // Waits at most 10,000 ms. Each pass idles the main looper so queued callbacks run,
            // then sleeps 10 ms so background work can progress.
            long deadline = System.currentTimeMillis() + 10000;
            while (!ended && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("the request ended", ended);
        }
    }
}
