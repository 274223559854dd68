/*
 * Holds one stamp result: an id, a name and two image URLs, one for the normal look and one for
 * the empty look. The id and name are passed to SimpleBean and also kept in this class's own
 * fields, which the overridden getters return. The class is Serializable, with a fixed
 * serialVersionUID so that stored copies can still be read back.
 */
package com.calrobex.smithfishchip.dto;

import java.io.Serializable;

public class BeanStampResult extends SimpleBean implements Serializable {

    private static final long serialVersionUID = 1797823584499985134L;

    public static final String OBJ_NAME = "BeanStampResult";

    private int id;
    private String name;
    private String url_normal;
    private String url_empty;

    public BeanStampResult(int id, String name, String urlnormal,
            String urlempty) {
        super(id, name);
        this.id = id;
        this.name = name;
        this.url_normal = urlnormal;
        this.url_empty = urlempty;
    }

    /**
     * Reads this class's copy of the id, so it returns whatever setId last stored here.
     */
    @Override
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads this class's copy of the name, which setName updates.
     */
    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl_normal() {
        return this.url_normal;
    }

    public void setUrl_normal(String url_normal) {
        this.url_normal = url_normal;
    }

    public String getUrl_empty() {
        return this.url_empty;
    }

    public void setUrl_empty(String url_empty) {
        this.url_empty = url_empty;
    }

}
