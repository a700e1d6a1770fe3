/*
 * LitePal model that wraps a LiveChannel and copies its channel number and channel id into fields
 * of its own, so they are stored as plain numeric columns beside the channel reference.
 */
package com.garbero.live.cx.bean;

import com.garbero.live.bean.LiveChannel;

import org.litepal.crud.LitePalSupport;

public class CollectBean extends LitePalSupport {
    public static final int FOCUSED_ID = 1619;
    private int id;
    private LiveChannel channel;

    private long channelNumber;
    private long channelId;

    /**
     * The channel must not be null, since both of its getters are called here.
     */
    public CollectBean(LiveChannel channel) {
        this.channel = channel;
        channelNumber = channel.getChannel_number();
        channelId = channel.getChannel_id();
    }

    public LiveChannel getChannel() {
        return channel;
    }

    public int getId() {
        return id;
    }
}
