/*
 * Carries its own retCode and retMessage strings rather than extending BaseResponseDTO as the
 * other reply beans here do. It also holds a list of nested mercListDTO rows, one per merchant.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.List;

/**
 * The share record reply. Its retCode is read as a string ("0" is success).
 */
public class ShareRecordDTO {
    private String retCode;
    private String retMessage;
    /**
     * Stays null until setMercList is called, and the getter returns that same reference, so
     * callers should check for null before iterating.
     */
    private List<mercListDTO> mercList;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public List<mercListDTO> getMercList() {
        return mercList;
    }

    public void setMercList(List<mercListDTO> mercList) {
        this.mercList = mercList;
    }

    /** One merchant the user invited. */
    public static class mercListDTO {
        private String crpNm;
        /**
         * creationdate and activeDate are raw strings; nothing in this class parses or orders them
         * as dates.
         */
        private String creationdate;
        /**
         * activeStatus is kept as the string that was set, and its values are interpreted only by
         * callers.
         */
        private String activeStatus;
        private String activeDate;

        public String getCrpNm() {
            return crpNm;
        }

        public void setCrpNm(String crpNm) {
            this.crpNm = crpNm;
        }

        public String getCreationdate() {
            return creationdate;
        }

        public void setCreationdate(String creationdate) {
            this.creationdate = creationdate;
        }

        public String getActiveStatus() {
            return activeStatus;
        }

        public void setActiveStatus(String activeStatus) {
            this.activeStatus = activeStatus;
        }

        public String getActiveDate() {
            return activeDate;
        }

        public void setActiveDate(String activeDate) {
            this.activeDate = activeDate;
        }
    }
}
