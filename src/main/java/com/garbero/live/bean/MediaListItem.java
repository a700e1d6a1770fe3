/*
 * Holds one media entry as plain Serializable data: titles, a media code, a channel id and an id,
 * all kept as strings. There is no validation, so any field stays null until set.
 */
package com.garbero.live.bean;

import java.io.Serializable;

public class MediaListItem implements Serializable {
    /**
     * Kept apart from title; neither field is derived from the other.
     */
    private String short_title;
    private String media_code;
    private String channel_id;
    private String title;
    private String id;

    public String getChannel_id() {
        return channel_id;
    }

    public String getId() {
        return id;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
