/*
 * Adds one List of MyRedPacketResponseDTO to BaseResponseDTO; the getter returns the same
 * reference the setter stored.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class MyRedBillListResponseDTO extends BaseResponseDTO {
    private List<MyRedPacketResponseDTO> list;

    public List<MyRedPacketResponseDTO> getList() {
        return list;
    }

    public void setList(List<MyRedPacketResponseDTO> list) {
        this.list = list;
    }
}
