package com.calrobex.smithfishchip.asynctask;

/**
 * Implemented by callers that need a task's result once it completes.
 */
public interface AsyncResponse<T> {

    // Callback receiving the result of an async task; the result type is
    // chosen by the implementing class.
    void processFinish(T response);
}
