/*
 * Names each server the app calls and resolves its base URL when asked, from a system property or
 * a built-in default.
 */
package com.calrobex.api;

/**
 * The servers the app talks to. Each address comes from a system property, read on every call,
 * so a run can point the app at another machine without a new build.
 */
public enum ServerConfig {
    PRODUCTION("smithfishchip.server", "http://localhost:8080/rms/"),
    ANALYTICS_PRODUCTION("smithfishchip.analytics.server", "http://localhost:8080/analytics/");

    private final String property;
    private final String defaultUrl;

    ServerConfig(String property, String defaultUrl) {
        this.property = property;
        this.defaultUrl = defaultUrl;
    }

    public ServerConfig val() {
        return this;
    }

    /**
     * @return the base URL, ending in a slash.
     */
    public String url() {
        // The property is read on every call and never cached, so a value set after class loading
        // still takes effect.
        return System.getProperty(property, defaultUrl);
    }
}
