/*
 * Holds the reply to a borrowing request. Next to retCode and retMessage it repeats the credit
 * card number, the credit applied for and the cycle, and it adds a mercname. Unlike the request,
 * it has no monthlyincome field.
 */
package com.tallanex.ytmpos.jsondto;

public class AddBorrowMoneyToApplyForResponseDTO {
    /**
     * This is a boxed Integer, so it can be null. Unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer retCode;
    private String retMessage;
    private String mercname;
    private String creditcardnumber;
    private String applyforcredit;
    private String cycle;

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

    public String getMercname() {
        return mercname;
    }

    public void setMercname(String mercname) {
        this.mercname = mercname;
    }

    public String getCreditcardnumber() {
        return creditcardnumber;
    }

    public void setCreditcardnumber(String creditcardnumber) {
        this.creditcardnumber = creditcardnumber;
    }

    public String getApplyforcredit() {
        return applyforcredit;
    }

    public void setApplyforcredit(String applyforcredit) {
        this.applyforcredit = applyforcredit;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }
}
