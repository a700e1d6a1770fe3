/*
 * Checks the two storage layers: the LitePal Links table that holds playback records, and the
 * SQLite databases opened through XutilDb and DbUtils. The first test saves a record, finds it by
 * a programme's epg id, updates it and counts the rows. The second opens both databases and checks
 * their paths under the app's files folder, their settings and the folders' permissions.
 */
package com.garbero.live.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.garbero.live.NewDTVApp;
import com.garbero.live.bean.LiveEpg;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    @Test
    public void playbackRecordIsFoundByProgrammeAndItsTimeUpdated() {
        LiveEpg epg = new LiveEpg();
        epg.setEpg_id(4242);
        // Nothing has been saved for epg id 4242 in this test, so select returns null.
        assertNull(Links.select(epg));

        Links links = new Links();
        // select matches a record's content id against the programme's epg id.
        links.setContentId(epg.getEpg_id());
        links.setMeidiaName("Telejornal");
        links.setRecordTime(1000);
        assertTrue(links.save());

        Links found = Links.select(epg);
        assertEquals("Telejornal", found.getMeidiaName());
        found.setRecordTime(65000);
        found.update();

        assertEquals(65000, Links.select(epg).getRecordTime());
        // update changed the existing row, so there is still only one.
        assertEquals(1, LitePal.select().count(Links.class));
    }

    @Test
    public void dbManagersOpenTheirDatabasesInTheirFolders() throws Exception {
        File files = NewDTVApp.getInstance().getFilesDir();

        SQLiteDatabase cache = XutilDb.getDbManager(XutilDb.DB_NAME_USER_VOD).getSQLiteDatabase();
        assertEquals(new File(files, "CacheFile/" + XutilDb.DB_NAME_USER_VOD).getAbsolutePath(), cache.getPath());
        assertTrue(cache.isWriteAheadLoggingEnabled());
        assertEquals(1, cache.getVersion());

        SQLiteDatabase vod = DbUtils.getDbManager(DbUtils.DB_NAME_USER_VOD_NEW).getSQLiteDatabase();
        assertEquals(new File(files, "databases1/" + DbUtils.DB_NAME_USER_VOD_NEW).getAbsolutePath(), vod.getPath());
        // A table is created and a row written so that the database file is on disk when the next
        // check runs.
        vod.execSQL("create table t (a integer)");
        vod.execSQL("insert into t values (1)");
        assertTrue(new File(files, "databases1/" + DbUtils.DB_NAME_USER_VOD_NEW).isFile());

        // Both folders are the app's alone.
        for (String folder : new String[]{"CacheFile", "databases1"}) {
            // The folder name is the failure message. rwx------ means only the owner may read,
            // write or enter the folder.
            assertEquals(folder, "rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(files, folder).toPath())));
        }
    }
}
