/*
 * Jackson-mapped device record whose fields match one for one the form pairs that DevicesAsyncTask
 * sends; unknown keys are ignored when reading a reply.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The device registration the app sends and the server keeps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanDevice {

    private String device_id;
    /**
     * When null or empty, DevicesAsyncTask obtains a GCM id and stores it here before registering.
     */
    private String gcm_id;
    private String platform;
    private String company_id;
    private String app_id;
    /**
     * Declared as an int, so an unset user is 0 and goes out as "0"; every other field is a
     * string.
     */
    private int user_id;
    private String device_name;
    private String app_version;

    public BeanDevice() {
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getGcm_id() {
        return gcm_id;
    }

    public void setGcm_id(String gcm_id) {
        this.gcm_id = gcm_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
