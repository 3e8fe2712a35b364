/*
 * Holds a card-swipe credit-card payment request together with the city, coordinates and a nested
 * BrushCalorieOfConsumptionRequestDTO, for serialization by Gson. Gson maps fields by name
 * regardless of where they are declared, so the payCity accessors placed above their field still
 * work. Codes such as dealType and dealGrade are plain Strings, with the values listed in their
 * comments.
 */
package com.tallanex.ytmpos.jsondto;

/**
 * 信用卡刷卡支付请求参数实体
 */
public class PayCreditCardSlotCardRequestDTO {
    /**
     * 信用卡号
     */
    private String creditCardNumber;
    /**
     * 交易类型(1:燃油 2:分期 3:指定金额分期 4:指定货物分期）
     */
    private String dealType;
    /**
     * 交易等级(1:民生交易 2:消费 3:非民生正常)
     */
    private String dealGrade;
    /**
     * 刷卡这里的金额是实际支付金额
     */
    private String payAmount;
    /**
     * 城市
     */
    private String bdCityCode;

    /**
     * payCity holds a city name, while bdCityCode holds a code. The two are set independently.
     */
    public String getPayCity() {
        return payCity;
    }

    public void setPayCity(String payCity) {
        this.payCity = payCity;
    }

    /**
     * 城市名称
     */
    private String payCity;
    /**
     * 纬度
     */
    private Double bdLat;
    /**
     * 经度
     */
    private Double bdLng;
    /**
     * Serialized as a nested JSON object under the key dto. If it is left null, Gson omits the
     * key.
     */
    private BrushCalorieOfConsumptionRequestDTO dto;

    public String getBdCityCode() {
        return bdCityCode;
    }

    public void setBdCityCode(String bdCityCode) {
        this.bdCityCode = bdCityCode;
    }

    /**
     * Latitude is a boxed Double, so an unset value is null and left out of the JSON rather than
     * sent as 0.0.
     */
    public Double getBdLat() {
        return bdLat;
    }

    public void setBdLat(Double bdLat) {
        this.bdLat = bdLat;
    }

    public Double getBdLng() {
        return bdLng;
    }

    public void setBdLng(Double bdLng) {
        this.bdLng = bdLng;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    /**
     * Pass the code as text, for example "2", because the field is a String.
     */
    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getDealGrade() {
        return dealGrade;
    }

    public void setDealGrade(String dealGrade) {
        this.dealGrade = dealGrade;
    }

    /**
     * This is the amount actually charged for the swipe, set directly by the caller rather than
     * computed here.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public BrushCalorieOfConsumptionRequestDTO getDto() {
        return dto;
    }

    public void setDto(BrushCalorieOfConsumptionRequestDTO dto) {
        this.dto = dto;
    }
}
