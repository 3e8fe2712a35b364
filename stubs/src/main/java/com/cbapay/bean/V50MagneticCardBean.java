// Stand-in for the cbapay V50 SDK's swiped card result.
package com.cbapay.bean;

public class V50MagneticCardBean {
    private final String cardNo;
    private final String expireDate;
    private final String pin;
    private final String trackTwo;
    private final String trackThree;

    public V50MagneticCardBean(String cardNo, String expireDate, String pin, String trackTwo, String trackThree) {
        this.cardNo = cardNo;
        this.expireDate = expireDate;
        this.pin = pin;
        this.trackTwo = trackTwo;
        this.trackThree = trackThree;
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

    public String getTrackThree() {
        return trackThree;
    }
}
