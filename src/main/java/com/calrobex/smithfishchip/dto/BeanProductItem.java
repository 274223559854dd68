/*
 * Built by app code, not by Jackson, from an id and a title that stay fixed after construction;
 * the other fields are set afterwards and may stay null.
 */
package com.calrobex.smithfishchip.dto;

import java.io.Serializable;

/**
 * A product as the menu shows it, with its category and image URLs. Sorted by title; passed to
 * the details screen as a Serializable argument.
 */
public class BeanProductItem implements Comparable<BeanProductItem>, Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String category;
    /**
     * A single image URL, while photos holds an array of them.
     */
    private String orgUrl;
    /**
     * The price stays text as received, so display needs no formatting but arithmetic needs
     * parsing.
     */
    private String base_price;
    private String description;
    private String[] photos;

    public BeanProductItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getPhotos() {
        return photos;
    }

    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    @Override
    public int compareTo(BeanProductItem another) {
        // Compares titles ignoring case, so "chips" sorts before "Cod" and "Cod" equals "cod";
        // both titles must be non-null, since one is called on and the other read.
        return title.compareToIgnoreCase(another.title);
    }
}
