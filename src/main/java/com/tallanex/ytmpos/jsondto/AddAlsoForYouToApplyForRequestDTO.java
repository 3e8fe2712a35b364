/*
 * Gathers the fields of an application form into one request object, every value stored as a
 * String. They cover a requested amount and cycle, housing and employer details, education, email,
 * monthly income, an immediate-family contact, a cardholder name, and a number plus an account
 * entry for each of a credit card and a debit card. Each setter stores its argument unchanged and
 * each getter returns it. Nothing validates, trims or formats input, so the text the caller sets
 * is exactly what the object holds. A field never set stays null.
 */
package com.tallanex.ytmpos.jsondto;

public class AddAlsoForYouToApplyForRequestDTO {
    /**
     * Amount and cycle are free text. Numeric meaning and units are not enforced here, so a value
     * such as "5000" and a value such as "abc" are both accepted.
     */
    private String amount;
    private String cardholdername;
    private String creditcardaccount;
    /**
     * The credit card has two separate fields, a number and an account, and the debit card below
     * is laid out the same way. A caller must fill each pair independently, since nothing copies
     * one field into the other.
     */
    private String creditcardnumber;
    private String cycle;
    private String debitcardaccount;
    private String debitcardnumber;
    private String email;
    private String highesteducation;
    private String housingcity;
    /**
     * The immediate family's name and phone are a pair of separate strings. Setting one does not
     * require or affect the other.
     */
    private String immediatefamilyname;
    private String immediatefamilyphone;
    private String monthlyincome;
    private String position;
    /**
     * Residentialfloor belongs with housingcity, and unitfloor belongs with unitcity and unitname.
     * The two floor fields are independent even though they are named alike.
     */
    private String residentialfloor;
    private String unitcity;
    private String unitfloor;
    private String unitname;
    private String unitphone;

    /**
     * The accessors are ordered differently from the field declarations, so look up a field by its
     * name rather than its position. Each getter has a matching setter with the same spelling.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getHousingcity() {
        return housingcity;
    }

    public void setHousingcity(String housingcity) {
        this.housingcity = housingcity;
    }

    public String getResidentialfloor() {
        return residentialfloor;
    }

    public void setResidentialfloor(String residentialfloor) {
        this.residentialfloor = residentialfloor;
    }

    public String getHighesteducation() {
        return highesteducation;
    }

    public void setHighesteducation(String highesteducation) {
        this.highesteducation = highesteducation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getUnitphone() {
        return unitphone;
    }

    public void setUnitphone(String unitphone) {
        this.unitphone = unitphone;
    }

    public String getUnitcity() {
        return unitcity;
    }

    public void setUnitcity(String unitcity) {
        this.unitcity = unitcity;
    }

    public String getUnitfloor() {
        return unitfloor;
    }

    public void setUnitfloor(String unitfloor) {
        this.unitfloor = unitfloor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMonthlyincome() {
        return monthlyincome;
    }

    public void setMonthlyincome(String monthlyincome) {
        this.monthlyincome = monthlyincome;
    }

    public String getImmediatefamilyname() {
        return immediatefamilyname;
    }

    public void setImmediatefamilyname(String immediatefamilyname) {
        this.immediatefamilyname = immediatefamilyname;
    }

    public String getImmediatefamilyphone() {
        return immediatefamilyphone;
    }

    public void setImmediatefamilyphone(String immediatefamilyphone) {
        this.immediatefamilyphone = immediatefamilyphone;
    }

    public String getCardholdername() {
        return cardholdername;
    }

    public void setCardholdername(String cardholdername) {
        this.cardholdername = cardholdername;
    }

    public String getCreditcardnumber() {
        return creditcardnumber;
    }

    public void setCreditcardnumber(String creditcardnumber) {
        this.creditcardnumber = creditcardnumber;
    }

    public String getCreditcardaccount() {
        return creditcardaccount;
    }

    public void setCreditcardaccount(String creditcardaccount) {
        this.creditcardaccount = creditcardaccount;
    }

    public String getDebitcardnumber() {
        return debitcardnumber;
    }

    public void setDebitcardnumber(String debitcardnumber) {
        this.debitcardnumber = debitcardnumber;
    }

    public String getDebitcardaccount() {
        return debitcardaccount;
    }

    public void setDebitcardaccount(String debitcardaccount) {
        this.debitcardaccount = debitcardaccount;
    }
}
