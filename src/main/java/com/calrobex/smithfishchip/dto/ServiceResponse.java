/*
 * Generic over the payload type; because Java erases T at runtime, callers pass a
 * ParameterizedTypeReference, as ChangePasswordFragment does, so Jackson knows what to build for
 * response.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The envelope of every server reply: status, error flag, error text and the payload. error is a
 * public field because callers read it directly; Jackson maps it through setError.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceResponse<T> {

    /**
     * Defaults to false when the key is absent, so a reply without it counts as a success.
     */
    public boolean error;
    private int status;
    private String error_message;
    /**
     * Null when the reply has no response key.
     */
    private T response;

    public ServiceResponse() {
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
