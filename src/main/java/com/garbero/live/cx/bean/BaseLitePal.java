/*
 * LitePal model base whose private id field holds the row id LitePal assigns.
 */
package com.garbero.live.cx.bean;

import org.litepal.crud.LitePalSupport;

public class BaseLitePal extends LitePalSupport {
    private int id;
}
