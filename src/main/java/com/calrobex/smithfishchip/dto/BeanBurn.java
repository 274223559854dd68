/*
 * Jackson-mapped burn rule whose snake_case fields match the JSON keys; unknown keys are ignored.
 * Unlike BeanAds it is not Serializable, so it cannot go through Java serialization as it stands.
 */
package com.calrobex.smithfishchip.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The burn rule: spend X stamps to earn Y gifts, with the gift's images (URLs).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanBurn {

    private int id;
    /**
     * The type and the spend and earn amounts are kept as strings, as received, so a caller must
     * parse them before doing arithmetic.
     */
    private String spendxearny_type;
    private String spendxearny_spendx;
    private String spendxearny_earny;
    private String free_gift;
    private String free_gift_inactive;

    /**
     * The no-arg constructor lets Jackson create the object before calling the setters.
     */
    public BeanBurn() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpendxearny_type() {
        return spendxearny_type;
    }

    public void setSpendxearny_type(String spendxearny_type) {
        this.spendxearny_type = spendxearny_type;
    }

    public String getSpendxearny_spendx() {
        return spendxearny_spendx;
    }

    public void setSpendxearny_spendx(String spendxearny_spendx) {
        this.spendxearny_spendx = spendxearny_spendx;
    }

    public String getSpendxearny_earny() {
        return spendxearny_earny;
    }

    public void setSpendxearny_earny(String spendxearny_earny) {
        this.spendxearny_earny = spendxearny_earny;
    }

    public String getFree_gift() {
        return free_gift;
    }

    public void setFree_gift(String free_gift) {
        this.free_gift = free_gift;
    }

    public String getFree_gift_inactive() {
        return free_gift_inactive;
    }

    public void setFree_gift_inactive(String free_gift_inactive) {
        this.free_gift_inactive = free_gift_inactive;
    }
}
