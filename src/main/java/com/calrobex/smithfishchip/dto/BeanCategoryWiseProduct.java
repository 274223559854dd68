/*
 * Jackson-mapped category holding an id, a name and a nested list of BeanProducts, filled through
 * the setters; unknown keys are ignored.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product category with its products. Cached with ObjectSerializer, so Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanCategoryWiseProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * An ArrayList is itself Serializable, but caching the whole category also needs every
     * BeanProducts element to be Serializable.
     */
    private ArrayList<BeanProducts> products;

    public BeanCategoryWiseProduct() {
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

    public ArrayList<BeanProducts> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<BeanProducts> products) {
        this.products = products;
    }
}
