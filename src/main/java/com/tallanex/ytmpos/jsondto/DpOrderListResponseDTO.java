/*
 * Adds one List of DpOrderMain to BaseResponseDTO; the list is stored and returned by reference,
 * not copied.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class DpOrderListResponseDTO extends BaseResponseDTO {
    private List<DpOrderMain> list;

    public List<DpOrderMain> getList() {
        return list;
    }

    public void setList(List<DpOrderMain> list) {
        this.list = list;
    }
}
