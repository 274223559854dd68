/*
 * Holds the app's custom permission names as string constants under Manifest.permission.
 */
package com.calrobex.smithfishchip;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.calrobex.smithfishchip.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.calrobex.smithfishchip.permission.MAPS_RECEIVE";
    }
}
