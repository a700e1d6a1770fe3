/*
 * Checks MainActivity's update check end to end against a local ContentServer. Each test rewrites
 * the server's JSON so its "update" entry carries a chosen versionCode, starts the activity, and
 * then pumps the main looper with real sleeps until the background work shows a result. A higher
 * code must lead to an APK download offered through a VIEW intent on the FileProvider, an equal
 * code must stop after the /update request, and a stopped server must show up as a toast naming
 * its address. serve sets the shared server field and the @After hook stops it.
 */
package com.garbero.live.cx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import content.ContentServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** MainActivity's update check against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set only by serve, so it stays null in a test that never calls it; stopServer checks for
     * that.
     */
    private ContentServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The stand-in's data with the update's versionCode set; the installed version is 1. */
    private void serve(int versionCode) throws Exception {
        // Starts from the shipped ContentServer.DATA so that every other entry of the served JSON
        // stays as it is and only update.versionCode changes.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(ContentServer.DATA),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("update").addProperty("versionCode", versionCode);
        // TemporaryFolder removes the file after each test, and newFile fails if the name already
        // exists, so serve can run only once per test.
        Path file = folder.newFile("content.json").toPath();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server = new ContentServer(file);
        server.useInApp();
    }

    /**
     * At most 200 rounds of 50 ms, about 10 s of wall time. The real sleep lets background threads
     * move on, and idle() then runs what they posted to the main looper. A timeout returns without
     * failing, so the assertion that follows reports it.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MainActivity start() {
        // Only create(), not setup(): the tests rely on onCreate alone to start the update check.
        return Robolectric.buildActivity(MainActivity.class).create().get();
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        serve(2);
        MainActivity activity = start();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.garbero.live.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/GarberoLivev1.0.apk"));
        // The installer finds the stored file through the app's FileProvider.
        try (Cursor stored = activity.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(stored.moveToFirst());
            // The size the provider reports must equal the APK file the server sends from
            // stubs/content/files, which shows the whole download was stored.
            assertEquals(Files.size(Paths.get("stubs/content/files/garbero-live.apk")),
                    stored.getLong(stored.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertTrue(server.requests().contains("/files/garbero-live.apk"));
    }

    @Test
    public void sameVersionStartsNothing() throws Exception {
        serve(1);
        MainActivity activity = start();
        // The decision not to download comes after the /update reply, so the fixed 20 further
        // rounds, about a second, give a wrongly started download time to show up.
        waitFor(() -> server.requests().contains("/update"));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests().contains("/update"));
        assertFalse(server.requests().contains("/files/garbero-live.apk"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsTheErrorAsToast() throws Exception {
        serve(2);
        // Stopped after serve, so the port is known but closed and the connection fails.
        server.stop();
        start();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first argument is the failure message, so a mismatch prints the toast that was
        // actually shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1:" + server.port()));
    }
}
