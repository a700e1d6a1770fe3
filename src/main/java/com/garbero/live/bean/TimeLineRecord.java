/*
 * Groups a list of Record entries under one time label, as Serializable data. The constructor and
 * setAlbumls store the given list by reference, and getRecords returns that same list.
 */
package com.garbero.live.bean;

import com.garbero.live.db.Record;

import java.io.Serializable;
import java.util.List;

public class TimeLineRecord implements Serializable {
    private String TimeTv;
    private List<Record> Albumls;

    public TimeLineRecord(String timeTv, List<Record> albumls) {
        TimeTv = timeTv;
        Albumls = albumls;
    }

    /**
     * Returns the list held in Albumls, the same list object that was passed in.
     */
    public List<Record> getRecords() {
        return Albumls;
    }

    public String getTimeTv() {
        return TimeTv;
    }

    public void setAlbumls(List<Record> albumls) {
        Albumls = albumls;
    }

    public void setTimeTv(String timeTv) {
        this.TimeTv = timeTv;
    }
}
