/*
 * A paging request: the int page number reads 0 when never set, and the string page size stays
 * null.
 */
package com.tallanex.ytmpos.jsondto;

public class BindingBankCardListRequestDTO {
    private int pageNum;
    private String pageSize;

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
