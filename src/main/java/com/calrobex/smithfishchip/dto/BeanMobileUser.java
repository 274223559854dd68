package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * A mobile user's profile; the loyalty call also fills loyaltyuser. dob is "yyyy-MM-dd".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanMobileUser {

    private int id;
    private String username;
    private String firstname;
    private String surname;
    private String mobilenumber;
    private String email;
    private String post_code;
    private String dob;
    private String gender;
    private String nationality;
    private String icno;
    private String application_id;
    private String company_id;
    private ArrayList<BeanLoyaltyUser> loyaltyuser;

    public BeanMobileUser() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getApplication_id() {
        return application_id;
    }

    public void setApplication_id(String application_id) {
        this.application_id = application_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public ArrayList<BeanLoyaltyUser> getLoyaltyuser() {
        return loyaltyuser;
    }

    public void setLoyaltyuser(ArrayList<BeanLoyaltyUser> loyaltyuser) {
        this.loyaltyuser = loyaltyuser;
    }
}
