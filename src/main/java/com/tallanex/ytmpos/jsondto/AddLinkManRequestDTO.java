/*
 * Wraps a list of PmsAppLinkMan entries in one linkMan field. The setter keeps the caller's list
 * reference.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

public class AddLinkManRequestDTO {
    private List<PmsAppLinkMan> linkMan;

    public List<PmsAppLinkMan> getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(List<PmsAppLinkMan> linkMan) {
        this.linkMan = linkMan;
    }
}
