/*
 * Carries a product's name, price, description and unit, all as strings, through getters and
 * setters.
 */
package com.tallanex.ytmpos.jsondto;

public class AddProductRequestDTO {
    private String name;
    /**
     * The price is a string, so its format, such as the number of decimal places, is not checked
     * here.
     */
    private String price;
    private String describe;
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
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
}
