/*
 * Plain serializable progress holder with the same media name, short title, sequence, recordTime
 * and isPalyfinsh fields as Links. It keeps contentId as a String, has no albumId and has no
 * database support.
 */
package com.garbero.live.db;

import java.io.Serializable;

public class LinksOld implements Serializable {

    /**
     * 媒资名称
     */
    private String meidiaName;

    /**
     * id
     */
    private String contentId;

    /**
     * 短标题
     */
    private String short_title;

    /**
     * 当前剧集序号
     */
    private int sequence;

    /**
     * 观看时间
     */
    private int recordTime;

    /**
     * Stored as a bare int with no range check, so any value set is returned as given.
     */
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

    /**
     * contentId is text here, so matching it against the long contentId in Links means parsing it,
     * for example "42" to 42.
     */
    public String getContentId() {
        return contentId;
    }

    public String getShort_title() {
        return short_title;
    }

    public int getSequence() {
        return sequence;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setMeidiaName(String meidiaName) {
        this.meidiaName = meidiaName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }


}
