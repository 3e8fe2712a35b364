/*
 * Wraps a single status string, which is null until setStatus is called.
 */
package com.tallanex.ytmpos.jsondto;

public class PaymentSignResponseRequestDTO {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
