/*
 * Maps the status code, error flag and error text of a refused call's body.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The body of a refused call (HTTP 400/401/404/409).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorServiceResponse {

    private int status;
    private boolean error;
    /**
     * Uses the same key as ServiceResponse's error_message, so either type can read the text of
     * one error body.
     */
    private String error_message;

    public ErrorServiceResponse() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
