/*
 * Drives MoviePlayActivity under Robolectric with a real IjkMediaPlayer behind it. start binds the
 * player message service, launches the activity with the programme bundled as "epg" inside the
 * "data" extra, and fires the surface callbacks so that the player gets built. Tests then pump the
 * main looper, often together with real sleeps because the player ticks on real time, and send
 * remote keys through dispatchKeyEvent with an advancing event time. Saved positions live in the
 * LitePal Links table, keyed by the programme's epg id, and several tests read them back after
 * BACK. tearDown destroys the activity only when it was given a programme, then destroys the
 * service and calls stop(1) and stop(2) on the ukingjnic instance.
 */
package com.garbero.live.cx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branenor.moudle.VideoPlayer;
import com.branenor.udppush.BraneNorPlayerMessageService;
import com.branenor.ukingmodule.ukingjnic;
import com.garbero.live.R;
import com.garbero.live.bean.LiveEpg;
import com.garbero.live.db.Links;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The catch-up player started with a programme as the channel browser starts it, playing the
 * middleware stand-in's one-minute clip of the programme's media code.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MoviePlayActivity> controller;
    private MoviePlayActivity activity;
    /**
     * Event time of the next key. The activity sees gaps between keys only through this value, so
     * tests add to it to model a pause, as oneTwoThreeTwiceShowsTheHud does with 1000.
     */
    private long keyTime = 100_000;
    /**
     * True when start got a programme. tearDown destroys the controller only then, because the
     * test without a programme destroys it itself.
     */
    private boolean playing;
    /**
     * Kept so that tearDown can destroy the service that start created.
     */
    private ServiceController<BraneNorPlayerMessageService> service;

    private static LiveEpg programme() {
        LiveEpg epg = new LiveEpg();
        epg.setEpg_id(9001);
        epg.setChannel_id(7);
        epg.setChannel_title("RTP 1");
        epg.setEpg_title("Telejornal");
        epg.setMedia_code("tj9001");
        return epg;
    }

    private void start(LiveEpg epg) {
        service = Robolectric.buildService(BraneNorPlayerMessageService.class).create();
        // Makes the activity's bindService to this component receive the binder from onBind;
        // without this the binding would get no service.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, BraneNorPlayerMessageService.class), service.get().onBind(null));
        Bundle data = new Bundle();
        // A null epg leaves the bundle empty, which is how aMissingProgrammeShowsTheLoadError
        // reaches the load error.
        if (epg != null) {
            data.putParcelable("epg", epg);
        }
        controller = Robolectric.buildActivity(MoviePlayActivity.class,
                new Intent(context, MoviePlayActivity.class).putExtra("data", data)).setup();
        activity = controller.get();
        playing = epg != null;
        // Robolectric makes no surface by itself; the player is made once it exists.
        SurfaceView surface = activity.findViewById(R.id.VideoView);
        // The callbacks are copied first, so a callback that adds or removes callbacks inside
        // surfaceCreated cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    /**
     * Gives up after 10 s of wall time. Each round sleeps 10 ms of real time for the player's
     * threads, then runs whatever they posted to the main looper.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void awaitPrepared() throws InterruptedException {
        // The length label reads 00:01:00 only once the player is prepared and knows the clip
        // lasts a minute.
        await(() -> text(R.id.tv_progress_timelong).equals("00:01:00"));
    }

    /** Plays on to the progress tick of the second; the player ticks at most once a real second. */
    private void playTo(int seconds) throws Exception {
        String shown = MoviePlayActivity.formatTime(seconds);
        // Example: playTo(12) from position 0 idles 12000 - 500 - 0 = 11500 ms of looper time,
        // stopping half a second short so that the last tick must come from the loop below. The
        // real 1 s sleep lets the player's clock catch up before the loop runs one task at a time
        // until the label reads 00:00:12.
        shadowOf(Looper.getMainLooper()).idleFor(seconds * 1000L - 500 - position(), TimeUnit.MILLISECONDS);
        Thread.sleep(1000);
        // Robolectric's SystemClock moves only as the paused looper runs delayed tasks, so this 2
        // s bound is counted in looper time.
        long end = SystemClock.uptimeMillis() + 2000;
        while (!text(R.id.tv_progress_timepass).equals(shown)) {
            assertTrue(SystemClock.uptimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void key(int action, int keyCode) {
        // Down time and event time are both keyTime, with a repeat count of 0.
        activity.dispatchKeyEvent(new KeyEvent(keyTime, keyTime, action, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            // 300 ms between presses stays below the one-second pause that breaks the 1-2-3 key
            // sequence.
            keyTime += 300;
            key(KeyEvent.ACTION_DOWN, keyCode);
            key(KeyEvent.ACTION_UP, keyCode);
        }
    }

    private IjkMediaPlayer mediaPlayer() throws Exception {
        // Reads the private player field to reach the IjkMediaPlayer, whose real position and play
        // state the assertions check.
        Field player = MoviePlayActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        return ((VideoPlayer) player.get(activity)).getMediaPlayer();
    }

    private long position() throws Exception {
        return mediaPlayer().getCurrentPosition();
    }

    @After
    public void tearDown() {
        if (playing) {
            // Pause, stop and destroy, in lifecycle order, so the activity gets to release its
            // player.
            controller.pause().stop().destroy();
        }
        service.destroy();
        ukingjnic.getInstance().stop(1);
        ukingjnic.getInstance().stop(2);
    }

    @Test
    public void playsTheProgrammeAndShowsItsTitlesAndLengthOncePrepared() throws Exception {
        start(programme());
        awaitPrepared();
        assertEquals("RTP 1", text(R.id.tv_videoName));
        assertEquals("Telejornal", text(R.id.tv_videoNum));
        assertTrue(mediaPlayer().isPlaying());
        assertNull(ShadowDialog.getLatestDialog());

        playTo(12);
        // 12 s of 60 is a fifth of the bar's 10000.
        assertEquals(2000, ((SeekBar) activity.findViewById(R.id.sb_progress)).getProgress(), 166);
        // The panels hide 3 s after the start.
        assertEquals(View.GONE, visibility(R.id.rl_progress));
    }

    @Test
    public void aSavedPositionOffersToContinueAndPlaysOnItsOwnAfterTheCountdown() throws Exception {
        Links saved = new Links();
        saved.setContentId(9001);
        saved.setRecordTime(30_000);
        // Content id 9001 is programme()'s epg id, so the activity finds this 30 s record and asks
        // whether to continue before it plays.
        saved.save();

        start(programme());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The 30_000 ms record is shown as 00:00:30 after the playDate text.
        assertEquals(context.getString(R.string.playDate) + "00:00:30",
                ((TextView) dialog.findViewById(R.id.tv_play_date)).getText().toString());
        // Nothing plays while the dialog counts down.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(text(R.id.tv_progress_timelong).equals("00:01:00"));
        // The countdown on the continue button has to reach (3) before anything is prepared.
        await(() -> ((TextView) dialog.findViewById(R.id.btn_play_continue)).getText().toString()
                .equals(context.getString(R.string.play_continue) + "(3)"));

        awaitPrepared();
        assertFalse(dialog.isShowing());
        assertEquals(context.getString(R.string.play_continue) + "(0)",
                ((TextView) dialog.findViewById(R.id.btn_play_continue)).getText().toString());
        // Continuing by itself seeks to the saved 30 s, and 30 of 60 s puts the bar at 5000 of its
        // 10000.
        assertEquals(30_000, position(), 300);
        assertEquals(5000, ((SeekBar) activity.findViewById(R.id.sb_progress)).getProgress());
    }

    @Test
    public void rightAndLeftMoveTheBarAndSeekOnRelease() throws Exception {
        start(programme());
        awaitPrepared();
        SeekBar bar = activity.findViewById(R.id.sb_progress);
        // Twenty RIGHT downs with no UP move the bar 50 each, so 20 × 50 = 1000, while the player
        // still stays near the start because the seek waits for the release.
        for (int i = 0; i < 20; i++) {
            keyTime += 300;
            key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(1000, bar.getProgress());
        assertEquals(View.VISIBLE, visibility(R.id.ll_play_control));
        assertTrue(position() < 3000);

        // Releasing seeks to the bar: 1000 / 10000 × 60 s = 6 s.
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Bar 1000 of 10000 of a 60 s clip.
        assertEquals(6000, position(), 300);

        // Four LEFT downs take the bar back to 1000 − 4 × 50 = 800, and after the release 800 /
        // 10000 × 60 s = 4.8 s.
        for (int i = 0; i < 4; i++) {
            keyTime += 300;
            key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(800, bar.getProgress());
        assertEquals(4800, position(), 300);
    }

    @Test
    public void afterASeekTheBarMovesOnCentrePausesAndBackSavesTheNewPlace() throws Exception {
        start(programme());
        awaitPrepared();
        for (int i = 0; i < 20; i++) {
            keyTime += 300;
            key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        // From 6 s on: the bar and the time move on (ticks come at most once a real second).
        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertTrue(text(R.id.tv_progress_timepass).compareTo("00:00:08") >= 0);
        assertTrue(((SeekBar) activity.findViewById(R.id.sb_progress)).getProgress() > 1300);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(mediaPlayer().isPlaying());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(mediaPlayer().isPlaying());
        long at = position();
        // Up to three BACK presses, because the first may only hide the panels. The saved time
        // must be within a second of the position read before closing.
        for (int i = 0; !activity.isFinishing(); i++) {
            assertTrue(i < 3);
            press(KeyEvent.KEYCODE_BACK);
        }
        assertEquals(at, Links.select(programme()).getRecordTime(), 1000);
    }

    @Test
    public void fromTheStartPlaysFromZeroAndContinueFromTheSavedPlace() throws Exception {
        // Runs both choices in one test. The first round closes its activity and service itself,
        // and the second is left to tearDown.
        for (boolean fromStart : new boolean[] {true, false}) {
            // Reuses the row saved in the first round, so the second round updates that row
            // instead of adding another one for content id 9001.
            Links saved = Links.select(programme()) != null ? Links.select(programme()) : new Links();
            saved.setContentId(9001);
            saved.setRecordTime(30_000);
            saved.save();
            start(programme());
            ShadowDialog.getLatestDialog().findViewById(fromStart ? R.id.btn_toPlay : R.id.btn_play_continue).performClick();
            awaitPrepared();
            assertEquals(fromStart ? 0 : 30_000, position(), 2000);
            if (fromStart) {
                // Choosing to start over resets the saved time to 0 at once.
                assertEquals(0, Links.select(programme()).getRecordTime());
                controller.pause().stop().destroy();
                service.destroy();
            }
        }
    }

    @Test
    public void centrePausesAndResumes() throws Exception {
        start(programme());
        awaitPrepared();
        // CENTRE pauses and shows the state icon; the second CENTRE resumes and hides it again.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, visibility(R.id.iv_progress_state));

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(View.GONE, visibility(R.id.iv_progress_state));
    }

    @Test
    public void backFirstHidesThePanelsThenSavesThePositionAndCloses() throws Exception {
        start(programme());
        awaitPrepared();
        // 45 s of 60 is past the end prompt but not within 10 s of the end.
        playTo(45);
        // The panels hid 3 s after the start, so MENU brings them back first.
        press(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, visibility(R.id.rl_progress));

        // The first BACK only hides the panels and title. The second BACK saves and closes.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, visibility(R.id.rl_progress));
        assertEquals(View.GONE, visibility(R.id.ll_play_title));
        assertFalse(activity.isFinishing());

        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        Links links = Links.select(programme());
        // 45 s is saved in milliseconds, so dividing by 1000 gives 45. The album id is 7 because
        // programme() set channel_id to 7.
        assertEquals(45, links.getRecordTime() / 1000);
        assertEquals(0, links.getIsPalyfinsh());
        assertEquals(7, links.getAlbumId());
    }

    @Test
    public void aPositionWithinTenSecondsOfTheEndIsSavedAsFinished() throws Exception {
        start(programme());
        awaitPrepared();
        // 50 s of a 60 s clip leaves 10 s to the end.
        playTo(50);
        // The last 20 s show the end prompt.
        assertEquals(View.VISIBLE, visibility(R.id.next_play_promptlayout));
        press(KeyEvent.KEYCODE_BACK);
        Links links = Links.select(programme());
        // A finished record keeps no position, so its time is stored as 0.
        assertEquals(1, links.getIsPalyfinsh());
        assertEquals(0, links.getRecordTime());
    }

    @Test
    public void volumeKeysShowTheVolumeToast() throws Exception {
        start(programme());
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume set to 5 so that VOLUME_UP makes it 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        View toast = ShadowToast.getLatestToast().getView();
        assertNotNull(toast.findViewById(R.id.pb_voice));
        assertEquals(View.GONE, visibility(R.id.iv_mute_voice));

        // At volume 0 the mute icon shows too.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // One toast per volume key, so two in all. Pressed from volume 0, the mute icon shows.
        press(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, visibility(R.id.iv_mute_voice));
    }

    @Test
    public void oneTwoThreeTwiceShowsTheHud() throws Exception {
        start(programme());
        // After 1 and 2, the extra 1000 ms plus press's own 300 ms put 1300 ms before the 3, which
        // breaks the sequence. The following 1, 2, 3 is then only the first run, so the HUD stays
        // hidden.
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2);
        // A pause of a second or more breaks the sequence.
        keyTime += 1000;
        press(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3);
        assertEquals(View.GONE, visibility(R.id.hud_view));

        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3);
        // The second full run, with its keys 300 ms apart, shows the HUD.
        assertEquals(View.VISIBLE, visibility(R.id.hud_view));
    }

    @Test
    public void aMissingProgrammeShowsTheLoadError() {
        // With no programme, the load error toast shows and the title stays empty.
        start(null);
        assertEquals(context.getString(R.string.film_load_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tv_videoName));
        // Left with BACK, it closes.
        press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        // playing is false here, so tearDown skips this and the test destroys the activity itself.
        controller.pause().stop().destroy();
    }
}
