/*
 * Holds an earn rule's id and its two stamp image URLs, filled by Jackson through the setters;
 * unknown JSON keys are skipped, so extra server fields don't break parsing.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The earn rule: the stamp's images (URLs) when earned and when still empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanEarn {

    private int id;
    /**
     * The snake_case names follow the JSON keys, which Jackson matches through the getter and
     * setter names, so renaming them breaks the mapping.
     */
    private String stamp_active_image;
    private String stamp_inactive_image;

    public BeanEarn() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStamp_active_image() {
        return stamp_active_image;
    }

    public void setStamp_active_image(String stamp_active_image) {
        this.stamp_active_image = stamp_active_image;
    }

    public String getStamp_inactive_image() {
        return stamp_inactive_image;
    }

    public void setStamp_inactive_image(String stamp_inactive_image) {
        this.stamp_inactive_image = stamp_inactive_image;
    }
}
