/*
 * Keeps the current live channel in a lazily created shared instance. At construction it loads the
 * channel matching the id saved in preferences (default -1), and updateCurrentChannel saves a new
 * choice back.
 */
package com.garbero.live.bean;

import android.content.SharedPreferences;

import util.AppPrefs;

import org.litepal.LitePal;

public class ChannelUtil {
    private LiveChannel channel;
    private static ChannelUtil channelUtil;
    public static final String SPKEY_CURRENT_CHANNEL_ID = "SPKEY_CURRENT_CHANNEL_ID";
    public ChannelUtil(){
        long current_id = AppPrefs.getPrefs().getLong(SPKEY_CURRENT_CHANNEL_ID, -1);
        channel = LitePal.select().where("channel_id=" + current_id).findFirst(LiveChannel.class);
    }

    public static ChannelUtil getInstance(){
        if(channelUtil == null){
            channelUtil = new ChannelUtil();
        }
        return channelUtil;
    }

    /**
     * The fallback is not stored in channel, so while channel is null each call repeats the query.
     */
    public LiveChannel getChannel() {
        if(channel == null){
            // Falls back to the first stored channel when no current channel was found.
            return LitePal.findFirst(LiveChannel.class);
        }
        return channel;
    }

    public void updateCurrentChannel(LiveChannel channel) {
        if(channel != null) {
            this.channel = channel;
            SharedPreferences.Editor editor = AppPrefs.getPrefs().edit();
            // commit writes synchronously, so the id is saved before this returns and a later
            // construction restores this channel.
            editor.putLong(SPKEY_CURRENT_CHANNEL_ID, channel.getChannel_id()).commit();
        }
    }
}
