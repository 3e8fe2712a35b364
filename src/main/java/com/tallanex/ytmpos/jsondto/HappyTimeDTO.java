/*
 * Extends BaseResponseDTO with a balance string, an overdue count, and an active start date and
 * end date as strings. Each accessor reads or writes one field.
 */
package com.tallanex.ytmpos.jsondto;

public class HappyTimeDTO extends BaseResponseDTO {

    private String balance;
    /**
     * Overdue is a primitive int, so it reads 0 when never set rather than null.
     */
    private int overdue;

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * These fields are declared after some methods but behave like any other field. The dates are
     * plain strings with no format enforced.
     */
    private String activeDate;
    private String activeEndDate;

    public String getActiveDate() {
        return activeDate;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public String getActiveEndDate() {
        return activeEndDate;
    }

    public void setActiveEndDate(String activeEndDate) {
        this.activeEndDate = activeEndDate;
    }
}
