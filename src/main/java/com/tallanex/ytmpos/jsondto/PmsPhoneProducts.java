/*
 * Describes one phone product with eleven string fields and plain accessors;
 * PrepaidPhoneProductQueryResponseDTO holds a list of these. Prices appear in several fields,
 * prodprice, costprice, faceValue, salePrice and payAmount, all as text, so any arithmetic or
 * comparison on them needs parsing first.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsPhoneProducts {
    /**
     * prodid is lower case here but prodId in PayPhoneAccountRequestDTO, so copying by exact
     * property name misses it.
     */
    private String prodid;
    private String prodcontent;
    private String prodprice;
    /**
     * proddelaytimes is a string, and no unit or format is enforced here.
     */
    private String proddelaytimes;
    private String costprice;
    private String templetId;
    private String faceValue;
    private String salePrice;
    /**
     * payAmount matches the field of the same name in PayPhoneAccountRequestDTO, which also has a
     * separate payamount field.
     */
    private String payAmount;
    private String optCode;
    private String flowNum;

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getProdcontent() {
        return prodcontent;
    }

    public void setProdcontent(String prodcontent) {
        this.prodcontent = prodcontent;
    }

    public String getProdprice() {
        return prodprice;
    }

    public void setProdprice(String prodprice) {
        this.prodprice = prodprice;
    }

    public String getProddelaytimes() {
        return proddelaytimes;
    }

    public void setProddelaytimes(String proddelaytimes) {
        this.proddelaytimes = proddelaytimes;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    public String getTempletId() {
        return templetId;
    }

    public void setTempletId(String templetId) {
        this.templetId = templetId;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getOptCode() {
        return optCode;
    }

    public void setOptCode(String optCode) {
        this.optCode = optCode;
    }

    public String getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(String flowNum) {
        this.flowNum = flowNum;
    }
}
