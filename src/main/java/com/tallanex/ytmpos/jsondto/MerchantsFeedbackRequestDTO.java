/*
 * Carries one feedback text in a field spelled opinon, with accessors getOpinon and setOpinon that
 * match that spelling.
 */
package com.tallanex.ytmpos.jsondto;

public class MerchantsFeedbackRequestDTO {
    private String opinon;

    public String getOpinon() {
        return opinon;
    }

    public void setOpinon(String opinon) {
        this.opinon = opinon;
    }
}
