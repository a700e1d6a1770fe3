package com.garbero.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import licence.LicenceServer;
import net.RequestHelper;

/**
 * The start: Robolectric hosts the app. Runs the launcher (or -Dapp.activity=<class>) for
 * -Dapp.seconds, follows the activities it starts, prints the log and toasts, and saves the
 * screen with its top dialog as target/screen.png. -Dapp.acode=<code> stores an activation code
 * first. The servers of stubs/ listen on loopback. Left out of the test command (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private static final long SPLASH_CLIP_MS = 2000;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        LicenceServer licence = new LicenceServer();
        RequestHelper.port = licence.port();
        String acode = System.getProperty("app.acode");
        if (acode != null) {
            NewDTVApp.sharedPreferences.edit().putString("acode", acode).commit();
        }
        String start = System.getProperty("app.activity", "com.garbero.live.module.welcome.SplashActivity");
        ActivityController<? extends Activity> current = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), start));
        long startedAt = System.currentTimeMillis();
        long end = startedAt + 1000 * Long.getLong("app.seconds", 10);
        String lastToast = null;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View clip = current.get().findViewById(R.id.splash_video);
            // The host plays the splash clip: it completes once its length has passed.
            if (clip instanceof VideoView && System.currentTimeMillis() - startedAt > SPLASH_CLIP_MS) {
                shadowOf((VideoView) clip).getOnCompletionListener().onCompletion(null);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("TOAST: " + toast);
                lastToast = toast;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("START: " + next.getComponent().getClassName());
                if (current.get().isFinishing()) {
                    current.pause().stop().destroy();
                }
                current = launch(next);
                startedAt = System.currentTimeMillis();
            }
        }
        screenshot(current.get());
        licence.stop();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void screenshot(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        int width = 1280, height = 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(screen, canvas, width, height);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            top.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            canvas.translate((width - top.getMeasuredWidth()) / 2f, (height - top.getMeasuredHeight()) / 2f);
            draw(top, canvas, top.getMeasuredWidth(), top.getMeasuredHeight());
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN: target/screen.png (" + activity.getClass().getSimpleName() + ")");
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }
}
