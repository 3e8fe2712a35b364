/*
 * Holds the first six digits of a bank card for a card-information query.
 */
package com.tallanex.ytmpos.jsondto;

public class SearchBankCardInfoRequestDTO {
    /**
     * 银行卡前6位
     */
    private String bankCardBeforeSix;

    public String getBankCardBeforeSix() {
        return bankCardBeforeSix;
    }

    public void setBankCardBeforeSix(String bankCardBeforeSix) {
        this.bankCardBeforeSix = bankCardBeforeSix;
    }
}
