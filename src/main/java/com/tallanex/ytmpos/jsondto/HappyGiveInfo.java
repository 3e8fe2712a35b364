/*
 * Holds one String, imageurl, stored and returned unchanged, with no URL parsing.
 */
package com.tallanex.ytmpos.jsondto;

public class HappyGiveInfo {
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
