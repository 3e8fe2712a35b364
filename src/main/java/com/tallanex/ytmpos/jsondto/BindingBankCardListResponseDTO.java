/*
 * A reply that carries two independent lists beside the base result fields, bound cards as
 * PmsMerchantBindingcardInfo and checkList as CheckBankListInfo. Either list stays null until it
 * is set.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class BindingBankCardListResponseDTO extends BaseResponseDTO {
    private List<PmsMerchantBindingcardInfo> list;
    private List<CheckBankListInfo> checkList;

    public List<PmsMerchantBindingcardInfo> getList() {
        return list;
    }

    public void setList(List<PmsMerchantBindingcardInfo> list) {
        this.list = list;
    }

    public List<CheckBankListInfo> getCheckList() {
        return checkList;
    }

    public void setCheckList(List<CheckBankListInfo> checkList) {
        this.checkList = checkList;
    }
}
