/*
 * Live channel record that LitePal persists and Gson maps; UI-only state sits in fields excluded
 * from both. Channels order by channel number, and getTitle caches a language-dependent title
 * after the first conversion. collect flips the in-memory favourite flag at once and mirrors the
 * toggle into the CollectBean table on an IO thread. The stored favourite therefore changes some
 * time after the call returns.
 */
package com.garbero.live.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.garbero.live.cx.bean.CollectBean;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

import io.reactivex.functions.Consumer;

import util.LanguageUtil;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import io.reactivex.schedulers.Schedulers;

public class LiveChannel extends LitePalSupport implements Serializable, Comparable<LiveChannel>, Cloneable {
    public static final int FOCUSED_ID = 6572;
    public static final int COLLECT = 8596;
    public static final String TAG = "LiveChannel";
    @Column(ignore = true)
    @Expose(deserialize = false, serialize = false)
    private boolean isPlay = false;
    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private int itemIndex = -1;
    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private boolean isCollect;
    private long id;
    /**
     * Indexed because channels are looked up by channel_id, as collect and ChannelUtil do.
     */
    @Column(index = true)
    private long channel_id;
    private String media_code;
    private String media_type;
    private int channel_number;
    private String title;

    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private String titleCn;

    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private String titleEn;

    private String short_title;
    private String subtitle;
    private String description;
    private String country;
    private String language;
    private String screen_language;
    private String photo_uri;
    private int live_tvod;
    private String screen_definition;
    private int sequence;
    /**
     * Boxed, so it can be null when no category is set.
     */
    private Long category_id;

    /**
     * Ascending by channel number: 5 against 12 gives -7, so channel 5 sorts first.
     */
    @Override
    public int compareTo(LiveChannel o) {
        return this.channel_number - o.channel_number;
    }

    /**
     * Widens clone to public and delegates to super.clone; the Cloneable declaration is what
     * Object.clone requires to avoid CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Flips isCollect on the calling thread, then on an IO thread looks up CollectBean rows whose
     * channelId equals channel_id. With no row it saves a new CollectBean for this channel;
     * otherwise it deletes the first row found. The table toggles on whether a row exists, not on
     * the new flag, so flag and table agree afterwards only if they agreed before.
     */
    public void collect() {
        isCollect = !isCollect;
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer o) {
                        List<CollectBean> collectTemps = LitePal.select().where("channelId=" + channel_id).find(CollectBean.class);
                        if (collectTemps.size() == 0) {
                            new CollectBean(LiveChannel.this).save();
                        } else {
                            collectTemps.get(0).delete();
                        }
                    }
                });
    }

    public Long getCategory_id() {
        return category_id;
    }

    public long getChannel_id() {
        return channel_id;
    }

    public int getChannel_number() {
        return channel_number;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getLanguage() {
        return language;
    }

    public int getLive_tvod() {
        return live_tvod;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getPhoto_uri() {
        return photo_uri;
    }

    public String getScreen_definition() {
        return screen_definition;
    }

    public String getScreen_language() {
        return screen_language;
    }

    public int getSequence() {
        return sequence;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The Chinese locale uses toChinese; other locales use toEnglish with toChinese as fallback. A
     * non-empty result is cached in titleCn or titleEn and returned on later calls.
     */
    public String getTitle() {
        if (LanguageUtil.isChinese()) {
            if (TextUtils.isEmpty(titleCn)) {
                titleCn = LanguageUtil.toChinese(title);
            }
            return titleCn;
        } else {
            if (TextUtils.isEmpty(titleEn)) {
                titleEn = LanguageUtil.toEnglish(title);
            }
            if (TextUtils.isEmpty(titleEn)) {
                titleEn = LanguageUtil.toChinese(title);
            }

            return titleEn;
        }
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_number(int channel_number) {
        this.channel_number = channel_number;
    }

    /**
     * Sets only the in-memory flag; unlike collect, it writes nothing to the CollectBean table.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLive_tvod(int live_tvod) {
        this.live_tvod = live_tvod;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setPhoto_uri(String photo_uri) {
        this.photo_uri = photo_uri;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setScreen_definition(String screen_definition) {
        this.screen_definition = screen_definition;
    }

    public void setScreen_language(String screen_language) {
        this.screen_language = screen_language;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Changes only the raw title; a cached titleCn or titleEn is still what getTitle returns.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Includes isCollect but not isPlay, itemIndex or the cached titles, and prints the raw title.
     */
    @Override
    public String toString() {
        return "LiveChannel{" +
                "isCollect=" + isCollect +
                ", id=" + id +
                ", channel_id=" + channel_id +
                ", media_code='" + media_code + '\'' +
                ", media_type='" + media_type + '\'' +
                ", channel_number=" + channel_number +
                ", title='" + title + '\'' +
                ", short_title='" + short_title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", description='" + description + '\'' +
                ", country='" + country + '\'' +
                ", language='" + language + '\'' +
                ", screen_language='" + screen_language + '\'' +
                ", photo_uri='" + photo_uri + '\'' +
                ", live_tvod=" + live_tvod +
                ", screen_definition='" + screen_definition + '\'' +
                ", sequence=" + sequence +
                ", category_id=" + category_id +
                '}';
    }
}
