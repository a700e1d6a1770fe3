package app.live.channel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garbero.live.cx.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import content.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchBrowserTest {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ContentServer server = new ContentServer();
        server.useInApp();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { if (e.getKey().getName().contains("pool") || e.getKey().getName().contains("Rx")) { System.out.println("THREAD " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) System.out.println("   " + el); } }
        System.out.println("REQ " + server.requests());
        server.stop();
    }
}
