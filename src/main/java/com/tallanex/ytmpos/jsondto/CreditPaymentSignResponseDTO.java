/*
 * Adds three String values to BaseResponseDTO, each stored and returned unchanged through a plain
 * setter and getter.
 */
package com.tallanex.ytmpos.jsondto;

public class CreditPaymentSignResponseDTO extends BaseResponseDTO {
    /**
     * All three values are plain Strings, so any decoding or parsing of their content has to
     * happen outside this class.
     */
    private String theSecretKey;
    private String reservedPrivate;
    private String workKeyFormat;

    public String getTheSecretKey() {
        return theSecretKey;
    }

    public void setTheSecretKey(String theSecretKey) {
        this.theSecretKey = theSecretKey;
    }

    public String getReservedPrivate() {
        return reservedPrivate;
    }

    public void setReservedPrivate(String reservedPrivate) {
        this.reservedPrivate = reservedPrivate;
    }

    public String getWorkKeyFormat() {
        return workKeyFormat;
    }

    public void setWorkKeyFormat(String workKeyFormat) {
        this.workKeyFormat = workKeyFormat;
    }
}
