/*
 * Wraps a single image URL that Jackson reads from the original key.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An image: the URL of its original. Cached inside products, so Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanPhoto implements Serializable {

    /**
     * Fixed so serialized copies stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String original;

    public BeanPhoto() {
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
