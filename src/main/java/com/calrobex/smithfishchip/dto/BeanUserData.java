/*
 * Wraps the profile reply, whose top-level mobileuser key holds the updated user.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The profile update's reply, which is not wrapped in a ServiceResponse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanUserData {

    /**
     * Null when the reply lacks a mobileuser key.
     */
    private BeanMobileUser mobileuser;

    public BeanUserData() {
    }

    public BeanMobileUser getMobileuser() {
        return mobileuser;
    }

    public void setMobileuser(BeanMobileUser mobileuser) {
        this.mobileuser = mobileuser;
    }
}
