/*
 * Extends BeanLogin, so one Jackson pass fills both the inherited account fields and these profile
 * fields from the same JSON object; the nested loyaltyuser array becomes BeanLoyaltyUser entries.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * A mobile user's profile: the account (BeanLogin) and its details; the loyalty call also fills
 * loyaltyuser. dob is "yyyy-MM-dd".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanMobileUser extends BeanLogin {

    /**
     * The reply key is post_code, while BeanSignUp sends postalcode, so the two forms of the
     * postcode don't share a name.
     */
    private String post_code;
    private String dob;
    private String gender;
    private String nationality;
    private String icno;
    /**
     * Null when the reply has no loyaltyuser key and empty when it sends an empty array, so
     * readers must handle both.
     */
    private ArrayList<BeanLoyaltyUser> loyaltyuser;

    public BeanMobileUser() {
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIcno() {
        return icno;
    }

    public void setIcno(String icno) {
        this.icno = icno;
    }

    public ArrayList<BeanLoyaltyUser> getLoyaltyuser() {
        return loyaltyuser;
    }

    public void setLoyaltyuser(ArrayList<BeanLoyaltyUser> loyaltyuser) {
        this.loyaltyuser = loyaltyuser;
    }
}
