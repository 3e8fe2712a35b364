/*
 * Carries a shop lookup reply: return code and message, the shop, its rate list, its product list
 * and the commodity types. Gson builds each list's elements from the generic type declared on the
 * field, so changing an element type changes how that part of the reply is parsed. A list stays
 * null, not empty, when the reply omits its key.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class SearchShopInformationResponseDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so a missing retCode is null. Check it for null before comparing it with an
     * int.
     */
    private Integer retCode;                    //返回码
    private String retMessage;                //返回信息
    /**
     * Stays null when the reply carries no shop object.
     */
    private DpShop shop;                    //商铺信息
    private List<TAccRate> rateList;        //费率信息
    private List<DpProduct> productList;    //商品列表
    private List<PmsDictionary> commodityType;    //商品类型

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

    public DpShop getShop() {
        return shop;
    }

    public void setShop(DpShop shop) {
        this.shop = shop;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are visible to later callers.
     */
    public List<TAccRate> getRateList() {
        return rateList;
    }

    public void setRateList(List<TAccRate> rateList) {
        this.rateList = rateList;
    }

    public List<DpProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<DpProduct> productList) {
        this.productList = productList;
    }

    public List<PmsDictionary> getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(List<PmsDictionary> commodityType) {
        this.commodityType = commodityType;
    }
}
