/*
 * Wraps a single string, ratePrompt, with a getter and a setter and nothing else.
 */
package com.tallanex.ytmpos.jsondto;

public class TAccRate {
    private String ratePrompt;

    public String getRatePrompt() {
        return ratePrompt;
    }

    public void setRatePrompt(String ratePrompt) {
        this.ratePrompt = ratePrompt;
    }
}
