/*
 * Pairs a bank card number String with an int businessCode.
 */
package com.tallanex.ytmpos.jsondto;

public class GetTransNumberOfAvailableRequestDTO {
    private String bankCardNumber;
    /**
     * businessCode is a primitive, so leaving it unset gives 0 rather than null.
     */
    private int businessCode;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }
}
