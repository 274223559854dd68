/*
 * Holds a promotion in the form the screens use: SimpleBean keeps its id and title, and the rest
 * are texts and an image URL. As a Parcelable it writes and reads its nine values in one fixed
 * order.
 */
package com.calrobex.smithfishchip.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotion as the list and details screens show it; the name is the promotion's title.
 * Parcelable, so the details screen gets it as an argument.
 */
public class BeanPromotionItem extends SimpleBean implements Parcelable {

    /**
     * Needed because SimpleBean is Serializable, so this subclass is too.
     */
    private static final long serialVersionUID = 1L;

    private String description;
    private String startdate;
    private String enddate;
    private String terms;
    private String type;
    private String imageurl;
    private String coupon_title;

    public BeanPromotionItem(int id, String name) {
        super(id, name);
    }

    /**
     * The id and name must be read first, because super must run before any field is set; this
     * matches writeToParcel writing them first.
     */
    private BeanPromotionItem(Parcel in) {
        super(in.readInt(), in.readString());
        description = in.readString();
        startdate = in.readString();
        enddate = in.readString();
        terms = in.readString();
        type = in.readString();
        imageurl = in.readString();
        // The seven strings follow in the same order writeToParcel uses, so a new field must be
        // added at the same place in both.
        coupon_title = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * terms and coupon_title have setters but no getter here; they still travel through the
     * parcel.
     */
    public void setTerms(String terms) {
        this.terms = terms;
    }

    /**
     * @return the redemption method, "code" or "none".
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setCoupon_title(String coupon_title) {
        this.coupon_title = coupon_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written through the getters because SimpleBean keeps id and name private.
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(description);
        dest.writeString(startdate);
        dest.writeString(enddate);
        dest.writeString(terms);
        dest.writeString(type);
        dest.writeString(imageurl);
        dest.writeString(coupon_title);
    }

    public static final Creator<BeanPromotionItem> CREATOR = new Creator<BeanPromotionItem>() {
        @Override
        public BeanPromotionItem createFromParcel(Parcel in) {
            return new BeanPromotionItem(in);
        }

        @Override
        public BeanPromotionItem[] newArray(int size) {
            return new BeanPromotionItem[size];
        }
    };
}
