/*
 * A reply that adds the card holder's name to the inherited result code and message.
 */
package com.tallanex.ytmpos.jsondto;

public class AddCreditCardResponseDTO extends BaseResponseDTO {
    private String cardHolderName;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }
}
