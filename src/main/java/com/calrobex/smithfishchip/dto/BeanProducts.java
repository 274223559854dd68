/*
 * Maps a product from JSON, including one main image and a list of further photos, both held as
 * BeanPhoto objects.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product as the server sends it. Cached inside BeanCategoryWiseProduct, so Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanProducts implements Serializable {

    /**
     * Kept fixed so cached copies written with this layout read back.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String base_price;
    private String description;
    /**
     * A single image separate from photos; either is null when its key is absent from the reply.
     */
    private BeanPhoto image;
    private ArrayList<BeanPhoto> photos;

    public BeanProducts() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public BeanPhoto getImage() {
        return image;
    }

    public void setImage(BeanPhoto image) {
        this.image = image;
    }

    public ArrayList<BeanPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<BeanPhoto> photos) {
        this.photos = photos;
    }
}
