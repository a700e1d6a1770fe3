/*
 * Category record that LitePal persists and Gson maps, ordered by its sequence value. getTitle
 * returns a title converted for the current language and caches it in fields kept out of both the
 * database and Gson, filled the first time they are needed.
 */
package com.garbero.live.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import util.LanguageUtil;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CatagoryBean extends LitePalSupport implements Comparable<CatagoryBean>{
    public static final int FOCUSED_ID = 2;
    public static final long ALL_ID = -1;
    public static final long COLLECT_ID = -2;
    public static final long ENCRYPT_ID = 1017287558882126L;

    private int id;
    @Expose(deserialize = false, serialize = false)
    private Lock lock;
    private int lockId;
    private long category_id;
    private String title;

    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private String titleCn;

    @Expose(deserialize = false, serialize = false)
    @Column(ignore = true)
    private String titleEn;

    private Object subtitle;
    private boolean publish_flag;
    private String type;
    private long parent_id;
    private int sequence;
    private int depth;
    private String path;
    private Object photo_uri;
    private long apk_root_id;
    private int subtotal;

    /**
     * Ascending by sequence: sequences 3 and 5 give 3 - 5 = -2, so 3 sorts first; equal sequences
     * give 0.
     */
    @Override
    public int compareTo(CatagoryBean o) {
        return this.sequence - o.getSequence();
    }

    public long getApk_root_id() {
        return apk_root_id;
    }

    public long getCategory_id() {
        return category_id;
    }

    public int getDepth() {
        return depth;
    }

    public int getId() {
        return id;
    }

    public Lock getLock() {
        return lock;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getPath() {
        return path;
    }

    public Object getPhoto_uri() {
        return photo_uri;
    }

    public int getSequence() {
        return sequence;
    }

    public Object getSubtitle() {
        return subtitle;
    }

    public int getSubtotal() {
        return subtotal;
    }

    /**
     * In a Chinese locale title is converted once with toChinese and the result reused while it is
     * non-empty. Otherwise toEnglish is tried and, when that yields an empty value, toChinese is
     * used instead. An empty conversion is not treated as cached, so it is retried on the next
     * call.
     */
    public String getTitle() {
        if(LanguageUtil.isChinese()){
            if(TextUtils.isEmpty(titleCn)) {
                titleCn = LanguageUtil.toChinese(title);
            }
            return titleCn;
        }else{
            if(TextUtils.isEmpty(titleEn)) {
                titleEn = LanguageUtil.toEnglish(title);
            }
            if(TextUtils.isEmpty(titleEn)) {
                titleEn = LanguageUtil.toChinese(title);
            }

            return titleEn;
        }
    }

    public String getType() {
        return type;
    }

    public boolean isPublish_flag() {
        return publish_flag;
    }

    public void setApk_root_id(long apk_root_id) {
        this.apk_root_id = apk_root_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setLock(Lock lock) {
        this.lock = lock;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhoto_uri(Object photo_uri) {
        this.photo_uri = photo_uri;
    }

    public void setPublish_flag(boolean publish_flag) {
        this.publish_flag = publish_flag;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSubtitle(Object subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtotal(int subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * Replaces only the raw title; a translation already cached by getTitle is still what getTitle
     * returns.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints the raw title and leaves out the cached titleCn and titleEn.
     */
    @Override
    public String toString() {
        return "CatagoryBean{" +
                "id=" + id +
                ", lock=" + lock +
                ", lockId=" + lockId +
                ", category_id=" + category_id +
                ", title='" + title + '\'' +
                ", subtitle=" + subtitle +
                ", publish_flag=" + publish_flag +
                ", type='" + type + '\'' +
                ", parent_id=" + parent_id +
                ", sequence=" + sequence +
                ", depth=" + depth +
                ", path='" + path + '\'' +
                ", photo_uri=" + photo_uri +
                ", apk_root_id=" + apk_root_id +
                ", subtotal=" + subtotal +
                '}';
    }
}
