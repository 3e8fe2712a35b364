package com.tallanex.ytmpos.jsondto;

import java.util.List;

/**
 * Extends BaseResponseDTO with a status string, a list of ViewKyToAccountTime options and
 * totalMoney. Each is returned exactly as set, and totalMoney is never computed from the list
 * here.
 */
public class SearchWithdrawalsToAccountTimeResponseDTO extends BaseResponseDTO {
    private String status;
    private List<ViewKyToAccountTime> list;
    private String totalMoney;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ViewKyToAccountTime> getList() {
        return list;
    }

    public void setList(List<ViewKyToAccountTime> list) {
        this.list = list;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
