package com.garbero.live.cx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.garbero.live.NewDTVApp;
import com.garbero.live.R;

import licence.LicenceServer;
import net.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Run with no host name resolving (surefire's "offline" execution). */
@RunWith(RobolectricTestRunner.class)
public class ActivatorOfflineTest {
    @Test
    public void unresolvableHostsGiveNoRequest() throws Exception {
        LicenceServer server = new LicenceServer();
        RequestHelper.port = server.port();
        ActivatorActivity activity = Robolectric.buildActivity(ActivatorActivity.class).setup().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.activator_input)).setText("abc");
        activity.findViewById(R.id.activator_button).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ABC", NewDTVApp.sharedPreferences.getString("acode", null));
        assertTrue(server.requests().isEmpty());
        server.stop();
    }
}
