/*
 * Collects the sign-up and profile form fields as plain strings, set one by one from the screen;
 * it has no Jackson annotation and does no checks of its own.
 */
package com.calrobex.smithfishchip.dto;

/**
 * The account form of sign-up and of the profile update.
 */
public class BeanSignUp {

    private String username;
    private String password;
    /**
     * Nothing here compares this with password, so a mismatch is caught only where the form is
     * checked or by the server.
     */
    private String password_confirmation;
    private String email;
    private String firstname;
    private String surname;
    private String mobilenumber;
    /**
     * Named postalcode here but post_code in BeanMobileUser, so copying between the two needs an
     * explicit mapping.
     */
    private String postalcode;
    private String gender;
    /**
     * A plain string in whatever format the caller writes; it matches BeanMobileUser's dob only if
     * it is written the same way.
     */
    private String dob;
    private String nationality;
    private String identification;

    public BeanSignUp() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword_confirmation() {
        return password_confirmation;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
