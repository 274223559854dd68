/*
 * Holds the path segments for account, device and preference calls, passed through val to
 * addServiceCategory. Most share the mobileuser/ prefix; devices and preferences sit at the top of
 * the server path.
 */
package com.calrobex.api.constant;

/**
 * Service categories of the mobile user's account, device and preferences.
 */
public enum RMSMobileUserApi {
    LOGIN("mobileuser/login"),
    SIGN_UP("mobileuser/signup"),
    GET_MOBILE_USER("mobileuser/get"),
    UPDATE_MOBILE_USER("mobileuser/update"),
    CHANGE_PASSWORD("mobileuser/password"),
    REGISTER_DEVICE("devices"),
    PREFERENCES("preferences"),
    UPDATE_PREFERENCES("preferences/update");

    private final String value;

    RMSMobileUserApi(String value) {
        this.value = value;
    }

    public String val() {
        return value;
    }
}
