/*
 * Holds a BigDecimal shopId and three Strings, with accessors that apply no checks.
 */
package com.tallanex.ytmpos.jsondto;

import java.math.BigDecimal;

public class DpShop {
    /**
     * shopId is a BigDecimal rather than a primitive, so it is null until set.
     */
    private BigDecimal shopId;
    private String name;
    private String mobile;
    /**
     * picUrl is kept as plain text and is never parsed as a URL.
     */
    private String picUrl;

    public BigDecimal getShopId() {
        return shopId;
    }

    public void setShopId(BigDecimal shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
