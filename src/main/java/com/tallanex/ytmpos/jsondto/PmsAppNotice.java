/*
 * Holds a notice with title, content, picUrl and targetUrl as strings, plus close as a BigDecimal,
 * and implements Serializable.
 */
package com.tallanex.ytmpos.jsondto;

import java.io.Serializable;
import java.math.BigDecimal;

public class PmsAppNotice implements Serializable {
    private String title;
    private String content;
    private String picUrl;
    private String targetUrl;
    /**
     * Compare close with compareTo, not equals. BigDecimal.equals also checks scale, so 1 and 1.0
     * are not equal, while compareTo returns 0 for them.
     */
    private BigDecimal close;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public BigDecimal getClose() {
        return close;
    }

    public void setClose(BigDecimal close) {
        this.close = close;
    }
}
