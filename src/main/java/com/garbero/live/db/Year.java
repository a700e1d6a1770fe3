/*
 * Serializable year holder with a public int id and a String y.
 */
package com.garbero.live.db;

import java.io.Serializable;

/**
 * 年份
 */
public class Year implements Serializable {

    public int id;

    public String y;

}
