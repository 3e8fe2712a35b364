/*
 * A paging request in which the page number and business code are ints, while the page size is a
 * string.
 */
package com.tallanex.ytmpos.jsondto;

public class BankCardHistoryRecordListRequestDTO {
    /**
     * An int that is never set reads as 0, whereas the string pageSize stays null.
     */
    private int pageNum;
    private int businessCode;
    private String pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
