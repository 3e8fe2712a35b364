/*
 * Describes one configured business entry with six string fields and implements Serializable, so
 * instances can go through Java serialization.
 */
package com.tallanex.ytmpos.jsondto;

import java.io.Serializable;

/**
 * Every field is a String, and String is itself Serializable, so no member here stops an instance
 * from being serialized.
 */
public class PmsAppBusinessConfig implements Serializable {
    private String businesscode;
    private String businessname;
    private String imageurl;
    /**
     * isNewFunction is a String, not a boolean, so code testing it compares text rather than
     * reading a flag.
     */
    private String isNewFunction;
    private String groupType;
    private String status;

    public String getBusinesscode() {
        return businesscode;
    }

    public void setBusinesscode(String businesscode) {
        this.businesscode = businesscode;
    }

    public String getBusinessname() {
        return businessname;
    }

    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getIsNewFunction() {
        return isNewFunction;
    }

    public void setIsNewFunction(String isNewFunction) {
        this.isNewFunction = isNewFunction;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getStatus() {
        return status;
    }
}
