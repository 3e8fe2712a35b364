/*
 * A reply that adds a list of PmsTransHistoryRecord entries to the base result fields; the list
 * stays null until it is set.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class BankCardHistoryRecordListResponseDTO extends BaseResponseDTO {
    private List<PmsTransHistoryRecord> list;

    public List<PmsTransHistoryRecord> getList() {
        return list;
    }

    public void setList(List<PmsTransHistoryRecord> list) {
        this.list = list;
    }
}
