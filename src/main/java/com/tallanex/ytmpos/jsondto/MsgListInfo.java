/*
 * Holds one message entry as four Strings, each read and written through a plain getter and
 * setter.
 */
package com.tallanex.ytmpos.jsondto;

public class MsgListInfo {
    private String id;
    private String title;
    private String content;
    /**
     * date is plain text, so sorting by it is lexical unless callers parse it.
     */
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
