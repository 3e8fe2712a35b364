/*
 * A reply that carries two amounts, money and maxMoney, as strings beside the base result fields;
 * they are not parsed or compared here.
 */
package com.tallanex.ytmpos.jsondto;

public class CardLimitAmountResponseDTO extends BaseResponseDTO {
    private String money;
    private String maxMoney;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }
}
