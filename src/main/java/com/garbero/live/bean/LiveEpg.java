/*
 * Models one programme-guide entry that is stored in the LitePal table, parsed from JSON and
 * passed between Android components as a Parcelable. The getters for the state label work out
 * whether the programme is playing, still to come, subscribed or available for look-back. They
 * cache the label in stateString and the numeric code in state; setIsSub clears the cached label
 * so it is worked out again. The update method writes the entry on an io thread, matching an
 * existing row by epg_id when no row id is known. Any field added must be handled in the parcel
 * writer and in both parcel readers, in the same order.
 */
package com.garbero.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.garbero.live.R;

import io.reactivex.Observable;

import java.util.Date;

import io.reactivex.functions.Consumer;

import util.AppContext;
import util.DateUtil;
import util.LanguageUtil;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import util.LogUtil;

import io.reactivex.schedulers.Schedulers;

public class LiveEpg extends LitePalSupport implements Comparable<LiveEpg>, Parcelable {
    /**
     * Built once, when the class loads, from string resources in AppContext. The labels keep the
     * language in use at that moment. Indices 0 to 3 match the state codes 0 to 3 set by the label
     * getters.
     */
    private static String[] states = {AppContext.getString(R.string.is_playing), AppContext.getString(R.string.subscribe)
    , AppContext.getString(R.string.unsubscribe), AppContext.getString(R.string.lookBack)};
    public static final int FOCUSED_ID = 1;
    public static final String TAG = "LiveEpg";
    // -1000 means no id was assigned; the LitePal id is used instead
    @Column(ignore = true)
    long rowId = -1000;
    /**
     * Indexed because update() looks rows up with an epg_id= condition when the row id is not yet
     * known.
     */
    @Column(index = true)
    private long epg_id;
    @Column(index = true)
    private long channel_id;
    private String channel_title;
    private String epg_title;
    private String epg_subtitle;
    private String epg_description;
    private String last_update;
    private String date;
    private String start_time;
    private String end_time;
    private int timezone;
    private String channel_number;
    private String media_code;
    /**
     * Any value above 0 counts as subscribed and overrides every other label; the default of -1
     * and zero do not.
     */
    private int isSub = -1;
    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private String stateString;
    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private boolean isOpenState = true;
    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private int state = -1;
    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private String titleCn;
    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private String titleEn;


    /**
     * Picks the label in a fixed order: look-back first, then a date later than today (upcoming),
     * then today's time window. Dates and times are compared as strings, so the order is only
     * right when the stored values use the same fixed-width layout as DateUtil's formats. Example
     * with today's date: the time "20:15", start "20:00" and end "21:00" give sResult >= 0 and
     * eResult <= 0, so state 0 (playing). The time "19:00" gives sResult < 0, so state 1. The
     * look-back label and the empty result are not stored in stateString, so those cases are
     * worked out again on each call.
     */
    private String createStateString() {
        if (isLookBack()) {
            state = 3;
            return states[3];
        }
        Date now = new Date();
        String date = DateUtil.DATE_FORMAT.format(now);
        String time = DateUtil.TIME_FORMAT.format(now);
        // date must be non-null here, because compareTo is called on it.
        int dResult = this.date.compareTo(date);
        if (dResult > 0) {
            state = 1;
            return stateString = states[1];
        } else if (dResult == 0) {
            int sResult = time.compareTo(getStart_time());
            if (sResult >= 0) {
                int eResult = time.compareTo(getEnd_time());
                if (eResult <= 0) {
                    state = 0;
                    return stateString = states[0];
                }
            } else {
                state = 1;
                return stateString = states[1];
            }
        }
        // programme already over
        return "";
    }

    /**
     * Orders entries by date, then by start time. Both are compared as strings, so sorting a list
     * gives time order only for fixed-width values.
     */
    @Override
    public int compareTo(LiveEpg o) {
        int dResult = this.date.compareTo(o.getDate());
        if (dResult > 0) {
            return 1;
        } else if (dResult == 0) {
            return getStart_time().compareTo(o.getStart_time());
        } else {
            return -1;
        }
    }


