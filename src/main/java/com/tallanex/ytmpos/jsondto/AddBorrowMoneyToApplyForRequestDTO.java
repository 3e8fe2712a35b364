/*
 * Carries four strings for a borrowing request: a credit card number, monthly income, the credit
 * amount applied for, and a cycle. The accessors store and return the values unchanged, and unset
 * fields stay null.
 */
package com.tallanex.ytmpos.jsondto;

public class AddBorrowMoneyToApplyForRequestDTO {
    private String creditcardnumber;
    private String monthlyincome;
    /**
     * Applyforcredit and monthlyincome are strings. Any numeric range or format has to be checked
     * by the caller before the value is set.
     */
    private String applyforcredit;
    private String cycle;

    public String getCreditcardnumber() {
        return creditcardnumber;
    }

    public void setCreditcardnumber(String creditcardnumber) {
        this.creditcardnumber = creditcardnumber;
    }

    public String getMonthlyincome() {
        return monthlyincome;
    }

    public void setMonthlyincome(String monthlyincome) {
        this.monthlyincome = monthlyincome;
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
