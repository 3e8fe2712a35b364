// Stand-in for the cbapay V50 SDK's chip card result.
package com.cbapay.bean;

public class V50ICCardBean {
    private final String cardNo;
    private final String expireDate;
    private final String pin;
    private final String trackTwo;
    private final String data55;
    private final String data23;

    public V50ICCardBean(String cardNo, String expireDate, String pin, String trackTwo, String data55, String data23) {
        this.cardNo = cardNo;
        this.expireDate = expireDate;
        this.pin = pin;
        this.trackTwo = trackTwo;
        this.data55 = data55;
        this.data23 = data23;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getPin() {
        return pin;
    }

    public String getTrackTwo() {
        return trackTwo;
    }

    public String getData55() {
        return data55;
    }

    public String getData23() {
        return data23;
    }
}
