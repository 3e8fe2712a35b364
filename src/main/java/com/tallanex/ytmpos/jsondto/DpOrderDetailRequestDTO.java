/*
 * Request holder for one order id plus paging, with three int fields that read as 0 when never
 * set.
 */
package com.tallanex.ytmpos.jsondto;

public class DpOrderDetailRequestDTO {
    private int mark;
    private String orderId;
    /**
     * pageNum and pageSize are not range-checked; zero or negative values are stored as given.
     */
    private int pageNum;
    private int pageSize;

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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
