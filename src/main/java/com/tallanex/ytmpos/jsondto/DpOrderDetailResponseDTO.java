/*
 * Extends BaseResponseDTO with a list of DpOrderDetail rows and a single DpOrderMain.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class DpOrderDetailResponseDTO extends BaseResponseDTO {
    private List<DpOrderDetail> list;
    private DpOrderMain orderMain;

    public List<DpOrderDetail> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getList.
     */
    public void setList(List<DpOrderDetail> list) {
        this.list = list;
    }

    public DpOrderMain getOrderMain() {
        return orderMain;
    }

    public void setOrderMain(DpOrderMain orderMain) {
        this.orderMain = orderMain;
    }
}
