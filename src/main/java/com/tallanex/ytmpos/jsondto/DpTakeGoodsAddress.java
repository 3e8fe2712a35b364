/*
 * Record of one address entry with a BigDecimal id and three Strings, all settable without checks.
 */
package com.tallanex.ytmpos.jsondto;

import java.math.BigDecimal;

public class DpTakeGoodsAddress {
    /**
     * id is a BigDecimal, so compare ids with compareTo; equals treats 5 and 5.0 as different.
     */
    private BigDecimal id;
    private String name;
    private String mobile;
    private String address;

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
