/*
 * Carries a POS application reply: applicant name and phone, status, acceptance number, return
 * code and message, and the bound POS details in a nested object. Gson fills the outer fields and
 * the inner MerchantsThePmsPosInfoResponseDTO by JSON key name, so misspelled names such as psoSN
 * must match the reply exactly.
 */
package com.tallanex.ytmpos.jsondto;

public class PosListDTO {
    private String applyName;//申请人
    private String applyPhone;//手机号
    /**
     * Includes "-1", so compare the value as text rather than parsing it as an unsigned digit.
     */
    private String applyStatus;//terml同步pos网状态(-1.pos泄露或禁用 0：申请中 1：申请通过 2：申请驳回)
    private String psoSN;//受理编号
    /**
     * Boxed Integer, so a reply without retCode yields null. Unboxing it then throws a
     * NullPointerException.
     */
    private Integer retCode;
    private String retMessage;
    /**
     * Stays null when the reply has no bindingPos object, for example while an application is
     * still pending.
     */
    private MerchantsThePmsPosInfoResponseDTO bindingPos;//pos相关信息

    /**
     * A non-static inner class, so code creating one with new needs an enclosing PosListDTO
     * instance (outer.new MerchantsThePmsPosInfoResponseDTO()).
     */
    public class MerchantsThePmsPosInfoResponseDTO {
        private String id;
        private String serialno;//pos机商户，pos机唯一编号
        /**
         * The date arrives as text in the format the server chose, and it is not parsed here.
         */
        private String startusedate;//商户开始使用日期，既初始第一笔交易日期

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStartusedate() {
            return startusedate;
        }

        public void setStartusedate(String startusedate) {
            this.startusedate = startusedate;
        }


        public String getSerialno() {
            return serialno;
        }

        public void setSerialno(String serialno) {
            this.serialno = serialno;
        }
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyPhone() {
        return applyPhone;
    }

    public void setApplyPhone(String applyPhone) {
        this.applyPhone = applyPhone;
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

    public String getPsoSN() {
        return psoSN;
    }

    public void setPsoSN(String psoSN) {
        this.psoSN = psoSN;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public MerchantsThePmsPosInfoResponseDTO getBindingPos() {
        return bindingPos;
    }

    public void setBindingPos(MerchantsThePmsPosInfoResponseDTO bindingPos) {
        this.bindingPos = bindingPos;
    }
}
