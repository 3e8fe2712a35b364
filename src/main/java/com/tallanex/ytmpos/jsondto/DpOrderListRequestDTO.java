/*
 * Holds three int values, a status plus a page number and size, each reading as 0 when unset.
 */
package com.tallanex.ytmpos.jsondto;

public class DpOrderListRequestDTO {
    /**
     * status is a bare int; which codes are meaningful is not defined here.
     */
    private int status;
    private int pageNum;
    private int pageSize;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
}
