/*
 * Serializable metadata block for one title, held inside NewMovie, with plain getters and setters
 * and no logic. Scalar facts such as title, description, duration, seasons and serial counters sit
 * beside five List<String> fields for genres, directors, actors, writers and awards. Setters store
 * what they are given, including null, and the lists are kept by reference.
 */
package com.garbero.live.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class MovieMeta implements Serializable {

    private String movie_title;
    /**
     * update_at and avg_vote are Strings, not dates or numbers, so any parsing or comparison is
     * left to the caller.
     */
    private String update_at;
    private String description;
    private String avg_vote;
    /**
     * movie_type is a plain int; nothing in this class limits its range.
     */
    private int movie_type;
    private int duration;
    private String regions;
    private String languages;
    private String release_year;
    private int seasons;
    private int serial_total;
    /**
     * Several names differ from MovieDetail's (serial_release_count, serial_upload_to, regions and
     * languages against serial_release, serial_upload, countries and language), so copying values
     * between the two classes by matching field names will miss these.
     */
    private int serial_release_count;
    private int serial_upload_to;
    /**
     * record_id is a long stored apart from NewMovie's movie_id; neither class checks that the two
     * agree.
     */
    private long record_id;
    /**
     * The list fields start as null, and under Java serialization whatever list is set must itself
     * be serializable.
     */
    private List<String> genres;
    private List<String> directors;
    private List<String> actors;
    private List<String> writers;
    private List<String> awards;

    public List<String> getActors() {
        return actors;
    }

    public String getAvg_vote() {
        return avg_vote;
    }

    public List<String> getAwards() {
        return awards;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDirectors() {
        return directors;
    }

    public int getDuration() {
        return duration;
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getLanguages() {
        return languages;
    }

    public String getMovie_title() {
        return movie_title;
    }

    public int getMovie_type() {
        return movie_type;
    }

    public long getRecord_id() {
        return record_id;
    }

    public String getRegions() {
        return regions;
    }

    public String getRelease_year() {
        return release_year;
    }

    public int getSeasons() {
        return seasons;
    }

    public int getSerial_release_count() {
        return serial_release_count;
    }

    public int getSerial_total() {
        return serial_total;
    }

    public int getSerial_upload_to() {
        return serial_upload_to;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public List<String> getWriters() {
        return writers;
    }

    /**
     * Keeps the given reference, so changes the caller makes to that list afterwards are seen
     * through getActors; the other list setters behave the same way.
     */
    public void setActors(List<String> actors) {
        this.actors = actors;
    }

    public void setAvg_vote(String avg_vote) {
        this.avg_vote = avg_vote;
    }

    public void setAwards(List<String> awards) {
        this.awards = awards;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirectors(List<String> directors) {
        this.directors = directors;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setMovie_title(String movie_title) {
        this.movie_title = movie_title;
    }

    public void setMovie_type(int movie_type) {
        this.movie_type = movie_type;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }

    public void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public void setSeasons(int seasons) {
        this.seasons = seasons;
    }

    public void setSerial_release_count(int serial_release_count) {
        this.serial_release_count = serial_release_count;
    }

    public void setSerial_total(int serial_total) {
        this.serial_total = serial_total;
    }

    public void setSerial_upload_to(int serial_upload_to) {
        this.serial_upload_to = serial_upload_to;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setWriters(List<String> writers) {
        this.writers = writers;
    }
}
