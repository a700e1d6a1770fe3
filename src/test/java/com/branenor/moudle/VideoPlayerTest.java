/*
 * Exercises VideoPlayer under Robolectric against the ukingjnic middleware, which serves each
 * code's stream over HTTP on loopback. Middleware instance 2 serves live codes on 9997 and
 * instance 1 serves catch-up codes on 9998. Each test builds a player with newPlayer, gives it a
 * surface with createSurface and plays a code, then await polls the main looper until an event
 * code reaches the notify list or a message code reaches the message list. The HTTP status of a
 * code's URL shows whether its download runs: 200 while it does, 404 once it is stopped.
 */
package com.branenor.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.branenor.udppush.BraneNorPlayerMessageService;
import com.branenor.ukingmodule.ukingjnic;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * VideoPlayer made and driven as MainActivity (live) and MoviePlayActivity (catch-up) do, over the
 * middleware and renderer stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Notify-handler codes in arrival order; tests compare positions with indexOf and lastIndexOf.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Codes that reach the message handler, including numbers forwarded from UDP.
     */
    private final List<Integer> messages = new ArrayList<>();
    private SurfaceView surface;
    private VideoPlayer player;

    /** Like MainActivity's handler, the live one answers a player error with replay. */
    private VideoPlayer newPlayer(final boolean live) {
        // The callback runs on the main looper, so the lists fill only when a test idles it.
        // Returning false lets the handler's own handleMessage run as well.
        Handler notify = new Handler(Looper.getMainLooper(), msg -> {
            events.add(msg.what);
            // Only the live player retries. player is read when the message arrives, so it refers
            // to the instance assigned below.
            if (live && msg.what == 61700) {
                player.replay();
            }
            return false;
        });
        // This lambda returns the result of List.add, which is always true, so the message counts
        // as handled.
        Handler message = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
        surface = new SurfaceView(context);
        // In a layout, as the screens inflate it.
        new FrameLayout(context).addView(surface);
        // The fourth argument is null in every test here; the last argument selects live (true) or
        // catch-up (false).
        player = new VideoPlayer(context, surface, notify, null, message, live);
        return player;
    }

    /** Robolectric makes no surface by itself. */
    private void createSurface() {
        // The callback list is copied before iterating, so a callback that adds or removes
        // callbacks during surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private void await(List<Integer> list, int what) throws InterruptedException {
        // Five-second limit. Each pass sleeps 10 ms so background threads can work, then runs
        // pending main-looper messages, which is where the handler callbacks fill the lists.
        long end = System.currentTimeMillis() + 5000;
        while (!list.contains(what)) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " in " + list);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A refused connection throws here; disconnect in finally still runs.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.close();
        }
        // Stops both middleware instances even if a test started neither, so the next test finds
        // the ports free.
        ukingjnic.getInstance().stop(1);
        ukingjnic.getInstance().stop(2);
    }

    @Test
    public void playingACodeStartsItsDownloadAndReachesPrepared() throws Exception {
        newPlayer(true);
        createSurface();
        player.play("101");
        player.restartDownload();
        await(events, 61697);
        // The loading dialog shown on 61696 is dismissed by 61697.
        assertTrue(events.contains(61696));
        // lastIndexOf requires every 61696, including any caused by the restart, to come before
        // the first 61697.
        assertTrue(events.lastIndexOf(61696) < events.indexOf(61697));
        assertEquals(200, status("http://127.0.0.1:9997/101"));
        assertTrue(player.getMediaPlayer().isPlaying());
        await(events, 61705);
    }

    @Test
    public void switchingChannelsStopsThePreviousDownload() throws Exception {
        newPlayer(true);
        createSurface();
        player.play("101");
        await(events, 61697);
        // Cleared so the next await sees only the events for 102.
        events.clear();
        player.stop("101", true);
        player.play("102");
        player.restartDownload();
        await(events, 61697);
        // The 404 shows stop("101", true) ended the first download, and the 200 shows the second
        // one started.
        assertEquals(404, status("http://127.0.0.1:9997/101"));
        assertEquals(200, status("http://127.0.0.1:9997/102"));
    }

    @Test
    public void aPlayerErrorRetriesWithReplay() throws Exception {
        newPlayer(true);
        player.play("103");
        // The middleware goes away before the player opens the stream.
        ukingjnic.getInstance().stop(2);
        createSurface();
        await(events, 61697);
        // The error must come before prepared. The handler's replay restarts the download, which
        // the 200 below confirms.
        assertTrue(events.indexOf(61700) >= 0 && events.indexOf(61700) < events.indexOf(61697));
        // The completion that follows the error is not taken for the end of the film.
        assertFalse(events.contains(61703));
        assertEquals(200, status("http://127.0.0.1:9997/103"));
    }

    @Test
    public void aMiddlewareThatCannotStartReportsAnInvalidUrl() throws Exception {
        try (ServerSocket taken = new ServerSocket()) {
            // SO_REUSEADDR is set before bind, which is when it must be set to take effect.
            taken.setReuseAddress(true);
            // Holding loopback port 9997 keeps the middleware from binding it; try-with-resources
            // frees the port before tearDown.
            taken.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9997));
            newPlayer(true);
            player.play("104");
            // The await stays inside the try, so the port remains taken for the whole check.
            await(messages, 21010);
        }
    }

    @Test
    public void pauseAndResumeAsOnPauseAndOnResume() throws Exception {
        newPlayer(true);
        createSurface();
        player.play("105");
        await(events, 61697);
        // After prepared the player is playing, so this guard lets pause run.
        if (player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying()) {
            player.pause();
        }
        assertFalse(player.getMediaPlayer().isPlaying());
        if (!player.getMediaPlayer().isPlaying()) {
            player.resume();
        }
        assertTrue(player.getMediaPlayer().isPlaying());
    }

    @Test
    public void closeStopsTheDownloadAndUnregisters() throws Exception {
        // Catch-up player, so its download is served on 9998.
        newPlayer(false);
        createSurface();
        player.play("201");
        await(events, 61697);
        assertEquals(200, status("http://127.0.0.1:9998/201"));
        player.stop("201", true);
        player.close();
        // After stop and close, the code is no longer served and the media player has been
        // released.
        assertEquals(404, status("http://127.0.0.1:9998/201"));
        assertNull(player.getMediaPlayer());
        // A UDP-message broadcast after close must not reach the message handler, which shows
        // close unregistered its receiver.
        context.sendBroadcast(new Intent("com.branenor.ukingmodule.udpmessage").putExtra("udp_message", "7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(messages.contains(7));
        // A second close on an already closed player must not throw.
        player.close();

        // Built without a notify handler, it is closed all the same.
        surface = new SurfaceView(context);
        new FrameLayout(context).addView(surface);
        player = new VideoPlayer(context, surface, null, null, new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)), false);
        createSurface();
        // A surface alone gives the player a media player, without any play call.
        assertTrue(player.getMediaPlayer() != null);
        player.close();
        assertNull(player.getMediaPlayer());
        context.sendBroadcast(new Intent("com.branenor.ukingmodule.udpmessage").putExtra("udp_message", "8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(messages.contains(8));
    }

    @Test
    public void middlewareMessage1OpensItsUrl() throws Exception {
        newPlayer(false);
        createSurface();
        // Drives middleware instance 1 on port 9998 directly, with no play call on the player; the
        // player still reaches prepared.
        ukingjnic.getInstance().start(1, 9998, 0);
        ukingjnic.getInstance().startDownload(1, "301");
        await(events, 61697);
        // The stream served for 301 reports a duration of 60000 ms.
        assertEquals(60000, player.getMediaPlayer().getDuration());
    }

    @Test
    public void aUdpMessageReachesTheMessageHandler() throws Exception {
        newPlayer(false);
        ServiceController<BraneNorPlayerMessageService> service =
                Robolectric.buildService(BraneNorPlayerMessageService.class).create();
        try {
            // MoviePlayActivity's call on binding.
            ((BraneNorPlayerMessageService.PlayerBinder) service.get().onBind(new Intent())).getService().sendCommand(9998);
            // The port given to sendCommand arrives at the message handler as a message code.
            await(messages, 9998);
            // What VideoPlayer forwards to the local port for middleware messages 4 and 5.
            try (DatagramSocket socket = new DatagramSocket()) {
                byte[] data = "5".getBytes();
                // A raw datagram to loopback port 9997 carrying "5", which the handler then
                // receives as code 5.
                socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 9997));
            }
            await(messages, 5);
            // Nothing but a non-zero number is passed on.
            context.sendBroadcast(new Intent("com.branenor.ukingmodule.udpmessage").putExtra("udp_message", "x"));
            shadowOf(Looper.getMainLooper()).idle();
            // Only 9998 and 5 were received; the non-numeric broadcast added nothing.
            assertEquals(2, messages.size());
        } finally {
            // Destroyed in finally so the service does not outlive a failed await.
            service.destroy();
        }
    }
}
