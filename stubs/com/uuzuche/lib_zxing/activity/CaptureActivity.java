package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the camera scanner of lib_zxing (not served). The camera, a device, is replaced by
 * an image source: the frame is the file FRAME_FILE in the app's files folder. It is decoded with
 * zxing core and the result handed back as the library does: result_type 1 with result_string, or
 * result_type 2 when nothing decodes.
 */
public class CaptureActivity extends Activity {
    public static final String FRAME_FILE = "camera_frame.png";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        String text = decode();
        if (text != null) {
            bundle.putInt("result_type", RESULT_SUCCESS);
            bundle.putString("result_string", text);
        } else {
            bundle.putInt("result_type", RESULT_FAILED);
            bundle.putString("result_string", "");
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    private String decode() {
        Bitmap frame = BitmapFactory.decodeFile(getFileStreamPath(FRAME_FILE).getAbsolutePath());
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(bitmap).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
