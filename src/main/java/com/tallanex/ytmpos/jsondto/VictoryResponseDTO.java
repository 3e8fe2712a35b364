/*
 * Extends BaseResponseDTO with vipNumber, a string, and a list of VictoryInfo rows. vipNumber is
 * set on its own and is not derived from the list size.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class VictoryResponseDTO extends BaseResponseDTO {
    private String vipNumber;
    private List<VictoryInfo> list;

    public String getVipNumber() {
        return vipNumber;
    }

    public void setVipNumber(String vipNumber) {
        this.vipNumber = vipNumber;
    }

    public List<VictoryInfo> getList() {
        return list;
    }

    public void setList(List<VictoryInfo> list) {
        this.list = list;
    }
}
