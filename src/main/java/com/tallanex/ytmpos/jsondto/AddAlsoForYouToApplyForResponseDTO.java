/*
 * Holds the result of the application submitted through AddAlsoForYouToApplyForRequestDTO. It
 * returns the cardholder name and the credit and debit card numbers, along with a return code and
 * message. Accessors only read or write their own field.
 */
package com.tallanex.ytmpos.jsondto;

public class AddAlsoForYouToApplyForResponseDTO {
    private String cardholdername;
    private String creditcardnumber;
    private String debitcardnumber;
    /**
     * This is a boxed Integer, so it is null when absent. Unboxing a null here throws
     * NullPointerException, so test for null before comparing it as a number.
     */
    private Integer retCode;
    private String retMessage;

    public String getCardholdername() {
        return cardholdername;
    }

    public void setCardholdername(String cardholdername) {
        this.cardholdername = cardholdername;
    }

    public String getCreditcardnumber() {
        return creditcardnumber;
    }

    public void setCreditcardnumber(String creditcardnumber) {
        this.creditcardnumber = creditcardnumber;
    }

    public String getDebitcardnumber() {
        return debitcardnumber;
    }

    public void setDebitcardnumber(String debitcardnumber) {
        this.debitcardnumber = debitcardnumber;
    }

    public Integer getRetCode() {
        return retCode;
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
