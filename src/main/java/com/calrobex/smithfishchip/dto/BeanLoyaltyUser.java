/*
 * Maps one loyalty account of the profile reply (its id, card number and stamp count), all filled
 * by Jackson.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A loyalty account: card number and stamp balance (a number as text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanLoyaltyUser {

    private int id;
    private String loyalty_card_number;
    /**
     * Text, not a number, so any count or comparison must parse it first, and a null or
     * non-numeric value would make that parse fail.
     */
    private String stamps;

    public BeanLoyaltyUser() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoyalty_card_number() {
        return loyalty_card_number;
    }

    public void setLoyalty_card_number(String loyalty_card_number) {
        this.loyalty_card_number = loyalty_card_number;
    }

    public String getStamps() {
        return stamps;
    }

    public void setStamps(String stamps) {
        this.stamps = stamps;
    }
}
