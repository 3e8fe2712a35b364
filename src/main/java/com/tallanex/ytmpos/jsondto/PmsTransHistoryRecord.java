/*
 * Holds seven strings: the full and short card numbers, bankname and bankid, cardholdername, and
 * cityid and provinceid. Each setter stores its argument as given. Nothing derives
 * shortbankcardnumber from bankcardnumber, so the two can disagree if they are set separately.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsTransHistoryRecord {
    private String bankcardnumber;
    private String bankname;
    /**
     * cityid and provinceid are ids held as text, so leading zeros survive because nothing
     * converts them to numbers.
     */
    private String cityid;
    private String provinceid;
    private String cardholdername;
    private String shortbankcardnumber;
    /**
     * bankid has the same field name as in PmsSupportBankInfo.
     */
    private String bankid;

    public String getBankcardnumber() {
        return bankcardnumber;
    }

    public void setBankcardnumber(String bankcardnumber) {
        this.bankcardnumber = bankcardnumber;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCardholdername() {
        return cardholdername;
    }

    public void setCardholdername(String cardholdername) {
        this.cardholdername = cardholdername;
    }

    public String getShortbankcardnumber() {
        return shortbankcardnumber;
    }

    public void setShortbankcardnumber(String shortbankcardnumber) {
        this.shortbankcardnumber = shortbankcardnumber;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }
}
