/*
 * Serializable node of a category tree. Each node carries an id, title, picture URI, type and
 * counters, plus a children list of further NewCategory nodes, so one root object can hold a whole
 * hierarchy. Nodes are linked in two forms, downward by nesting in children and upward by a
 * parent_id value, and nothing here keeps the two in step.
 */
package com.garbero.live.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class NewCategory  implements Serializable {
    private long category_id;
    private String category_title;
    /**
     * Starts as null; serializing a node writes its whole nested subtree along with it.
     */
    private List<NewCategory> children;
    private int movie_total;
    private long parent_id;
    private String photo_uri;
    private int sequence;
    /**
     * sub_category_total and movie_total are stored counts, not computed from children or from any
     * list.
     */
    private int sub_category_total;
    private String type;

    public long getCategory_id() {
        return category_id;
    }

    public String getCategory_title() {
        return category_title;
    }

    public List<NewCategory> getChildren() {
        return children;
    }

    public int getMovie_total() {
        return movie_total;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getPhoto_uri() {
        return photo_uri;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSub_category_total() {
        return sub_category_total;
    }

    public String getType() {
        return type;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public void setChildren(List<NewCategory> children) {
        this.children = children;
    }

    public void setMovie_total(int movie_total) {
        this.movie_total = movie_total;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setPhoto_uri(String photo_uri) {
        this.photo_uri = photo_uri;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSub_category_total(int sub_category_total) {
        this.sub_category_total = sub_category_total;
    }

    public void setType(String type) {
        this.type = type;
    }
}
