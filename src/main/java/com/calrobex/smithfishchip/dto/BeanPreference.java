/*
 * Maps one preference from JSON: its id, key name, display label and on/off state.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One of the user's preferences: name is the key sent back on update, description the label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanPreference {

    private int id;
    private String name;
    private String description;
    /**
     * Jackson reads the status key through isStatus and setStatus, the boolean getter naming; a
     * missing key leaves it false.
     */
    private boolean status;

    public BeanPreference() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
