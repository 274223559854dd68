/*
 * Jackson-mapped ad holding an id, an image URL and an action URL. Jackson fills it through the
 * no-arg constructor and the setters, and unknown JSON keys are ignored.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One home-screen ad. Cached with ObjectSerializer, so Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanAds implements Serializable {

    /**
     * Kept fixed so cached instances stay readable after compatible field changes; changing it
     * makes older caches unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String imageurl;
    private String action_url;

    public BeanAds() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }
}
