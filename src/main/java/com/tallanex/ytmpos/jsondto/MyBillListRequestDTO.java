/*
 * Holds two ints, field1 and pageNum, plus a pageSize kept as a String.
 */
package com.tallanex.ytmpos.jsondto;

public class MyBillListRequestDTO {
    private int field1;
    private int pageNum;
    /**
     * pageSize is text, so it is not range-checked and needs parsing before any arithmetic.
     */
    private String pageSize;

    public int getField1() {
        return field1;
    }

    public void setField1(int field1) {
        this.field1 = field1;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
