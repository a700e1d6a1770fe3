/*
 * Subclass of the library capture activity that starts the QR scan.
 */
package com.garbero.live.cx.activity;

public  class CaptureActivity extends com.uuzuche.lib_zxing.activity.CaptureActivity {
}
