/*
 * Pairs a description string with a value string. It is the element type of the commodityType list
 * in SelfSelectMerResponseDTO.
 */
package com.tallanex.ytmpos.jsondto;

public class SelfSelectMerListInfo {
    private String description;
    private String value;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
