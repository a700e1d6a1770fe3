/*
 * Serializable data holder for an EPG status record, with plain getters and setters and no logic.
 */
package com.garbero.live.bean;

import java.io.Serializable;

public class EpgStatus implements Serializable {
    /**
     * Fields have package access, so classes in this package can use them without the accessors;
     * err_count starts at 0.
     */
    int err_count = 0;
    String channel_id;
    String date;
    boolean is_shift;
    String id;
    int status;

    public String getChannel_id() {
        return channel_id;
    }

    public String getDate() {
        return date;
    }

    public int getErr_count() {
        return err_count;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIs_shift() {
        return is_shift;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setErr_count(int err_count) {
        this.err_count = err_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_shift(boolean is_shift) {
        this.is_shift = is_shift;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
