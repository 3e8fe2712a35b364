/*
 * Adds a single count, held as a String, to BaseResponseDTO, so any numeric use needs parsing
 * first.
 */
package com.tallanex.ytmpos.jsondto;

public class GetTransNumberOfAvailableResponseDTO extends BaseResponseDTO {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
