/*
 * Tests NewDTVApp's start-up and its EPG server settings under Robolectric. setUp resets the
 * static epgUrl and epgServerList, which would otherwise carry over from one test to the next. The
 * tests store encrypted values in the app's preferences and read them back through the static
 * getters and fields.
 */
package com.garbero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import util.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

import util.AppInfo;
import util.AppPrefs;
import org.xutils.HttpConfig;
import util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class NewDTVAppTest {
    /**
     * Key given to CryptoUtils.encrypt for the values the app reads back decrypted.
     */
    private static final String KEY = "<encryption-key>";
    private NewDTVApp app;

    @Before
    public void setUp() {
        // The cast holds because Robolectric's application here is a NewDTVApp.
        app = (NewDTVApp) RuntimeEnvironment.getApplication();
        NewDTVApp.epgUrl = "";
        NewDTVApp.epgServerList = null;
    }

    @Test
    public void startSetsUpTheApp() {
        assertSame(app, NewDTVApp.getInstance());
        assertSame(app, AppContext.getInstance().getContext());
        assertSame(app, HttpConfig.app());
        assertEquals(AppInfo.getVersionName(), AppPrefs.getPrefs().getString("VERSION_NAME", null));
        app.getSharedPreferences("newdtv_config", Context.MODE_PRIVATE).edit().putString("probe", "x").commit();
        // A value written to the "newdtv_config" file shows up through the static
        // sharedPreferences, so both are the same file.
        assertEquals("x", NewDTVApp.sharedPreferences.getString("probe", null));

        // The next start loads the stored auth string.
        NewDTVApp.sharedPreferences.edit().putString("authString", CryptoUtils.encrypt("auth-1", KEY)).commit();
        NewDTVApp next = new TestNewDTVApp();
        // attach is invoked by reflection to give the new instance the running app's base context
        // before onCreate, as the framework would.
        ReflectionHelpers.callInstanceMethod(Application.class, next, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
        next.onCreate();
        // getToken gives the decrypted authString, which shows onCreate loaded it.
        assertEquals("auth-1", next.getToken());
    }

    @Test
    public void databaseIsWipedOnlyWhenTheStoredVersionDiffers() {
        app.openOrCreateDatabase("NewLive3.db", Context.MODE_PRIVATE, null).close();
        // The stored version equals the current one here, so onCreate keeps the database.
        app.onCreate();
        assertTrue("same version keeps the database", app.getDatabasePath("NewLive3.db").exists());

        // A different stored version makes the next onCreate delete the database and store the
        // current version.
        AppPrefs.getPrefs().edit().putString("VERSION_NAME", "0.9").commit();
        app.onCreate();
        assertFalse(app.getDatabasePath("NewLive3.db").exists());
        assertEquals(AppInfo.getVersionName(), AppPrefs.getPrefs().getString("VERSION_NAME", null));
    }

    @Test
    public void epgServersComeFromTheStoredEncryptedSetting() {
        NewDTVApp.sharedPreferences.edit().putString("epgip", CryptoUtils.encrypt("http://a/,http://b/,", KEY)).commit();
        // getEpgUrl decrypts epgip, splits it on commas, keeps the non-empty entries and returns
        // the first one; the trailing comma adds no entry.
        assertEquals("http://a/", NewDTVApp.getEpgUrl());
        assertEquals(Arrays.asList("http://a/", "http://b/"), NewDTVApp.epgServerList);

        // With epgUrl cleared, refreshEpgServer sets both epgUrl and currentEpgServer to the first
        // listed server.
        NewDTVApp.epgUrl = "";
        NewDTVApp.refreshEpgServer();
        assertEquals("http://a/", NewDTVApp.epgUrl);
        assertEquals("http://a/", NewDTVApp.currentEpgServer);

        NewDTVApp.refreshEpgServer();
        assertEquals("an existing URL is kept", "http://a/", NewDTVApp.currentEpgServer);
    }

    @Test
    public void parseSkipsEmptyEntriesAndFailsWithoutServers() {
        // The empty middle entry is dropped.
        NewDTVApp.parseEpgServers("a,,b");
        assertEquals(Arrays.asList("a", "b"), NewDTVApp.epgServerList);

        NewDTVApp.epgServerList = null;
        NewDTVApp.parseEpgServers(",,");
        // With no non-empty entry, epgUrl takes the raw input unchanged.
        assertEquals(",,", NewDTVApp.epgUrl);

        NewDTVApp.epgUrl = "";
        NewDTVApp.epgServerList = null;
        NewDTVApp.sharedPreferences.edit().putString("epgip", CryptoUtils.encrypt(",,", KEY)).commit();
        try {
            // Through getEpgUrl, the same all-empty list throws IllegalArgumentException.
            NewDTVApp.getEpgUrl();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
