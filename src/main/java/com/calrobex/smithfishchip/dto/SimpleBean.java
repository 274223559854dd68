/*
 * Holds a fixed id and name for list items and gives the plain answer for the extra-name part of
 * SimpleObjectInterface.
 */
package com.calrobex.smithfishchip.dto;

import java.io.Serializable;

/**
 * An id and a name, the base of the list items. Subclasses may override the getters.
 */
public class SimpleBean implements SimpleObjectInterface, Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public SimpleBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * A plain item has no extra name.
     */
    @Override
    public String getExtraName() {
        return null;
    }

    /**
     * Always false, in step with getExtraName returning null; a subclass that adds an extra name
     * has to change both.
     */
    @Override
    public boolean hasExtra() {
        return false;
    }
}
