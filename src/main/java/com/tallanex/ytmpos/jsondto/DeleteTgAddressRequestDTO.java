/*
 * Wraps a single String id; null or empty values are stored unchanged.
 */
package com.tallanex.ytmpos.jsondto;

public class DeleteTgAddressRequestDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
