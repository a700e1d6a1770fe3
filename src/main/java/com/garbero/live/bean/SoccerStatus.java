/*
 * Holds the status of one soccer entry as Serializable data: id, date, channel id, a status code,
 * a shift flag and an error count. The fields are package-private, so classes in the same package
 * can read and write them directly, without the setters.
 */
package com.garbero.live.bean;

import java.io.Serializable;

public class SoccerStatus implements Serializable {
    String id;
    String date;
    String channel_id;
    int status;
    boolean is_shift;
    /**
     * Starts at 0. Nothing here increments it; callers set it through setErr_count.
     */
    int err_count = 0;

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

    /**
     * Getter for is_shift, named by prefixing the field name with "is".
     */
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
