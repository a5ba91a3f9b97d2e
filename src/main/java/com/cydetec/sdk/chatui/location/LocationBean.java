/*
 * Holds a chosen place and carries it between screens as a Parcelable, written and read field by
 * field.
 */
package com.cydetec.sdk.chatui.location;

import android.os.Parcel;
import android.os.Parcelable;

/** A place chosen on the map to send: its name, address and coordinates. */
public class LocationBean implements Parcelable {
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    public LocationBean(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The reads must follow the write order of writeToParcel (name, address, latitude, longitude);
     * reordering either side swaps the strings or misreads the doubles.
     */
    protected LocationBean(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild the bean, for example when the map screen's
     * extra_location_bean result is read back.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
