/*
 * Maps one store from JSON: its id, name, address, info text, image URL and map position.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One store. Cached with ObjectSerializer, so Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanStore implements Serializable {

    /**
     * Fixed so a stored list of stores reads back as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String address;
    private String info;
    private String imageurl;
    /**
     * latitude and longitude are doubles, so a missing key leaves 0.0, which is a real point on
     * the map and not a missing value.
     */
    private double latitude;
    private double longitude;

    public BeanStore() {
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
