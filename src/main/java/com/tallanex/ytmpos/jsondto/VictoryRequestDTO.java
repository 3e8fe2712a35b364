/*
 * Holds an int page number, an int page size and a merchant id string. The ints read as 0 until
 * they are set, so a caller must fill in the paging explicitly.
 */
package com.tallanex.ytmpos.jsondto;

public class VictoryRequestDTO {
    private int pageNum;
    private int pageSize;
    private String mercId;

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

    public String getMercId() {
        return mercId;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }
}
