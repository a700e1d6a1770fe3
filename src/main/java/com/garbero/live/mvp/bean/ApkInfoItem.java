/*
 * Holds a version code kept as a string, the path of the APK and an integer update mode, with
 * getters only, and is Serializable.
 */
package com.garbero.live.mvp.bean;

import java.io.Serializable;

/**
 * The app server's version info for this package.
 */
public class ApkInfoItem implements Serializable {
    private String versioncode;
    private String apk_path;
    private int update_mode;

    public String getVersioncode() {
        return versioncode;
    }

    public String getApk_path() {
        return apk_path;
    }

    public int getUpdate_mode() {
        return update_mode;
    }
}
