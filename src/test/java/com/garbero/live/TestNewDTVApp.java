package com.garbero.live;

/**
 * Robolectric uses this in place of NewDTVApp in tests: Robolectric ends every test with
 * onTerminate, whose System.exit would end the test run.
 */
public class TestNewDTVApp extends NewDTVApp {
    @Override
    public void onTerminate() {
    }
}
