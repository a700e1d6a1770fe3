/*
 * Checks ActivatorActivity and WelcomeActivity when no licence host name resolves. A typed code is
 * still stored and nothing reaches the local server. A dialog that was shown is closed again, and
 * the network-error toast is shown instead. Failures arrive from background threads, so the tests
 * sleep for 300 ms, or poll in 100 ms steps, and idle the main looper to run what they post.
 */
package com.garbero.live.cx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.garbero.live.NewDTVApp;
import com.garbero.live.R;
import com.garbero.live.module.welcome.WelcomeActivity;

import licence.LicenceServer;
import net.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Run with no host name resolving (surefire's "offline" execution). */
@RunWith(RobolectricTestRunner.class)
public class ActivatorOfflineTest {
    @Test
    public void unresolvableHostsGiveNoRequest() throws Exception {
        LicenceServer server = new LicenceServer();
        // Pointing RequestHelper at the server makes the empty request list mean that no attempt
        // got through.
        RequestHelper.port = server.port();
        ActivatorActivity activity = Robolectric.buildActivity(ActivatorActivity.class).setup().get();
        // Gives the host lookups started with the activity time to fail before the click.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.activator_input)).setText("abc");
        activity.findViewById(R.id.activator_button).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The normalised code is stored even though no request could go out.
        assertEquals("ABC", NewDTVApp.sharedPreferences.getString("acode", null));
        assertTrue(server.requests().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.msg_neterror), ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    @Test
    public void startWithAStoredCodeTriesEachHostThenShowsTheNetworkError() throws Exception {
        // commit writes synchronously, so the code is in place before WelcomeActivity reads it.
        NewDTVApp.sharedPreferences.edit().putString("acode", "ABC").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polls at most 20 times at 100 ms, about two seconds, and stops at the first toast.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(welcome.getString(R.string.msg_neterror), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
