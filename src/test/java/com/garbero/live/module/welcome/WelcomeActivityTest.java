/*
 * Runs WelcomeActivity against a local LicenceServer that is started before and stopped after each
 * test. Without a stored "acode" preference, the screen shows the device id and goes to
 * ActivatorActivity without any request. With a code, it tries each host, then shows the refusal
 * dialog and still opens the activator. The other tests call the result listeners directly with
 * empty replies, and drop the network to check the network dialog and its exit button.
 */
package com.garbero.live.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.garbero.live.NewDTVApp;
import com.garbero.live.R;
import com.garbero.live.cx.activity.ActivatorActivity;

import licence.LicenceServer;
import net.ActivateResponse;
import net.RegisterResponse;
import net.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.DeviceUtil;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private LicenceServer server;

    @Before
    public void startServer() throws Exception {
        server = new LicenceServer();
        // RequestHelper.port is static, so every request after this goes to this test's server.
        RequestHelper.port = server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the activity starts another one, or five seconds pass. */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. Null means nothing was started.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void withoutStoredCodeShowsDeviceIdAndOpensActivator() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String shown = ((TextView) welcome.findViewById(R.id.tvMac)).getText().toString();
        assertEquals("DeviceId:" + DeviceUtil.getDeviceId(welcome) + "\n", shown);
        assertEquals(ActivatorActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        // Without a stored code the screen never contacts the server.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void storedCodeIsRefusedOnEveryHostWithItsCode() throws Exception {
        // commit() writes the code at once, before the activity's onCreate reads it.
        NewDTVApp.sharedPreferences.edit().putString("acode", "ABCD12").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(((TextView) welcome.findViewById(R.id.tvMac)).getText().toString().endsWith("\nABCD12"));

        assertEquals(ActivatorActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        // two tries on the one address of each of the two host names
        assertEquals(4, server.requests().size());
        // The fourth and last request is for the second host name and carries the stored code.
        assertTrue(server.requests().get(3).startsWith("/activate?code=ABCD12&host=server2.example"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Falha na ativação: 1",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void repliesWithAnEmptyCodeAreRefusals() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Stopped before the listeners are called, so any retries they start get no reply.
        server.stop(); // the retries get no reply
        ActivateResponse activation = new ActivateResponse();
        // The responses are fresh objects with no fields set, so the message has nothing after the
        // colon.
        welcome.activateListener.onResult(activation);
        RegisterResponse registration = new RegisterResponse();
        welcome.registerListener.onResult(registration);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Falha na ativação: ",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void losingTheNetworkShowsTheNetworkDialog() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The broadcast reaches the activity's receiver
        // once the looper runs.
        shadowOf(manager).setActiveNetworkInfo(null);
        welcome.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit button both closes the dialog and finishes the activity.
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(!dialog.isShowing() && welcome.isFinishing());
    }
}
