package com.calrobex.smithfishchip.fragment;

/**
 * Simple interface to refresh the side menu.
 */

public interface MenuListener {

    /**
     * Refreshes the side menu.
     */
    void refreshSideMenu();

}
