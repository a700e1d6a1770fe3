/*
 * Holds a tab's label text and two int ids, one for the default look and one for the focused look,
 * as Serializable data. The ids stay 0 until set.
 */
package com.garbero.live.bean;

import java.io.Serializable;

public class TabItem implements Serializable {
    private String text;
    private int default_resid;
    private int focus_resid;

    public int getDefault_resid() {
        return default_resid;
    }

    public int getFocus_resid() {
        return focus_resid;
    }

    public String getText() {
        return text;
    }

    public void setDefault_resid(int default_resid) {
        this.default_resid = default_resid;
    }

    public void setFocus_resid(int focus_resid) {
        this.focus_resid = focus_resid;
    }

    public void setText(String text) {
        this.text = text;
    }
}
