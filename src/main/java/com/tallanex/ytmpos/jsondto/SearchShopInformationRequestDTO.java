/*
 * Holds a mobilePhone string plus three int fields, pageNum, pageSize and mark, for a paged search
 * request.
 */
package com.tallanex.ytmpos.jsondto;

public class SearchShopInformationRequestDTO {
    private String mobilePhone;
    /**
     * The int fields default to 0 rather than null, so a request whose pageNum or pageSize was
     * never set still carries 0 for each.
     */
    private int pageNum;
    private int pageSize;
    private int mark;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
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

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
