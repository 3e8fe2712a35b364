/*
 * Serializable product record with a BigDecimal id and price, four descriptive Strings and an int
 * time, each behind a plain getter and setter.
 */
package com.tallanex.ytmpos.jsondto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field changes that id, and older serialized forms then no longer
 * deserialize.
 */
public class DpProduct implements Serializable {
    private BigDecimal id;
    private String name;
    private BigDecimal price;
    private String describe;
    private String unit;
    private String picUrl;
    /**
     * time is a primitive int that reads as 0 when unset; its unit is not defined here.
     */
    private int time;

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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
