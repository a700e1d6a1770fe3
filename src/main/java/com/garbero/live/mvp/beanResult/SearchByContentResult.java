/*
 * Serializable holder for a list of MovieDetail results, exposed through getmAlbumList and
 * setmAlbumList; the list starts as null.
 */
package com.garbero.live.mvp.beanResult;

import com.garbero.live.mvp.bean.MovieDetail;

import java.io.Serializable;
import java.util.List;

public class SearchByContentResult implements Serializable {

    private List<MovieDetail> mAlbumList;

    public List<MovieDetail> getmAlbumList() {
        return mAlbumList;
    }

    public void setmAlbumList(List<MovieDetail> mAlbumList) {
        this.mAlbumList = mAlbumList;
    }
}