    public long getChannel_id() {
        return channel_id;
    }

    public String getChannel_number() {
        return channel_number;
    }

    /**
     * Converts channel_title lazily and caches a separate result for Chinese and for other
     * languages, so a later language switch reads the other cache. If the English conversion comes
     * back empty, the Chinese conversion is used and cached as the English title.
     */
    public String getChannel_title() {
        if (LanguageUtil.isChinese()) {
            if (TextUtils.isEmpty(titleCn)) {
                titleCn = LanguageUtil.toChinese(channel_title);
            }
            return titleCn;
        } else {
            if (TextUtils.isEmpty(titleEn)) {
                titleEn = LanguageUtil.toEnglish(channel_title);
            }
            if (TextUtils.isEmpty(titleEn)) {
                titleEn = LanguageUtil.toChinese(channel_title);
            }
            return titleEn;
        }
    }

    public String getDate() {
        return date;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEpg_description() {
        return epg_description;
    }

    public long getEpg_id() {
        return epg_id;
    }

    public String getEpg_subtitle() {
        return epg_subtitle;
    }

    public String getEpg_title() {
        return epg_title;
    }

    public int getIsSub() {
        return isSub;
    }

    public String getLast_update() {
        return last_update;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getState() {
        return state;
    }

    /**
     * Subscription wins: with isSub > 0 the code is always 2, whatever the time. Otherwise a
     * cached label is reused, so the label of a programme that has since started or ended only
     * changes after updateString or setIsSub.
     */
    public String getStateString() {
        if (isSub > 0) {
            state = 2;
            return stateString = states[2];
        }
        if (stateString == null) {
            return createStateString();
        }
        return stateString;
    }

    public int getTimezone() {
        return timezone;
    }

    // an all-zero media code means no recording is available
    public boolean isLookBack() {
        return !"00000000-0000-0000-0000-000000000000".equals(media_code);
    }

    /**
     * Recomputed on every call from the current label; it is false only when the label is empty,
     * which means the programme is over.
     */
    public boolean isOpenState() {
        isOpenState = !TextUtils.isEmpty(getStateString());
        return isOpenState;
    }

    /**
     * Lets a row id taken from the database in update() stand in for LitePal's own id, so the
     * later update(id) calls target that row.
     */
    @Override
    protected long getBaseObjId() {
        if (this.rowId == -1000) {
            return super.getBaseObjId();
        }
        return rowId;
    }


    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_number(String channel_number) {
        this.channel_number = channel_number;
    }

    public void setChannel_title(String channel_title) {
        this.channel_title = channel_title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEpg_description(String epg_description) {
        this.epg_description = epg_description;
    }

    public void setEpg_id(long epg_id) {
        this.epg_id = epg_id;
    }

    public void setEpg_subtitle(String epg_subtitle) {
        this.epg_subtitle = epg_subtitle;
    }

    public void setEpg_title(String epg_title) {
        this.epg_title = epg_title;
    }

    /**
     * Resetting the cache here matters because getStateString only recomputes while stateString is
     * null.
     */
    public void setIsSub(int isSub) {
        this.isSub = isSub;
        // the cached label may be the one of the old subscription state
        this.stateString = null;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        return "LiveEpg{" +
                "rowId=" + rowId +
                ", epg_id=" + epg_id +
                ", channel_id=" + channel_id +
                ", channel_title='" + channel_title + '\'' +
                ", epg_title='" + epg_title + '\'' +
                ", epg_subtitle='" + epg_subtitle + '\'' +
                ", epg_description='" + epg_description + '\'' +
                ", last_update='" + last_update + '\'' +
                ", date='" + date + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", timezone=" + timezone +
                ", channel_number='" + channel_number + '\'' +
                ", media_code='" + media_code + '\'' +
                ", isSub=" + isSub +
                ", stateString='" + stateString + '\'' +
                ", isOpenState=" + isOpenState +
                ", state=" + state +
                '}';
    }

    /**
     * Runs the write on an io-scheduler thread and returns at once, so callers cannot rely on the
     * row being written when it returns. With no known row id, it searches by epg_id: if no row
     * matches, it inserts one; if a row matches, it adopts that row's id and updates it. The cache
     * fields are excluded from the table and are not written.
     */
    public void update() {
        LogUtil.log(TAG, "update");
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        LogUtil.log(TAG, "baseObjId:" + getBaseObjId());
                        int result = 0;
                        if (getBaseObjId() <= 0) {
                            LiveEpg epg = LitePal.select().where("epg_id=" + LiveEpg.this.epg_id).findFirst(LiveEpg.class);
                            if (epg == null) {
                                // The save result is not assigned to result, so the log shows 0
                                // for an insert.
                                save();
                            } else {
                                LiveEpg.this.rowId = epg.getBaseObjId();
                                result = LiveEpg.this.update(LiveEpg.this.getBaseObjId());
                            }
                        } else {
                            result = LiveEpg.this.update(LiveEpg.this.getBaseObjId());
                        }
                        LogUtil.log(TAG, "update:" + result);
                    }
                });
    }


