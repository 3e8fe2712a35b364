/*
 * Holds a mark, paging as ints and a mobile phone number for one query, as a plain bean with
 * getters and setters. Unset ints read as 0 and unset strings as null, so callers must fill each
 * field they rely on.
 */
package com.tallanex.ytmpos.jsondto;

public class SelfSelectMerRequestDTO {
    private String mark;
    private int pageNum;
    private int pageSize;
    private String mobilePhone;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
