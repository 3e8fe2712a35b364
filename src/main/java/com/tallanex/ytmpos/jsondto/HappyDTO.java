/*
 * Extends BaseResponseDTO with status and configuration fields: apply and referral status strings,
 * a model, a pay amount, a remark, a list of HappyGiveInfo items and an activity status. Each
 * accessor reads or writes one field. Whatever BaseResponseDTO declares is inherited unchanged.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class HappyDTO extends BaseResponseDTO {

    private String applyPosStatus;
    private String recommendStatus;
    private String mercModel;
    /**
     * PayMoney is kept as a string. Arithmetic needs an explicit conversion by the caller.
     */
    private String payMoney;
    private String remark;
    /**
     * The list reference is stored and returned as given. It is null until setHappyGive is called,
     * so iterate over it only after a null check.
     */
    private List<HappyGiveInfo> happyGive;
    /**
     * ActiveStatus is a primitive int. Unlike the String fields, which default to null, it reads 0
     * when never set, so 0 cannot be told apart from a missing value.
     */
    private int activeStatus;

    public String getApplyPosStatus() {
        return applyPosStatus;
    }

    public void setApplyPosStatus(String applyPosStatus) {
        this.applyPosStatus = applyPosStatus;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getMercModel() {
        return mercModel;
    }

    public void setMercModel(String mercModel) {
        this.mercModel = mercModel;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<HappyGiveInfo> getHappyGive() {
        return happyGive;
    }

    public void setHappyGive(List<HappyGiveInfo> happyGive) {
        this.happyGive = happyGive;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }
}
