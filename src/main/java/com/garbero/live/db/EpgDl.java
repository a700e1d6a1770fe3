/*
 * Serializable record of one EPG download: its update date, category id and status.
 */
package com.garbero.live.db;

import java.io.Serializable;

/**
 * epg下载情况
 */
public class EpgDl implements Serializable {
    public String updateDate;
    public long category_id;
    public int status;

}
