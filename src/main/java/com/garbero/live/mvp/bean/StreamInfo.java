/*
 * Serializable entry for one stream of a title, holding a media code string, its own stream id, a
 * movie_id and a sequence number, with plain getters and setters.
 */
package com.garbero.live.mvp.bean;

import java.io.Serializable;

public class StreamInfo implements Serializable {
    private String media_code;
    /**
     * movie_id is a plain stored value; nothing here checks it against the object whose list holds
     * this entry.
     */
    private long movie_id;
    private int sequence;
    private long stream_id;

    public String getMedia_code() {
        return media_code;
    }

    public long getMovie_id() {
        return movie_id;
    }

    public int getSequence() {
        return sequence;
    }

    public long getStream_id() {
        return stream_id;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setMovie_id(long movie_id) {
        this.movie_id = movie_id;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStream_id(long stream_id) {
        this.stream_id = stream_id;
    }
}
