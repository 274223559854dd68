/*
 * Maps content and analytics services to the path segments given to
 * WebApi.RmsApiBuilder.addServiceCategory; some segments contain inner slashes.
 */
package com.calrobex.api.constant;

/**
 * Service categories of the shop's content and of the analytics server.
 */
public enum RMSContentApi {
    ADS("ads"),
    STORES("stores"),
    PRODUCTS_BY_CATEGORY("products/category"),
    ANALYTICS("events");

    private final String value;

    RMSContentApi(String value) {
        this.value = value;
    }

    public String val() {
        return value;
    }
}
