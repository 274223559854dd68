/*
 * Contract for simple items that have an id, a name and an optional extra name.
 */
package com.calrobex.smithfishchip.dto;

public interface SimpleObjectInterface {

    public int getId();

    public String getName();

    public String getExtraName();

    /**
     * Reports whether getExtraName has a value to show.
     */
    public boolean hasExtra();

}
