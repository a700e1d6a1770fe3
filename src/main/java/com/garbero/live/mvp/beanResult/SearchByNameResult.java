/*
 * Serializable holder for a list of MovieDetail results, together with a search string and a long
 * type value.
 */
package com.garbero.live.mvp.beanResult;

import com.garbero.live.mvp.bean.MovieDetail;

import java.io.Serializable;
import java.util.List;

public class SearchByNameResult  implements Serializable{
    private List<MovieDetail> mAlbumList;

    /**
     * searchStr and type are public, so callers can read or assign them directly as well as
     * through the getters and setters.
     */
    public String searchStr;

    public long type;

    public String getSearchStr() {
        return searchStr;
    }

    public long getType() {
        return type;
    }

    public List<MovieDetail> getmAlbumList() {
        return mAlbumList;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setmAlbumList(List<MovieDetail> mAlbumList) {
        this.mAlbumList = mAlbumList;
    }
}
