/*
 * Describes one POS device record with three strings: an id, a start-of-use date and a serial
 * number. Each accessor reads or writes one field.
 */
package com.tallanex.ytmpos.jsondto;

public class MerchantsThePmsPosInfoResponseDTO {
    private String id;
    /**
     * The start date is plain text. No date format is parsed or checked here.
     */
    private String startusedate;
    private String serialno;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartusedate() {
        return startusedate;
    }

    public void setStartusedate(String startusedate) {
        this.startusedate = startusedate;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
