/*
 * Shared application constants: the server settings chosen for the main API and for analytics, a
 * broadcast action and intent key, a font file and date pattern, and delays, intervals, font sizes
 * and flag values for the screens and services.
 */
package com.calrobex.smithfishchip.constant;

import com.calrobex.api.ServerConfig;

public interface AppConst {
    /**
     * Both server settings are resolved once, when the interface is first loaded, from the
     * production entries through val().
     */
    public static final ServerConfig CURRENT_SERVER = ServerConfig.PRODUCTION
            .val();

    public static final ServerConfig ANALYTICS_CURRENT_SERVER = ServerConfig.ANALYTICS_PRODUCTION
            .val();



    public static final String ACTION_PROCESS_ANALYTICS = "smiths.analytics.task.start";

    public static final String GLOBAL_FONT_APP = "OpenSans-Regular.ttf";
    public static final String DATE_JSON = "d MMM yyyy";
    // Activity related
    public static final int SPLASH_DELAY = 2000;
    public static final int BACK_PRESSED_DELAY = 2000;

    // Location related
    public static final int LOCATION_REQUEST_INTERVAL = 1000 * 60 * 10;
    /**
     * Both location intervals are in milliseconds: the one above is 1000 × 60 × 10 = 600000 (ten
     * minutes), and this one is 1000 × 60 × 1 = 60000 (one minute).
     */
    public static final int FASTEST_LOCATION_REQUEST_INTERVAL = 1000 * 60 * 1;


    // Analytics
    public static final int ANALYTICS_SERVICE_SCHEDULAR_INTERVAL_SECONDS = 60;

    // font related
    public static final double FONT_SIZE_LARGE = 18;
    public static final double FONT_SIZE_MEDIUM = 23;
    public static final double FONT_SIZE_SMALL = 25;
    public static final double FONT_SIZE_SMALLER = 28;
    // Google GMS SDK
    public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    /**
     * The two redeem values are distinct single bits, 1 and 2.
     */
    public static final int FIRST_REDEEM = 0x0001;
    public static final int FIRST_REDEEM_DONE = 0x0002;
    // Notification
    public static final String NOTIFICATON_BROADCAST = "com.calrobex.smithfishchip.notification.broadcast";
    public static final String NOTIFICATON_ID = "notificationId";
}
