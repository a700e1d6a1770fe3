/*
 * Serializable description of one photo attached to a title: an id, a URI string, a media type
 * string and a sequence number, held in plain getter and setter pairs with no checks.
 */
package com.garbero.live.mvp.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private String media_type;
    private long photo_id;
    private String photo_uri;
    /**
     * sequence is stored as given; nothing here sorts by it or keeps it unique.
     */
    private int sequence;

    public String getMedia_type() {
        return media_type;
    }

    public long getPhoto_id() {
        return photo_id;
    }

    public String getPhoto_uri() {
        return photo_uri;
    }

    public int getSequence() {
        return sequence;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setPhoto_id(long photo_id) {
        this.photo_id = photo_id;
    }

    public void setPhoto_uri(String photo_uri) {
        this.photo_uri = photo_uri;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
