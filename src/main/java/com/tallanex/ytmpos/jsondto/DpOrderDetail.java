/*
 * Holds a BigDecimal product id and price, a name and an int num, all through plain accessors.
 */
package com.tallanex.ytmpos.jsondto;

import java.math.BigDecimal;

public class DpOrderDetail {
    private BigDecimal productId;
    private String name;
    /**
     * price is a BigDecimal, so exact decimal amounts are kept; nothing here multiplies it by num.
     */
    private BigDecimal price;
    /**
     * num is a primitive int, so an unset value reads as 0, never null.
     */
    private int num;

    public BigDecimal getProductId() {
        return productId;
    }

    public void setProductId(BigDecimal productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
