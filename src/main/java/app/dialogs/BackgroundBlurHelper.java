/*
 * Makes a blurred copy of the current activity window and fades it in or out on an ImageView.
 * showBlurredBackground captures the decor view at half size, blurs it with RenderScript, scales
 * it back up and starts a fade-in. captureScreen must run before the rescale because it sets the
 * static width and height that the rescale reads. Fades run on a new background thread that hands
 * each alpha step to the UI thread, and the fade-out ends by sending message 0 to the given
 * handler.
 */
package app.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import util.ThreadUtil;

public class BackgroundBlurHelper {
    /**
     * Size of the latest capture, shared between captureScreen and showBlurredBackground; width
     * carries 10 extra pixels.
     */
    private static int width, height;

    public static void fadeImage(boolean fadeIn, ImageView imageView, Handler handler) {
        Thread anim = fadeIn ? new Thread(new Runnable() {
            @Override
            public void run() {
                // Alpha steps by 5 from 0 to 255, which is 52 steps 4 ms apart, so the fade lasts
                // about 0.2 s plus scheduling time.
                for (int i = 0; i < 256; i += 5) {
                    setImageAlphaOnUi(i, imageView);
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) : new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 255; i >= 0; i -= 5) {
                    setImageAlphaOnUi(i, imageView);
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Only the fade-out signals the handler, and it does so after the step that sets
                // alpha 0 has been requested.
                handler.sendEmptyMessage(0);
            }
        });
        anim.start();
    }

    public static Bitmap blurBitmap(Bitmap bitmap, Activity context) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);
        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        final Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);

        // The 10 px radius applies to the half-size capture, so once the result is scaled back up
        // the blur looks about twice as wide.
        blurScript.setRadius(10f);

        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        // The context is destroyed only after the result has been copied into outBitmap.
        rs.destroy();
        return outBitmap;
    }

    private static Bitmap captureScreen(Activity context) {
        // Destroying the old cache before enabling it makes getDrawingCache redraw the current
        // contents instead of returning an earlier bitmap.
        context.getWindow().getDecorView().destroyDrawingCache();
        context.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap screenshotBitmap = context.getWindow().getDecorView().getDrawingCache();
        // Example: a 1920x1080 window gives width 1930, height 1080 and a 965x540 capture.
        width = screenshotBitmap.getWidth() + 10;
        height = screenshotBitmap.getHeight();

        return Bitmap.createScaledBitmap(screenshotBitmap, width / 2, height / 2, false);
    }

    public static void showBlurredBackground(Activity context, ImageView imageView, Handler handler) {
        Bitmap blurredScreenshot = blurBitmap(captureScreen(context), context);
        Bitmap full = Bitmap.createScaledBitmap(blurredScreenshot, width, height, false);
        imageView.setImageBitmap(full);
        imageView.setVisibility(View.VISIBLE);
        fadeImage(true, imageView, handler);
    }

    /**
     * The alpha change goes through ThreadUtil.runOnUiThread because fadeImage calls this method
     * from its worker thread, and the ImageView must be changed on the UI thread.
     */
    public static void setImageAlphaOnUi(final int alpha, final ImageView imageView) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageAlpha(alpha);
            }
        });

    }

}
