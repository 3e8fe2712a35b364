package com.tallanex.ytmpos.jsondto;

/**
 * Request of PmsPosInfoAction/mercModel.action: the serial number of the reader to bind.
 */
public class BoundingSNNumberDTO {
    private String sn;

    public void setSn(String sn) {
        this.sn = sn;
    }
}
