/*
 * Holds one subscription as Serializable data: a name, the epg and channel ids as strings, start
 * and end as longs, and an enable flag. All values are stored exactly as set, with no check that
 * start comes before end.
 */
package com.garbero.live.bean;

import java.io.Serializable;

public class SubscribeItem implements Serializable {
    /**
     * start and end default to 0 and are never converted or checked here.
     */
    private long end;
    private String epg_id;
    private String ch_id;
    private String name;
    /**
     * Defaults to false, so a newly built item is disabled until setEnable(true) is called.
     */
    private boolean enable ;
    private long start;

    public String getCh_id() {
        return ch_id;
    }

    public long getEnd() {
        return end;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public String getName() {
        return name;
    }

    public long getStart() {
        return start;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
