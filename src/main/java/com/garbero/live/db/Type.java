/*
 * Serializable category holder with a public int id and a String t.
 */
package com.garbero.live.db;

import java.io.Serializable;

/**
 * 点播分类
 */
public class Type  implements Serializable{
    public String t;

    public int id;
}
