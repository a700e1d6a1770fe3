/*
 * Holds a Serializable description of one soccer match: the two teams, their scores and icons, the
 * channel that carries it, the start and end times, and a list of media entries. Every value is
 * held as a string or a list and is returned exactly as it was set, with no parsing or conversion.
 */
package com.garbero.live.bean;

import java.io.Serializable;
import java.util.List;

public class SoccerInfo implements Serializable {
    /**
     * Held next to start_time and end_time without being parsed or checked against them.
     */
    private String raw_date;
    private String team_1;
    /**
     * The per-team scores, score_1 and score_2, are separate from the combined score field further
     * down; setting one never updates the others.
     */
    private String score_2;
    /**
     * Both channel_no and channel_id are strings, unlike the numeric channel ids in LiveEpg, so
     * matching the two needs a conversion.
     */
    private String channel_no;
    private String start_time;
    private String team_2;
    private String score_1;
    private String game_title;
    private String end_time;
    private String title;
    private String channel_title;
    /**
     * Null until set. Callers that loop over it must handle the null case, because nothing here
     * supplies an empty list.
     */
    private List<MediaListItem> media_list;
    /**
     * The icon_* and icon_uri_* pairs are independent fields. Nothing here ties one to the other,
     * so either may be filled while the other is null.
     */
    private String icon_1;
    private String icon_2;
    private String channel_icon;
    private String description;
    private String channel_id;
    private String id;
    private String icon_uri_1;
    private String icon_uri_2;
    private String score;

    public String getChannel_icon() {
        return channel_icon;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public String getChannel_title() {
        return channel_title;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGame_title() {
        return game_title;
    }

    public String getIcon_1() {
        return icon_1;
    }

    public String getIcon_2() {
        return icon_2;
    }

    public String getIcon_uri_1() {
        return icon_uri_1;
    }

    public String getIcon_uri_2() {
        return icon_uri_2;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are visible through this
     * object.
     */
    public List<MediaListItem> getMedia_list() {
        return media_list;
    }

    public String getRaw_date() {
        return raw_date;
    }

    public String getScore() {
        return score;
    }

    public String getScore_1() {
        return score_1;
    }

    public String getScore_2() {
        return score_2;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTeam_1() {
        return team_1;
    }

    public String getTeam_2() {
        return team_2;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public void setChannel_title(String channel_title) {
        this.channel_title = channel_title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public void setIcon_1(String icon_1) {
        this.icon_1 = icon_1;
    }

    public void setIcon_2(String icon_2) {
        this.icon_2 = icon_2;
    }

    public void setIcon_uri_1(String icon_uri_1) {
        this.icon_uri_1 = icon_uri_1;
    }

    public void setIcon_uri_2(String icon_uri_2) {
        this.icon_uri_2 = icon_uri_2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia_list(List<MediaListItem> media_list) {
        this.media_list = media_list;
    }

    public void setRaw_date(String raw_date) {
        this.raw_date = raw_date;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScore_1(String score_1) {
        this.score_1 = score_1;
    }

    public void setScore_2(String score_2) {
        this.score_2 = score_2;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTeam_1(String team_1) {
        this.team_1 = team_1;
    }

    public void setTeam_2(String team_2) {
        this.team_2 = team_2;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
