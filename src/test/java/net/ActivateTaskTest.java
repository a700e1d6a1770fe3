/*
 * Starts a LicenceServer before each test and points RequestHelper.port at it. The tests then run
 * ActivateTask and RegisterTask and check both the response handed to the listener and the request
 * paths the server recorded. await polls up to 100 times, sleeping 50 ms and idling the main
 * looper so that a listener delivered there can run. It returns whatever is set at that point,
 * which is null if nothing arrived within about 5 s.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import licence.LicenceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import util.DeviceUtil;

@RunWith(RobolectricTestRunner.class)
public class ActivateTaskTest {
    private LicenceServer server;

    @Before
    public void startServer() throws Exception {
        server = new LicenceServer();
        // The static port must be set before any task executes.
        RequestHelper.port = server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    @Test
    public void activationAndLoginAreSentAndRefused() throws Exception {
        AtomicReference<ActivateResponse> activated = new AtomicReference<>();
        ActivateTask activate = new ActivateTask();
        activate.setListener(activated::set);
        activate.execute("ABCD12", "server1.example", "127.0.0.1");
        // Each await finishes before the next task starts, so the server records the activation at
        // index 0 and the login at index 1.
        assertEquals("1", await(activated).code);
        assertEquals("device not licensed", activated.get().info);

        AtomicReference<RegisterResponse> registered = new AtomicReference<>();
        RegisterTask register = new RegisterTask();
        register.setListener(registered::set);
        register.execute("", "server2.example", "127.0.0.1");
        assertEquals("1", await(registered).code);

        // The mac parameter is the device id, URL-encoded as UTF-8.
        String mac = java.net.URLEncoder.encode(DeviceUtil.getDeviceId(), "UTF-8");
        assertEquals("/activate?code=ABCD12&host=server1.example&mac=" + mac, server.requests().get(0));
        assertEquals("/login?uid=&host=server2.example&mac=" + mac, server.requests().get(1));
    }

    @Test
    public void unbindSendsResetCodeToTheHostName() throws Exception {
        AtomicReference<ActivateResponse> result = new AtomicReference<>();
        ActivateTask unbind = new ActivateTask();
        unbind.setListener(result::set);
        // Here the second argument goes out as mac and the third as code, and the request carries
        // no host parameter.
        unbind.execute("", "DEVICE1", "reset42", "host-one.example");
        await(result);
        assertEquals("/activate?code=reset42&mac=DEVICE1", server.requests().get(0));
    }

    @Test
    public void unreachableServerGivesNoResponse() throws Exception {
        // The server is stopped first, and the listener then receives null. done is set separately
        // because await treats null as not yet arrived.
        server.stop();
        AtomicReference<Boolean> done = new AtomicReference<>();
        AtomicReference<ActivateResponse> result = new AtomicReference<>();
        ActivateTask activate = new ActivateTask();
        activate.setListener(response -> {
            result.set(response);
            done.set(true);
        });
        activate.execute("ABCD12", "server1.example", "127.0.0.1");
        assertTrue(await(done));
        assertNull(result.get());
    }
}
