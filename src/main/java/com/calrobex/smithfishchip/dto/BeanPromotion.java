/*
 * Maps a promotion from JSON: its texts, date range, terms, redemption method, type and image.
 * Nothing here parses or checks the dates or the method value.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A promotion as the server sends it. redemption_method is "code" or "none"; dates are
 * "yyyy-MM-dd".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanPromotion {

    private int id;
    private String title;
    private String description;
    /**
     * Dates stay strings; in the yyyy-MM-dd form, comparing them as text gives calendar order
     * because the year comes first.
     */
    private String start_date;
    private String end_date;
    private String tnc;
    /**
     * Kept as raw text, so callers compare it against the expected values themselves.
     */
    private String redemption_method;
    private String type;
    /**
     * The image arrives as a nested object holding an original URL, not as a plain string.
     */
    private BeanPhoto image;

    public BeanPromotion() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getTnc() {
        return tnc;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    public String getRedemption_method() {
        return redemption_method;
    }

    public void setRedemption_method(String redemption_method) {
        this.redemption_method = redemption_method;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BeanPhoto getImage() {
        return image;
    }

    public void setImage(BeanPhoto image) {
        this.image = image;
    }
}
