/*
 * Carries up to three Brand choices, first, second and third, and can be sent through an Android
 * Parcel. writeToParcel writes the three brands in a fixed order, and the Parcel constructor reads
 * them back in that same order. The two must therefore change together, or fields would be filled
 * with the wrong brand.
 */
package com.lanvitor.fengche.lib.base.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvitor.fengche.lib.base.model.Brand;

public class SelectEvent implements Parcelable {

    private Brand brand;

    private Brand secondBrand;

    private Brand thirdBrand;

    /**
     * Reads in the same order writeToParcel wrote; a brand written as null reads back as null.
     * Brand's class loader is passed so its Parcelable creator can be found.
     */
    protected SelectEvent(Parcel in) {
        brand = in.readParcelable(Brand.class.getClassLoader());
        secondBrand = in.readParcelable(Brand.class.getClassLoader());
        thirdBrand = in.readParcelable(Brand.class.getClassLoader());
    }

    public SelectEvent() {
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setSecondBrand(Brand secondBrand) {
        this.secondBrand = secondBrand;
    }

    public void setThirdBrand(Brand thirdBrand) {
        this.thirdBrand = thirdBrand;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SelectEvent> CREATOR = new Creator<SelectEvent>() {
        @Override
        public SelectEvent createFromParcel(Parcel in) {
            return new SelectEvent(in);
        }

        @Override
        public SelectEvent[] newArray(int size) {
            return new SelectEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(brand, flags);
        dest.writeParcelable(secondBrand, flags);
        dest.writeParcelable(thirdBrand, flags);
    }

    @Override
    public String toString() {
        return "SelectEvent{brand=" + brand + ", secondBrand=" + secondBrand + ", thirdBrand=" + thirdBrand + "}";
    }
}
