// Stand-in for the cbapay V50SE SDK's card read result (chip or swiped).
package com.cbapay.bean;

public class V50S_EConsumeBean {
    private final boolean icCard;
    private final String cardno;
    private final String expireDate;
    private final String ciphertextPass;
    private final String cardTwoData;
    private final String cardThreeData;
    private final String ic_data55;
    private final String ic_data23;

    public V50S_EConsumeBean(boolean icCard, String cardno, String expireDate, String ciphertextPass,
                             String cardTwoData, String cardThreeData, String ic_data55, String ic_data23) {
        this.icCard = icCard;
        this.cardno = cardno;
        this.expireDate = expireDate;
        this.ciphertextPass = ciphertextPass;
        this.cardTwoData = cardTwoData;
        this.cardThreeData = cardThreeData;
        this.ic_data55 = ic_data55;
        this.ic_data23 = ic_data23;
    }

    public Boolean isICCard() {
        return icCard;
    }

    public String getCardno() {
        return cardno;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getCiphertextPass() {
        return ciphertextPass;
    }

    public String getCardTwoData() {
        return cardTwoData;
    }

    public String getCardThreeData() {
        return cardThreeData;
    }

    public String getIc_data55() {
        return ic_data55;
    }

    public String getIc_data23() {
        return ic_data23;
    }
}
