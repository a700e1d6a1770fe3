/*
 * Hosts the whole app under Robolectric for a wall-clock period. run registers the message
 * service's binder for bindService and starts the stub servers. It then loops every 50 ms: it
 * advances the main looper, draws the current window, completes the splash clip, and switches to
 * each newly started activity. launch builds each activity through setup and gives its
 * SurfaceViews a surface. screenshot lays the decor view out at 1280 by 720, paints the latest
 * showing dialog centred on top, and writes the result as a PNG.
 */
package com.garbero.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.branenor.udppush.BraneNorPlayerMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import content.ContentServer;
import licence.LicenceServer;
import net.RequestHelper;

/**
 * The start: Robolectric hosts the app. Runs the launcher (or -Dapp.activity=<class>) for
 * -Dapp.seconds, follows the activities it starts, prints the log and toasts, and saves the
 * screen with its top dialog as target/screen-N.png as each screen is left, and at the end as
 * target/screen.png. -Dapp.acode=<code> stores an activation code
 * first. The licence and content servers of stubs/ listen on loopback, and "epgip" points at the
 * content server. Left out of the test command (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class AppRunner {
    /**
     * Once this much time has passed since the current screen started, the splash VideoView is
     * told it completed.
     */
    private static final long SPLASH_CLIP_MS = 2000;

    @Test
    public void run() throws Exception {
        // Log output goes to stdout alongside the START, TOAST and SCREEN lines.
        ShadowLog.stream = System.out;
        // As a device's system does for bindService: the player's message service is created and hands out its binder.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Registers the created service's binder, so a bindService call for that component
        // connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, BraneNorPlayerMessageService.class),
                Robolectric.buildService(BraneNorPlayerMessageService.class).create().get().onBind(new Intent()));
        LicenceServer licence = new LicenceServer();
        // Points the request helper at the licence stub's loopback port before any screen starts.
        RequestHelper.port = licence.port();
        ContentServer content = new ContentServer();
        content.useInApp();
        String acode = System.getProperty("app.acode");
        if (acode != null) {
            // commit writes synchronously, so the code is stored before the first screen reads it.
            NewDTVApp.sharedPreferences.edit().putString("acode", acode).commit();
        }
        String start = System.getProperty("app.activity", "com.garbero.live.module.welcome.SplashActivity");
        ActivityController<? extends Activity> current = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), start));
        long startedAt = System.currentTimeMillis();
        // The property is in seconds and defaults to 10.
        long end = startedAt + 1000 * Long.getLong("app.seconds", 10);
        String lastToast = null;
        int screens = 0;
        // A 1 by 1 canvas: drawing only has to run so animations advance, and the picture is
        // thrown away.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // The real sleep gives background threads time; idleFor then advances the looper clock
            // by the same 50 ms so posted delays come due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The host draws its frames, so the screen's animations (the sliding menu) move on.
            current.get().getWindow().getDecorView().draw(frame);
            // findViewById gives null on screens without that id, and the instanceof check then
            // skips the clip.
            View clip = current.get().findViewById(R.id.splash_video);
            // The host plays the splash clip: it completes once its length has passed.
            if (clip instanceof VideoView && System.currentTimeMillis() - startedAt > SPLASH_CLIP_MS) {
                // The listener is called with a null player, on every pass after 2 s for as long
                // as the screen shows the clip.
                shadowOf((VideoView) clip).getOnCompletionListener().onCompletion(null);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            // A toast is printed only when its text changes, so the same latest toast is not
            // repeated on every pass.
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("TOAST: " + toast);
                lastToast = toast;
            }
            // Each started intent is taken once; an intent with no component is consumed and
            // ignored.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("START: " + next.getComponent().getClassName());
                // Saves the screen being left; numbering starts at 1.
                screenshot(current.get(), "target/screen-" + ++screens + ".png");
                // A screen that is not finishing stays built, as on a back stack; only finishing
                // screens go through pause, stop and destroy.
                if (current.get().isFinishing()) {
                    current.pause().stop().destroy();
                }
                current = launch(next);
                // Resets the start time the splash timer measures from.
                startedAt = System.currentTimeMillis();
            }
        }
        screenshot(current.get(), "target/screen.png");
        licence.stop();
        content.stop();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // Class.forName throws for an unknown class name; the cast itself is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        createSurfaces(controller.get().getWindow().getDecorView());
        return controller;
    }

    /** The host gives each SurfaceView its surface, as a device's window manager would. */
    private static void createSurfaces(View view) {
        // Depth-first walk of the view tree; every callback registered on a SurfaceView's fake
        // holder gets surfaceCreated.
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Matches the 1280 by 720 dp mdpi configuration, where one dp is one pixel.
        int width = 1280, height = 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(screen, canvas, width, height);
        // Only the most recent dialog is drawn, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog take its own size up to the screen's. For example, a 400 by
            // 200 dialog is shifted by 440 and 260 to centre it.
            top.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            canvas.translate((width - top.getMeasuredWidth()) / 2f, (height - top.getMeasuredHeight()) / 2f);
            draw(top, canvas, top.getMeasuredWidth(), top.getMeasuredHeight());
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN: " + path + " (" + activity.getClass().getSimpleName() + ")");
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        // Exact measure and layout at the given size, so the view is drawn at that size whatever
        // layout its window gave it.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }
}
