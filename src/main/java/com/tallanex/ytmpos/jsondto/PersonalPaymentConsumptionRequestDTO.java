/*
 * Carries a personal payment-collection request: payer phone, amount, payee, note, timestamp,
 * order number, city, location, consumption level, group number and a nested
 * BrushCalorieOfConsumptionRequestDTO. Gson serializes each field under its own name and omits any
 * that are null. Every value except the coordinates and dto is a String, formatted by the caller.
 */
package com.tallanex.ytmpos.jsondto;

/**
 * 个人收款请求类
 */

public class PersonalPaymentConsumptionRequestDTO {
	
	private String mobilePhone;//付款人手机号
	private String amount;//消费金额
	private String payee;//收款人
	private String reason;//备注原因
	/**
	 * The timestamp is kept as caller-supplied text. This class sets no format.
	 */
	private String timeStamp;//时间戳
	private String orderId;//订单号
	/**
	 * Holds a city name. bdCityCode below carries the code, and both may be sent together.
	 */
	private String payCity;
	
	/**
	 * Serialized as a nested object under the key dto, or omitted when null.
	 */
	private BrushCalorieOfConsumptionRequestDTO dto;
	private String bdCityCode;
	/**
	 * Boxed Doubles, so unset coordinates are omitted instead of being sent as 0.0.
	 */
	private Double bdLat;
	private Double bdLng;
	private String dealGrade;//消费等级
	/**
	 * Sent as the key groupNumber, or omitted when it is not set.
	 */
	private String groupNumber;//群号
	
	public String getPayCity() {
		return payCity;
	}
	public void setPayCity(String payCity) {
		this.payCity = payCity;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getBdCityCode() {
		return bdCityCode;
	}
	public void setBdCityCode(String bdCityCode) {
		this.bdCityCode = bdCityCode;
	}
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
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public BrushCalorieOfConsumptionRequestDTO getDto() {
		return dto;
	}
	public void setDto(BrushCalorieOfConsumptionRequestDTO dto) {
		this.dto = dto;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPayee() {
		return payee;
	}
	public void setPayee(String payee) {
		this.payee = payee;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getDealGrade() {
		return dealGrade;
	}
	public void setDealGrade(String dealGrade) {
		this.dealGrade = dealGrade;
	}
	public String getGroupNumber() {
		return groupNumber;
	}
	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}
}
