/*
 * Carries the account fields that Jackson reads from the login and sign-up replies; any key not
 * listed is ignored, and a missing one leaves its field null, or 0 for id.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The signed-in account as the login and sign-up calls return it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanLogin {

    /**
     * BeanMobileUser inherits this and every other field here, so the profile reply maps onto the
     * same names without repeating them.
     */
    private int id;
    private String username;
    private String firstname;
    private String surname;
    private String mobilenumber;
    private String email;
    /**
     * application_id and company_id are kept as text, not numbers, so comparing them with int ids
     * needs a conversion first.
     */
    private String application_id;
    private String company_id;

    public BeanLogin() {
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
}
