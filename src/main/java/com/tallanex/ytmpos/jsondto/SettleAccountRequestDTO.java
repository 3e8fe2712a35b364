/*
 * Carries a cart checkout request: cart id, delivery contact and address, share note, item maps,
 * location, retail or wholesale mode, amounts, quantity and delivery settings. Gson maps every
 * field by name no matter where it is declared, so fields placed between accessors serialize like
 * the rest. Amounts are Strings while counts and modes are boxed Integers, and any of them left
 * null is omitted from the JSON.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.HashMap;
import java.util.List;

public class SettleAccountRequestDTO {
	private String id;//购物车id
    /**
     * The tg fields describe the delivery person. receiveMobile is a separate value set on its
     * own.
     */
    private String tgName;//送货人
    private String tgMobile;//送货人电话
    private String tgAddress;//送货地址
    private String bbs;//分享报备
    /**
     * Each HashMap becomes one JSON object with string values, and the list becomes an array. Its
     * keys are whatever the caller puts in, for example [{"k":"v"}].
     */
    private List<HashMap<String,String>> list;
    /**
     * 城市编码
     */
    private String bdCityCode;
    /**
     * 纬度
     */
    private Double bdLat;
    /**
     * 经度
     */
    private Double bdLng;


    /**
     * bdCityCode, bdLat and bdLng are set independently, and nothing here checks that they agree.
     */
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

    /**
     * 零售 1  ， 批发 2
     */
    private Integer wholesaleRatail;

    /**
     * Holds 1 or 2 as described above. It is a boxed Integer, so null means the mode was not sent.
     */
    public Integer getWholesaleRatail() {
        return wholesaleRatail;
    }

    public void setWholesaleRatail(Integer wholesaleRatail) {
        this.wholesaleRatail = wholesaleRatail;
    }

    /**
     * 原金额
     */
    private String originalAmount;
    /**
     * 实际金额
     */
    private String factAmount;
    /**
     * 数量
     */
    private Integer num;
    /**
     * Kept apart from tgMobile, so setting one does not fill the other.
     */
    private String receiveMobile;//配送手机号
    /**
     * A boxed Integer with no codes defined in this class. The caller supplies the value the
     * server expects.
     */
    private Integer deliveryMethod;//配送方式

    /**
     * originalAmount and factAmount are both caller-supplied text. This class does not compute a
     * discount between them.
     */
    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getFactAmount() {
        return factAmount;
    }

    public void setFactAmount(String factAmount) {
        this.factAmount = factAmount;
    }

    /**
     * Boxed, so an unset quantity is omitted from the JSON rather than sent as 0.
     */
    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public Integer getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(Integer deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTgName() {
        return tgName;
    }

    public void setTgName(String tgName) {
        this.tgName = tgName;
    }

    public String getTgMobile() {
        return tgMobile;
    }

    public void setTgMobile(String tgMobile) {
        this.tgMobile = tgMobile;
    }

    public String getTgAddress() {
        return tgAddress;
    }

    public void setTgAddress(String tgAddress) {
        this.tgAddress = tgAddress;
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    /**
     * Returns the same list instance that was set, so later edits to the list also change the
     * request.
     */
    public List<HashMap<String, String>> getList() {
        return list;
    }

    public void setList(List<HashMap<String, String>> list) {
        this.list = list;
    }
}
