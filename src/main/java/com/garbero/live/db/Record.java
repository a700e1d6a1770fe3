/*
 * Serializable bean for a collected on-demand item: media code and id, picture, title, rating,
 * country, category, play indexes and episode details, each held in a private field behind a
 * getter and setter. No value is checked or converted on the way in or out, so numbers read as 0
 * and strings as null until they are set.
 */
package com.garbero.live.db;

import java.io.Serializable;

/**
 * 收藏记录，点播
 */
public class Record  implements Serializable {

    /**
     * Held as text, unlike the int type and typeId fields below.
     */
    private String albumType;

    /**
     * 媒资编码
     */
    private String media_code;

    /**
     * 媒资id
     */
    private String movie_id;

    /**
     * 媒资图标
     */
    private String albumPic;

    /**
     * 收藏时间
     */
    private int collectionTime;

    /**
     * A plain int, not tied by any code here to sequence or serial_total.
     */
    private int streamNumber;

    /**
     * 媒资名称
     */
    private String title;

    private String short_title;

    /**
     * 首播时间
     */
    private String time;

    private int type;

    /**
     * 评分
     */
    private float rated_stars;

    /**
     * 国家
     */
    private String country;

    /**
     * 所属专辑类别id
     */
    private int typeId;

    /**
     * postiveplayIndex and decplayIndex are independent ints, and setting one never changes the
     * other.
     */
    private int postiveplayIndex;

    private int decplayIndex;

    /**
     * Capitalised field name, reached only through getPlayIndexTitle and setPlayIndexTitle.
     */
    private String PlayIndexTitle;

    //点播剧集信息
    /**
     * 当前剧集序号
     */
    private int sequence;
    /**
     * 总集数
     */
    private int serial_total;

    /**
     * 发行年份
     */
    private int release_year;

    public String getAlbumType() {
        return albumType;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public String getAlbumPic() {
        return albumPic;
    }
    /**
     * Returns the same albumPic field as getAlbumPic, so the two getters always agree.
     */
    public String getAlbumPic1() {
        return albumPic;
    }

    /**
     * collectionTime is an int, so any time value stored in it must fit in 32 bits.
     */
    public int getCollectionTime() {
        return collectionTime;
    }

    public int getStreamNumber() {
        return streamNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /**
     * rated_stars is a float with no bounds, so whatever rating scale is set comes back unchanged.
     */
    public float getRated_stars() {
        return rated_stars;
    }

    public String getCountry() {
        return country;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getPostiveplayIndex() {
        return postiveplayIndex;
    }

    public int getDecplayIndex() {
        return decplayIndex;
    }

    public String getPlayIndexTitle() {
        return PlayIndexTitle;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSerial_total() {
        return serial_total;
    }

    public int getRelease_year() {
        return release_year;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }

    public void setStreamNumber(int streamNumber) {
        this.streamNumber = streamNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRated_stars(float rated_stars) {
        this.rated_stars = rated_stars;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setPostiveplayIndex(int postiveplayIndex) {
        this.postiveplayIndex = postiveplayIndex;
    }

    public void setDecplayIndex(int decplayIndex) {
        this.decplayIndex = decplayIndex;
    }

    /**
     * The parameter differs from the field only in case, which is why no this. prefix is needed.
     */
    public void setPlayIndexTitle(String playIndexTitle) {
        PlayIndexTitle = playIndexTitle;
    }

    /**
     * sequence and serial_total are set separately and never compared, so a sequence above the
     * total is kept as given.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSerial_total(int serial_total) {
        this.serial_total = serial_total;
    }

    public void setRelease_year(int release_year) {
        this.release_year = release_year;
    }


}
