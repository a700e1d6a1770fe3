/*
 * Parameter holder for a search request, filled through the nine-argument constructor and
 * changeable afterwards through setters. Unlike the other beans in this package it does not
 * implement Serializable. It has no no-argument constructor, so every instance starts with all
 * nine values supplied by the caller.
 */
package com.garbero.live.mvp.bean;

public class SearchByNameBean {

    private String userToken;
    private String userName;
    private String portalCode;
    private int columnId;
    private String value;
    private String type;
    private int pageSize;
    private int pageNum;
    private String filter;

    /**
     * Copies each argument into its field without checks; null strings and zero or negative
     * columnId, pageSize or pageNum values are kept exactly as passed.
     */
    public SearchByNameBean(String userToken, String userName, String portalCode, int columnId, String value,
                            String type, int pageSize, int pageNum, String filter) {
        this.userToken = userToken;
        this.userName = userName;
        this.portalCode = portalCode;
        this.columnId = columnId;
        this.value = value;
        this.type = type;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.filter = filter;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getFilter() {
        return filter;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPortalCode() {
        return portalCode;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getValue() {
        return value;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPortalCode(String portalCode) {
        this.portalCode = portalCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Prints every field in declaration order and wraps String values in single quotes, so a null
     * String appears as 'null'. For example, the arguments ("t", "u", "p", 3, "abc", "x", 20, 1,
     * null) give SearchByNameBean{userToken='t', userName='u', portalCode='p', columnId=3,
     * value='abc', type='x', pageSize=20, pageNum=1, filter='null'}.
     */
    @Override
    public String toString() {
        return "SearchByNameBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", portalCode='" + portalCode + '\'' +
                ", columnId=" + columnId +
                ", value='" + value + '\'' +
                ", type='" + type + '\'' +
                ", pageSize=" + pageSize +
                ", pageNum=" + pageNum +
                ", filter='" + filter + '\'' +
                '}';
    }
}
