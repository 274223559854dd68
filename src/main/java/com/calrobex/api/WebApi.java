/*
 * Builds a request URL through RmsApiBuilder from three parts: a ServerConfig base, a service
 * category path and an optional trailing parameter. The HTTP method is carried along for the
 * caller. The tasks pass the built object to WebUtil or use its toString as the URL.
 */
package com.calrobex.api;

/**
 * One call of the RMS REST API: server, HTTP method, service category and the request parameter
 * that ends the path. toString gives the request URL.
 */
public class WebApi {

    private final ServerConfig server;
    private final String httpMethod;
    private final String serviceCategory;
    private final String params;

    private WebApi(RmsApiBuilder builder) {
        server = builder.server;
        httpMethod = builder.httpMethod;
        serviceCategory = builder.serviceCategory;
        params = builder.params;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    @Override
    public String toString() {
        // With a base ending in a slash, category "ads" and params "7", this gives base + "ads/7";
        // null params adds nothing after the category.
        return server.url() + serviceCategory + (params == null ? "" : "/" + params);
    }

    /**
     * Server and method are fixed when the builder is made. Category and params are optional
     * setters that return the builder for chaining, and build copies the current values into a
     * WebApi that cannot change.
     */
    public static class RmsApiBuilder {
        private final ServerConfig server;
        private final String httpMethod;
        private String serviceCategory;
        private String params;

        public RmsApiBuilder(ServerConfig server, String httpMethod) {
            this.server = server;
            this.httpMethod = httpMethod;
        }

        public RmsApiBuilder addServiceCategory(String serviceCategory) {
            this.serviceCategory = serviceCategory;
            return this;
        }

        public RmsApiBuilder setParams(String params) {
            this.params = params;
            return this;
        }

        public WebApi build() {
            return new WebApi(this);
        }
    }
}
