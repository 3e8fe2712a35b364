/*
 * Carries the number of the bank card to delete as a single string field with plain accessors.
 */
package com.tallanex.ytmpos.jsondto;

public class DeleteBindingCardRequestDTO
{
    private String bankCardNumber;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}
