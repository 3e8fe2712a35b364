/*
 * Holds the paging and bank-name filter of a supported-bank list query. Page number and page size
 * are strings here, while SearchTgAddressListRequestDTO keeps its paging as ints.
 */
package com.tallanex.ytmpos.jsondto;

public class SearchSupportBankListRequestDTO {
    private String pageNum;
    private String pageSize;
    private String bankName;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
