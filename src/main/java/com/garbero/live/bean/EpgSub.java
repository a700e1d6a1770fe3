/*
 * LiveEpg subtype whose constructor sets only the channel; the other fields keep their defaults.
 */
package com.garbero.live.bean;

public class EpgSub extends LiveEpg{
    private LiveChannel liveChannel; //事件对应的频道
    private long startTime;
    private int id;
    private int state;

    public EpgSub(LiveChannel liveChannel) {
        this.liveChannel = liveChannel;
    }
}
