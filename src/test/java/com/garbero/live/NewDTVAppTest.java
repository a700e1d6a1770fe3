package com.garbero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewDTVAppTest {
    @Test
    public void startSetsUpTheApp() {
        NewDTVApp app = (NewDTVApp) RuntimeEnvironment.getApplication();
        assertEquals(app, NewDTVApp.getInstance());
        assertNotNull(NewDTVApp.sharedPreferences);
    }
}
