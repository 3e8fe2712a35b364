/*
 * Extends BaseResponseDTO with a list of SelfSelectMerListInfo, stored under the name
 * commodityType, and an int pageNum that reads as 0 when never set.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class SelfSelectMerResponseDTO extends BaseResponseDTO {
    private List<SelfSelectMerListInfo> commodityType;
    private int pageNum;

    public List<SelfSelectMerListInfo> getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(List<SelfSelectMerListInfo> commodityType) {
        this.commodityType = commodityType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
