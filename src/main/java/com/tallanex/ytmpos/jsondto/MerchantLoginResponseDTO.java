/*
 * Collects what a merchant login returns into one object. This includes ids and level, a return
 * code and message, status fields with a back reason, a short name, two lists of
 * PmsAppBusinessConfig, a single notice and a list of home-page notices, a model, an integer
 * amount, image and link strings, and a clrMerc. Each getter and setter reads or writes one field
 * with no logic, and object fields are held by reference. A caller fills the object first and
 * reads it afterward. Fields never set stay null, except avAmount, which stays 0.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

/**
 * 商家登录的返回实体类
 */
public class MerchantLoginResponseDTO{
    private String agentNumber;
    private String mercId;
    private String mercLevel;
    /**
     * This is a boxed Integer, so it is null when unset. Check for null before unboxing it or
     * comparing it numerically.
     */
    private Integer retCode;
    private String retMessage;
    private String creationName;
    /**
     * Here mercSts is a String, while AccessPersonalInformationResponseDTO declares mercSts as an
     * Integer. The same name needs different handling in each class.
     */
    private String mercSts;
    private String shortName;
    /**
     * List and business, the latter declared further down, are two independent fields of the same
     * type. Setting one leaves the other untouched, so read the one that was actually filled.
     */
    private List<PmsAppBusinessConfig> list;
    private String status;
    private String backReason;
    /**
     * CpmNotice holds one PmsAppNotice, while homePageNotice holds a list of them. They are
     * separate fields with no link between them.
     */
    private PmsAppNotice cpmNotice;
    private List<PmsAppNotice> homePageNotice;
    private String mercModel;
    /**
     * AvAmount is a primitive int. It reads 0 when never set, and it cannot hold a fraction, so an
     * amount such as 12.5 cannot be stored here.
     */
    private int avAmount;
    private String newVipRedImage;
    private String url;
    private String img1;
    private String clrMerc;

    public String getClrMerc() {
        return clrMerc;
    }

    public void setClrMerc(String clrMerc) {
        this.clrMerc = clrMerc;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getNewVipRedImage() {
        return newVipRedImage;
    }

    public void setNewVipRedImage(String newVipRedImage) {
        this.newVipRedImage = newVipRedImage;
    }

    public int getAvAmount() {
        return avAmount;
    }

    public void setAvAmount(int avAmount) {
        this.avAmount = avAmount;
    }

    public String getMercModel() {
        return mercModel;
    }

    public void setMercModel(String mercModel) {
        this.mercModel = mercModel;
    }

    public List<PmsAppNotice> getHomePageNotice() {
        return homePageNotice;
    }

    public void setHomePageNotice(List<PmsAppNotice> homePageNotice) {
        this.homePageNotice = homePageNotice;
    }

    public PmsAppNotice getCpmNotice() {
        return cpmNotice;
    }

    public void setCpmNotice(PmsAppNotice cpmNotice) {
        this.cpmNotice = cpmNotice;
    }

    /**
     * This field sits among the methods but is an ordinary field. Its accessors getBusiness and
     * setBusiness are at the end of the class.
     */
    private List<PmsAppBusinessConfig> business;

    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This returns the stored list itself, so changes made to it by the caller show up in this
     * object.
     */
    public List<PmsAppBusinessConfig> getList() {
        return list;
    }

    public void setList(List<PmsAppBusinessConfig> list) {
        this.list = list;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getMercSts() {
        return mercSts;
    }

    public void setMercSts(String mercSts) {
        this.mercSts = mercSts;
    }

    public String getCreationName() {
        return creationName;
    }

    public void setCreationName(String creationName) {
        this.creationName = creationName;
    }

    public Integer getRetCode() {
        return retCode;
    }

    public void setRetCode(Integer retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public String getMercLevel() {
        return mercLevel;
    }

    public void setMercLevel(String mercLevel) {
        this.mercLevel = mercLevel;
    }

    public String getMercId() {
        return mercId;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PmsAppBusinessConfig> getBusiness() {
        return business;
    }

    public void setBusiness(List<PmsAppBusinessConfig> business) {
        this.business = business;
    }
}
