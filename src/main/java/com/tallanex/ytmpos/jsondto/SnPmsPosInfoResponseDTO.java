/*
 * Extends BaseResponseDTO with usestatus, an Integer that stays null, not 0, until it is set.
 */
package com.tallanex.ytmpos.jsondto;

public class SnPmsPosInfoResponseDTO extends BaseResponseDTO {
    private Integer usestatus;

    public Integer getUsestatus() {
        return usestatus;
    }

    public void setUsestatus(Integer usestatus) {
        this.usestatus = usestatus;
    }
}
