/*
 * Serializable record pairing a movie_id with its MovieMeta and with lists of PhotoInfo and
 * StreamInfo from the bean package. All three types implement Serializable, so the whole object
 * graph can be serialized together if the lists used are serializable.
 */
package com.garbero.live.mvp.beanResult;

import com.garbero.live.mvp.bean.PhotoInfo;
import com.garbero.live.mvp.bean.StreamInfo;

import java.io.Serializable;
import java.util.List;

public class NewMovie  implements Serializable {
    private MovieMeta metadata;
    /**
     * Not checked against metadata's record_id or against the movie_id inside each StreamInfo.
     */
    private long movie_id;
    private List<PhotoInfo> photo_list;
    private List<StreamInfo> stream_list;

    public MovieMeta getMetadata() {
        return metadata;
    }

    public long getMovie_id() {
        return movie_id;
    }

    public List<PhotoInfo> getPhoto_list() {
        return photo_list;
    }

    public List<StreamInfo> getStream_list() {
        return stream_list;
    }

    public void setMetadata(MovieMeta metadata) {
        this.metadata = metadata;
    }

    public void setMovie_id(long movie_id) {
        this.movie_id = movie_id;
    }

    public void setPhoto_list(List<PhotoInfo> photo_list) {
        this.photo_list = photo_list;
    }

    public void setStream_list(List<StreamInfo> stream_list) {
        this.stream_list = stream_list;
    }
}
