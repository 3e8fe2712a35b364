/*
 * Adds a list of DpProduct and a productPriceLimit String to BaseResponseDTO.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class MyProductListResponseDTO extends BaseResponseDTO {
    private List<DpProduct> list;
    /**
     * productPriceLimit is text; nothing here compares any product price against it.
     */
    private String productPriceLimit;

    public List<DpProduct> getList() {
        return list;
    }

    public void setList(List<DpProduct> list) {
        this.list = list;
    }

    public String getProductPriceLimit() {
        return productPriceLimit;
    }

    public void setProductPriceLimit(String productPriceLimit) {
        this.productPriceLimit = productPriceLimit;
    }
}
