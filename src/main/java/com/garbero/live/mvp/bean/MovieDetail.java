/*
 * Serializable record of one title's details: text credits, numeric ids and counters, and lists of
 * PhotoInfo and StreamInfo entries, each with a plain getter and setter. Nothing is computed or
 * validated here. Setters store what they receive, including null, zero or negative values, and
 * getters return it unchanged. PhotoInfo and StreamInfo are Serializable too, so a whole instance
 * and its lists can go through Java serialization, as long as the List implementations used are
 * serializable.
 */
package com.garbero.live.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and copies serialized before the change
 * will then fail to deserialize.
 */
public class MovieDetail implements Serializable {
    private String actors;
    private long category_id;
    private String countries;
    private String description;
    private String directors;
    private int duration;

    /**
     * param is the only field with a non-null default: getParam returns "" until setParam is
     * called, while every other String and List here starts as null.
     */
    private String param = "";
    /**
     * generes is a single String, whereas MovieMeta keeps genres as a List<String>; neither class
     * converts between the two shapes.
     */
    private String generes;
    /**
     * id is an int while movie_id and category_id are longs; the three are stored independently
     * and never checked against each other.
     */
    private int id;
    private String image_url;
    private String language;
    private long last_update;
    private long movie_id;
    private List<PhotoInfo> photoList;//可空列表
    private String release_year;
    private int seasons;
    private int sequence;
    private int serial_release;
    private int serial_total;
    private int serial_upload;
    /**
     * stream_total is a stored number, not derived from or checked against the size of streams.
     */
    private int stream_total;

    /**
     * streams has no access modifier, so any class in com.garbero.live.mvp.bean can read or assign
     * it directly, bypassing getStreams and setStreams.
     */
    List<StreamInfo> streams;//可空列表
    private String title;
    private String writers;

    public String getActors() {
        return actors;
    }

    public long getCategory_id() {
        return category_id;
    }

    public String getCountries() {
        return countries;
    }

    public String getDescription() {
        return description;
    }

    public String getDirectors() {
        return directors;
    }

    public int getDuration() {
        return duration;
    }

    public String getGeneres() {
        return generes;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLanguage() {
        return language;
    }

    public long getLast_update() {
        return last_update;
    }

    public long getMovie_id() {
        return movie_id;
    }

    public String getParam() {
        return param;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public String getRelease_year() {
        return release_year;
    }

    public int getSeasons() {
        return seasons;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSerial_release() {
        return serial_release;
    }

    public int getSerial_total() {
        return serial_total;
    }

    public int getSerial_upload() {
        return serial_upload;
    }

    public int getStream_total() {
        return stream_total;
    }

    public List<StreamInfo> getStreams() {
        return streams;
    }

    public String getTitle() {
        return title;
    }

    public String getWriters() {
        return writers;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGeneres(String generes) {
        this.generes = generes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public void setMovie_id(long movie_id) {
        this.movie_id = movie_id;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    public void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public void setSeasons(int seasons) {
        this.seasons = seasons;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSerial_release(int serial_release) {
        this.serial_release = serial_release;
    }

    public void setSerial_total(int serial_total) {
        this.serial_total = serial_total;
    }

    public void setSerial_upload(int serial_upload) {
        this.serial_upload = serial_upload;
    }

    public void setStream_total(int stream_total) {
        this.stream_total = stream_total;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getStreams, and the same holds for setPhotoList.
     */
    public void setStreams(List<StreamInfo> streams) {
        this.streams = streams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWriters(String writers) {
        this.writers = writers;
    }
}
