/*
 * Adds a list of PmsSupportBankInfo rows to BaseResponseDTO. The getter returns the same list
 * reference that was set, or null.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class SearchSupportBankListResponseDTO extends BaseResponseDTO {
    private List<PmsSupportBankInfo> list;

    public List<PmsSupportBankInfo> getList() {
        return list;
    }

    public void setList(List<PmsSupportBankInfo> list) {
        this.list = list;
    }
}
