/*
 * Holds one switch's preference name and its on/off state while the preference list is edited.
 */
package com.calrobex.smithfishchip.dto;

/**
 * A preference row's state: des is the preference name sent back on update, status its switch.
 */
public class SwitchPosition {

    private String des;
    private boolean status;

    public SwitchPosition() {
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * A boolean getter with the get prefix, so callers use getStatus here, unlike BeanPreference's
     * isStatus.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
