/*
 * Holds the inputs for starting a qPBOC trade. Amounts, date, time and PAN are strings, trade type
 * and online flag are boxed Bytes, and user data is raw bytes. userData and pan have getters but
 * no setters here, so on a new object they read back null.
 */
package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 开始QPBOC交易的参数；为null的项不发送
 */
public class MPosQPBOCStartTradeParameter {

    private String tradeAmount;
    private String otherAmount;
    private String date;
    private String time;
    /**
     * Boxed rather than primitive so that an unset value is null and can be left out of the
     * command.
     */
    private Byte tradeType;
    private Byte onlineFlag;
    private byte[] userData;
    private String pan;

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Byte getTradeType() {
        return tradeType;
    }

    public void setTradeType(Byte tradeType) {
        this.tradeType = tradeType;
    }

    public Byte getOnlineFlag() {
        return onlineFlag;
    }

    public void setOnlineFlag(Byte onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public byte[] getUserData() {
        return userData;
    }

    public String getPan() {
        return pan;
    }
}
