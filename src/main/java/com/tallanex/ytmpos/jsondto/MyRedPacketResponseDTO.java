/*
 * Extends BaseResponseDTO with the red-packet fields of a server reply. Gson fills these fields by
 * their Java names, so renaming a field stops it from receiving the JSON key of the same name.
 * Every status and amount is kept as a String, so codes such as "0" or "4" must be compared as
 * text.
 */
package com.tallanex.ytmpos.jsondto;

public class MyRedPacketResponseDTO extends BaseResponseDTO {


    private String packetMoney;//红包面额（第一次首次安装获取红包使用）
    /**
     * Compare with equals("2") rather than as a number, because the value arrives as text.
     */
    private String countStatus;//存入账户状态（0，存入失败；1，存入成功等待生效；2生效成功）（目前安装红包使用）
    private String tradeTime;//交易时间
    /**
     * A null value means the key was absent from the reply, not status "0".
     */
    private String packetStatus;//红包状态(0过期，1可用或未配置)
    private String shareMercId;//分享号
    /**
     * Values 0, 1 and 2 all mean unused, so a check for unused must accept all three strings.
     */
    private String useStatus;//使用状态(0，1，2未使用。3使用中。4已使用)
    private String orderId;//订单编号
    /**
     * The field spelling creatDate must match the reply key, so do not correct it here alone.
     */
    private String creatDate;//红包生成时间
    private String mercId;//商户id
    /**
     * Stays null when the reply omits the key, so guard against null before calling equals on it.
     */
    private String activatingStatus;//激活状态(1激活，0未激活)

    public String getPacketMoney() {
        return packetMoney;
    }

    public void setPacketMoney(String packetMoney) {
        this.packetMoney = packetMoney;
    }

    public String getCountStatus() {
        return countStatus;
    }

    public void setCountStatus(String countStatus) {
        this.countStatus = countStatus;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getPacketStatus() {
        return packetStatus;
    }

    public void setPacketStatus(String packetStatus) {
        this.packetStatus = packetStatus;
    }

    public String getShareMercId() {
        return shareMercId;
    }

    public void setShareMercId(String shareMercId) {
        this.shareMercId = shareMercId;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getMercId() {
        return mercId;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }

    public String getActivatingStatus() {
        return activatingStatus;
    }

    public void setActivatingStatus(String activatingStatus) {
        this.activatingStatus = activatingStatus;
    }
}