    /**
     * Unlike getStateString, this ignores the cached label and always recomputes it. It suits a
     * periodic refresh, once the clock may have moved a programme from upcoming to playing or to
     * ended.
     */
    public String updateString() {
        if (isSub > 0) {
            state = 2;
            return stateString = states[2];
        }
        return createStateString();
    }

    public LiveEpg() {

    }


    /**
     * Android uses this to rebuild instances and arrays from a Parcel; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<LiveEpg> CREATOR = new Creator<LiveEpg>() {
        @Override
        public LiveEpg createFromParcel(Parcel in) {
            return new LiveEpg(in);
        }

        @Override
        public LiveEpg[] newArray(int size) {
            return new LiveEpg[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor and readFromParcel exactly, so adding a
     * field means changing all three. rowId travels along so a copy still updates the same
     * row.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rowId);
        dest.writeLong(this.epg_id);
        dest.writeLong(this.channel_id);
        dest.writeString(this.channel_title);
        dest.writeString(this.epg_title);
        dest.writeString(this.epg_subtitle);
        dest.writeString(this.epg_description);
        dest.writeString(this.last_update);
        dest.writeString(this.date);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeInt(this.timezone);
        dest.writeString(this.channel_number);
        dest.writeString(this.media_code);
        dest.writeInt(this.isSub);
        dest.writeString(this.stateString);
        dest.writeByte(this.isOpenState ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them, including rowId, so the
     * copy updates the same database row.
     */
    protected LiveEpg(Parcel in) {
        this.rowId = in.readLong();
        this.epg_id = in.readLong();
        this.channel_id = in.readLong();
        this.channel_title = in.readString();
        this.epg_title = in.readString();
        this.epg_subtitle = in.readString();
        this.epg_description = in.readString();
        this.last_update = in.readString();
        this.date = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.timezone = in.readInt();
        this.channel_number = in.readString();
        this.media_code = in.readString();
        this.isSub = in.readInt();
        this.stateString = in.readString();
        this.isOpenState = in.readByte() != 0;
        this.state = in.readInt();
    }

    /**
     * Refills an existing instance from a Parcel instead of creating a new one. It follows the
     * same field order as the constructor above.
     */
    public void readFromParcel(Parcel in) {
            this.rowId = in.readLong();
            this.epg_id = in.readLong();
            this.channel_id = in.readLong();
            this.channel_title = in.readString();
            this.epg_title = in.readString();
            this.epg_subtitle = in.readString();
            this.epg_description = in.readString();
            this.last_update = in.readString();
            this.date = in.readString();
            this.start_time = in.readString();
            this.end_time = in.readString();
            this.timezone = in.readInt();
            this.channel_number = in.readString();
            this.media_code = in.readString();
            this.isSub = in.readInt();
            this.stateString = in.readString();
            this.isOpenState = in.readByte() != 0;
            this.state = in.readInt();
    }
}
