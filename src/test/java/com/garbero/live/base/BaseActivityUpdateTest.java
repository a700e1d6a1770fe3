/*
 * Tests BaseActivity's update check and its speaker-command receivers. Each test writes apps.json
 * for the AppInfoServer stub, whose loopback port is made the default HTTP proxy, so requests for
 * appserver.example reach the stub. Creating a CheckedActivity starts a check whose results land
 * in its lists, and await polls the main looper until the expected count arrives. The static
 * pendingVersionCode, updatePending and updateMode are reset first so one test's check cannot leak
 * into the next.
 */
package com.garbero.live.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garbero.live.mvp.bean.ApkInfoItem;

import appserver.AppInfoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityUpdateTest {
    /** A screen that keeps what its checker reported. */
    public static class CheckedActivity extends BaseActivity {
        /**
         * Each versionInfo passed to onUpdateChecked, recorded after BaseActivity's own handling.
         */
        final List<ApkInfoItem> checked = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();
        /**
         * The thread each failure was reported on.
         */
        final List<Thread> failedOn = new ArrayList<>();
        final List<String> commands = new ArrayList<>();

        @Override
        public void onUpdateChecked(ApkInfoItem versionInfo, int mode) {
            super.onUpdateChecked(versionInfo, mode);
            checked.add(versionInfo);
        }

        @Override
        public void onCheckFailed(String reason, int retryCount) {
            super.onCheckFailed(reason, retryCount);
            failedOn.add(Thread.currentThread());
            failures.add(retryCount);
        }

        @Override
        protected void onSpeakerCommand(String action, String index) {
            // Only records the command; BaseActivity's handling is not called.
            commands.add(action + " " + index);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private AppInfoServer server;
    private ProxySelector proxySelector;

    @Before
    public void startServer() throws Exception {
        BaseActivity.pendingVersionCode = 0;
        BaseActivity.updatePending = false;
        BaseActivity.updateMode = 0;
        data = folder.newFile("apps.json");
        server = new AppInfoServer(data);
        // The app names appserver.example without a port: reach the stand-in as its HTTP proxy.
        proxySelector = ProxySelector.getDefault();
        // ProxySelector.of sends every request to the stub, whatever its host.
        ProxySelector.setDefault(ProxySelector.of(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port())));
    }

    @After
    public void stopServer() {
        ProxySelector.setDefault(proxySelector);
        server.stop();
    }

    /** The installed version is 1 (the manifest's versionCode). */
    private void serve(String versionCode, int mode) throws Exception {
        // JSON keyed by package, with versioncode as a string and update_mode as a number. For
        // example, serve("2", 0) offers version 2 in mode 0, which is newer than the installed 1.
        Files.write(data.toPath(), ("{\"com.garbero.live\":{\"versioncode\":\"" + versionCode
                + "\",\"apk_path\":\"http://appserver.example/live.apk\",\"update_mode\":" + mode + "}}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void await(List<?> results, int count) throws InterruptedException {
        // Up to 100 passes of 50 ms, about five seconds; the count must then match exactly, so an
        // extra result also fails.
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    private static void fiveMinutesPass() {
        // Advances the looper clock by five minutes so the delayed recheck comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
    }

    @Test
    public void newerVersionIsReportedAndRecordedByItsMode() throws Exception {
        serve("2", 0);
        CheckedActivity screen = Robolectric.buildActivity(CheckedActivity.class).create().get();
        await(screen.checked, 1);
        assertEquals("2", screen.checked.get(0).getVersioncode());
        // Mode 0 records the offered version as pending.
        assertEquals(2, BaseActivity.pendingVersionCode);

        // Modes 1 and 2 leave the pending version alone.
        serve("3", 1);
        CheckedActivity next = Robolectric.buildActivity(CheckedActivity.class).create().get();
        await(next.checked, 1);
        assertEquals(1, BaseActivity.updateMode);
        assertEquals(2, BaseActivity.pendingVersionCode);
        // The second request the stub saw carries the package name as its query.
        assertEquals("package=com.garbero.live", server.requests().get(1));
    }

    @Test
    public void olderVersionIsIgnoredAndCheckedAgainLater() throws Exception {
        serve("1", 0);
        CheckedActivity screen = Robolectric.buildActivity(CheckedActivity.class).create().get();
        await(screen.checked, 1);
        // Version 1 equals the installed one, so nothing becomes pending, yet the recheck below
        // still happens.
        assertEquals(0, BaseActivity.pendingVersionCode);

        fiveMinutesPass();
        await(screen.checked, 2);
        assertEquals(0, BaseActivity.pendingVersionCode);
    }

    @Test
    public void unknownPackageFailsAndIsRetriedLater() throws Exception {
        // No entry for the package, so the check fails.
        Files.write(data.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        CheckedActivity screen = Robolectric.buildActivity(CheckedActivity.class).create().get();
        await(screen.failures, 1);
        fiveMinutesPass();
        await(screen.failures, 2);
        // No successful check came in among the failures.
        assertEquals(0, screen.checked.size());

        // A server error is reported on the screen's thread too.
        Files.write(data.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        CheckedActivity next = Robolectric.buildActivity(CheckedActivity.class).create().get();
        await(next.failures, 1);
        // Under Robolectric the test thread is the main-looper thread, so the failure was
        // delivered on the screen's thread.
        assertSame(Thread.currentThread(), next.failedOn.get(0));
    }

    @Test
    public void speakerCommandsReachTheScreenAlsoAfterAPause() {
        ActivityController<CheckedActivity> controller = Robolectric.buildActivity(CheckedActivity.class).setup();
        // Pause then resume: the receivers must still be registered afterwards.
        controller.pause().resume();
        Intent play = new Intent("wonderfulvideohls.speaker.play").putExtra("action", "play").putExtra("PlayIndex", "3");
        controller.get().sendBroadcast(play);
        // The input broadcast with code 12 arrives as action "search" with index 12.
        controller.get().sendBroadcast(new Intent("wonderfulvideohls.speaker.input").putExtra("code", "12"));
        shadowOf(Looper.getMainLooper()).idle();
        // Commands are recorded in the order the broadcasts were sent.
        assertEquals(Arrays.asList("play 3", "search 12"), controller.get().commands);
    }
}
