/*
 * Carries the server's error text and the original failure together as one IOException.
 */
package com.calrobex.smithfishchip.exception;

import java.io.IOException;

/**
 * Thrown by the error handlers of the REST calls with the server's error text. It is an
 * IOException, so RestTemplate wraps it and callers read it back as the cause.
 */
public class RestServiceException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * Takes the cause before the message, the reverse of IOException's own order, and passes them
     * on swapped.
     */
    public RestServiceException(Throwable cause, String message) {
        super(message, cause);
    }
}
