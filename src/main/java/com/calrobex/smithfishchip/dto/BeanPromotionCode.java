/*
 * Maps a promotion's redemption code from JSON and carries it between screens as a Parcelable.
 */
package com.calrobex.smithfishchip.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A redemption code of a promotion: id is the promotion's id, status "issued" or "closed".
 * Parcelable, so the redeem screen gets it as an argument.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanPromotionCode implements Parcelable {

    private int id;
    private String code;
    private String status;

    public BeanPromotionCode() {
    }

    /**
     * Reads id, code and status in exactly the order writeToParcel writes them; changing one order
     * without the other mixes up the values.
     */
    private BeanPromotionCode(Parcel in) {
        id = in.readInt();
        code = in.readString();
        status = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only an int and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(status);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object from a
     * parcel and to make typed arrays.
     */
    public static final Creator<BeanPromotionCode> CREATOR = new Creator<BeanPromotionCode>() {
        @Override
        public BeanPromotionCode createFromParcel(Parcel in) {
            return new BeanPromotionCode(in);
        }

        @Override
        public BeanPromotionCode[] newArray(int size) {
            return new BeanPromotionCode[size];
        }
    };
}
