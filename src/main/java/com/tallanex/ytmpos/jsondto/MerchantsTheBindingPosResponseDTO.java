/*
 * Holds the result of binding POS machines: a return code and message, a posBinding string, and a
 * list of per-device records of type MerchantsThePmsPosInfoResponseDTO. Each accessor only reads
 * or writes its own field.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家绑定pos机
 */
public class MerchantsTheBindingPosResponseDTO {
    /**
     * This is a boxed Integer, so it can be null. Unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer retCode;
    private String retMessage;
    private String posBinding;
    /**
     * The list starts as an empty ArrayList, so getPmsPosInfo returns a non-null list until
     * setPmsPosInfo replaces it. Passing null to the setter brings back the null case.
     */
    private List<MerchantsThePmsPosInfoResponseDTO> pmsPosInfo = new ArrayList<>();

    public Integer getRetCode() {
        return retCode;
    }

    public String getPosBinding() {
        return posBinding;
    }

    public void setPosBinding(String posBinding) {
        this.posBinding = posBinding;
    }

    public List<MerchantsThePmsPosInfoResponseDTO> getPmsPosInfo() {
        return pmsPosInfo;
    }

    public void setPmsPosInfo(List<MerchantsThePmsPosInfoResponseDTO> pmsPosInfo) {
        this.pmsPosInfo = pmsPosInfo;
    }

    public void setRetCode(Integer retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
}
