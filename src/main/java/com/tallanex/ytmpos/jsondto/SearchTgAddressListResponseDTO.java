/*
 * Adds a list of DpTakeGoodsAddress rows to BaseResponseDTO. The getter hands back the same
 * reference it was given.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class SearchTgAddressListResponseDTO extends BaseResponseDTO {
    private List<DpTakeGoodsAddress> list;

    public List<DpTakeGoodsAddress> getList() {
        return list;
    }

    public void setList(List<DpTakeGoodsAddress> list) {
        this.list = list;
    }
}
