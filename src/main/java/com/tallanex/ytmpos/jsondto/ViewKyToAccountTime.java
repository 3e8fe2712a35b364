/*
 * Holds one option's extends1 value, counts, amount limits and rate, every one as a string.
 * Callers must parse them before comparing or computing with them.
 */
package com.tallanex.ytmpos.jsondto;

public class ViewKyToAccountTime {
    private String extends1;
    /**
     * usableCount and totalCount are independent strings, and no check here keeps usableCount at
     * or below totalCount.
     */
    private String usableCount;
    private String totalCount;
    /**
     * minAmount and maxAmount are neither ordered nor validated here. Compared as strings, "10"
     * sorts before "9", so they must be parsed as numbers before any range check.
     */
    private String minAmount;
    private String maxAmount;
    private String rate;

    public String getExtends1() {
        return extends1;
    }

    public void setExtends1(String extends1) {
        this.extends1 = extends1;
    }

    public String getUsableCount() {
        return usableCount;
    }

    public void setUsableCount(String usableCount) {
        this.usableCount = usableCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
