/*
 * Drives ActivatorActivity against a local LicenceServer, and checks what it sends for a typed,
 * scanned or unbind code and what it shows for each reply. RequestHelper is pointed at that
 * server's port before a fresh activity is built for each test. Replies come back on background
 * threads, so the helpers sleep in 50 ms steps and idle the main looper in between, letting the
 * callbacks posted there run. awaitRequests waits for a given number of requests, and the tests
 * then read them from server.requests() in arrival order.
 */
package com.garbero.live.cx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.garbero.live.NewDTVApp;
import com.garbero.live.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import licence.LicenceServer;
import net.ActivateResponse;
import net.RegisterResponse;
import net.RequestHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivatorActivityTest {
    private LicenceServer server;
    private ActivatorActivity activity;

    @Before
    public void start() throws Exception {
        server = new LicenceServer();
        // Set before the activity is built so its requests reach this test's server.
        RequestHelper.port = server.port();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV remote
        activity = Robolectric.buildActivity(ActivatorActivity.class).setup().get();
        settle(300); // the first host name resolves in the background
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void settle(int ms) throws InterruptedException {
        // ms / 50 rounds down: settle(300) makes six steps, while anything under 50 makes none.
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the server has had n requests and the replies have been handled. */
    private void awaitRequests(int n) throws InterruptedException {
        // Gives up after 100 rounds of about 50 ms, roughly five seconds, and leaves the
        // assertions to report a short count.
        for (int i = 0; i < 100 && server.requests().size() < n; i++) {
            settle(50);
        }
        // A last pause so the reply to the final request is handled before the test asserts.
        settle(300);
    }

    @Test
    public void typedCodeIsNormalisedStoredAndSent() throws Exception {
        ((EditText) activity.findViewById(R.id.activator_input)).setText("ab-cd 12");
        activity.findViewById(R.id.activator_button).performClick();
        // The code is upper-cased and stripped of the dash and the space before it is stored under
        // acode.
        assertEquals("ABCD12", NewDTVApp.sharedPreferences.getString("acode", null));

        awaitRequests(3);
        // The server refuses, and the activity tries the first host's address three times.
        assertEquals("three tries on the address", 3, server.requests().size());
        assertTrue(server.requests().get(0).startsWith("/activate?code=ABCD12&host=host-one.example"));
        // The toast puts the server's message after the failure text, separated by a space.
        assertEquals(activity.getString(R.string.activate_fail) + " device not licensed", ShadowToast.getTextOfLatestToast());

        // Meanwhile the second host name resolved: the next activation tries both addresses.
        activity.findViewById(R.id.activator_button).performClick();
        // The second click adds six requests to the earlier three, and the ninth names the second
        // host.
        awaitRequests(9);
        assertEquals(9, server.requests().size());
        assertTrue(server.requests().get(8).startsWith("/activate?code=ABCD12&host=host-two.example"));
    }

    @Test
    public void repliesWithAnEmptyOrNonNumericCodeAreRetriedAsRefusals() throws Exception {
        // Sets the private field directly, so the callbacks can be fed replies without a click
        // first.
        ReflectionHelpers.setField(activity, "activationCode", "ABC");
        ActivateResponse activation = new ActivateResponse();
        // An empty activation code and a non-numeric registration code must each lead to another
        // request: first the activation again, then a login.
        activation.code = "";
        activity.activateCallback.onResult(activation);
        RegisterResponse registration = new RegisterResponse();
        registration.code = "x";
        activity.registerCallback.onResult(registration);
        awaitRequests(2);
        assertTrue(server.requests().get(0).startsWith("/activate?code=ABC&"));
        assertTrue(server.requests().get(1).startsWith("/login?"));
    }

    @Test
    public void unbindRefusesAnEmptyCodeAndSendsAGivenOne() throws Exception {
        activity.findViewById(R.id.ivUnbind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the field empty, pressing unbind only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.tvUnbind).performClick();
        assertEquals("Por favor insira o código de desamarração", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etCode)).setText("77");
        dialog.findViewById(R.id.tvUnbind).performClick();
        awaitRequests(1);
        // The entered code is sent with reset in front of it.
        assertTrue(server.requests().get(0).startsWith("/activate?code=reset77&mac="));
        // The server's reply to this request leads to the failure toast with code 1.
        assertEquals("Falha de desamarração Code:1", ShadowToast.getTextOfLatestToast());
    }

    /** The camera's frame for the scanner stand-in; lets the scan run through the host. */
    private void scan(Bitmap frame) throws Exception {
        try (FileOutputStream out = activity.openFileOutput("camera_frame.png", Activity.MODE_PRIVATE)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted beforehand so the click opens the scanner instead of asking for the permission,
        // which a later test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.active_scan).performClick();
        // The click starts CaptureActivity for a result, and the test builds that activity from
        // the same intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // Hands the scanner's result code and intent back to the activator by hand, since nothing
        // delivers results here.
        shadowOf(activity).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scannedQrCodeIsUsedAsTheCode() throws Exception {
        // Paints the QR matrix pixel by pixel, black where a module is set and white elsewhere, so
        // the frame carries QR-42.
        BitMatrix matrix = new QRCodeWriter().encode("QR-42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        scan(frame);
        assertEquals("QR-42", NewDTVApp.sharedPreferences.getString("acode", null));
        awaitRequests(1);
        assertTrue(server.requests().get(0).startsWith("/activate?code=QR-42&"));
    }

    @Test
    public void failedScanShowsItsToast() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // An all-white frame holds no code, so the scan fails.
        blank.eraseColor(0xFFFFFFFF);
        scan(blank);
        assertEquals("Falha na análise do código qr", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPermissionIsAskedAndItsRefusalShown() {
        activity.findViewById(R.id.active_scan).performClick();
        // Without the camera permission, the click asks for it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Delivering a refusal for the request must bring up the toast.
        activity.onRequestPermissionsResult(12312313, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("no permission for camera", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dpadMovesFocusBetweenInputAndButton() {
        View input = activity.findViewById(R.id.activator_input);
        View button = activity.findViewById(R.id.activator_button);
        input.requestFocus();
        shadowOf(activity).setCurrentFocus(input); // Robolectric's activity doesn't follow focus itself
        // DOWN from the input moves focus to the button, and UP moves it back.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(button.hasFocus());
        shadowOf(activity).setCurrentFocus(button);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(input.hasFocus());
    }
}
