/*
 * LitePal model for the playback progress of one content item, matched by contentId and holding
 * album id, episode sequence, recordTime and isPalyfinsh. select loads the row for an EPG entry,
 * and update writes changes back to that same row.
 */
package com.garbero.live.db;

import com.garbero.live.bean.LiveEpg;

import java.io.Serializable;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class Links extends LitePalSupport implements Serializable {


    private int id;

    /**
     * 媒资名称
     */
    private String meidiaName;

    /**
     * id
     */
    private long contentId;

    /**
     * 短标题
     */
    private String short_title;

    /**
     * 当前剧集序号
     */
    private int sequence;

    /**
     * 专辑id
     */
    private long albumId;

    /**
     * 观看时间
     */
    private int recordTime;

    private int isPalyfinsh;

    public int getIsPalyfinsh() {
        return isPalyfinsh;
    }

    public void setIsPalyfinsh(int isPalyfinsh) {
        this.isPalyfinsh = isPalyfinsh;
    }

    public String getMeidiaName() {
        return meidiaName;
    }

    public long getContentId() {
        return contentId;
    }

    public String getShort_title() {
        return short_title;
    }

    public int getSequence() {
        return sequence;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setMeidiaName(String meidiaName) {
        this.meidiaName = meidiaName;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }


    /**
     * Updates the row whose id LitePal gave this object on save or load, so the object must have
     * been saved or read from the database first.
     */
    public void update() {
        update(getBaseObjId());
    }

    /**
     * 查进度
     */
    public static Links select(LiveEpg epg) {
        // Builds the where clause by joining the EPG id into the text, so id 42 gives
        // contentId=42, and returns the first match, or null when no row matches.
        return LitePal.select().where("contentId=" + epg.getEpg_id()).findFirst(Links.class);
    }

}
