/*
 * Reads only the message key of an error body and ignores every other key.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The refusal body as the profile update reads it: only its message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ESRProfile {

    private String message;

    public ESRProfile() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
