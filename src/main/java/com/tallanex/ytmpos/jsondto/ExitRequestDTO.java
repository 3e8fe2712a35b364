/*
 * Holds a creationName and a timeStamp, both as strings. Nothing here sets or checks the timestamp
 * format, so the caller supplies it.
 */
package com.tallanex.ytmpos.jsondto;

public class ExitRequestDTO {
    private String creationName;
    private String timeStamp;

    public String getCreationName() {
        return creationName;
    }

    public void setCreationName(String creationName) {
        this.creationName = creationName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
