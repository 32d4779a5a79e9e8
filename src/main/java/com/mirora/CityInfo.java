package com.mirora;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city or province of one offline map (mid) as the map-data host lists it, with the version of
 * its data there. Two CityInfo are the same entry when map, id and type agree.
 */
public class CityInfo implements Parcelable {

    public static final int TYPE_CITY = 0;
    public static final int TYPE_PROVINCE = 1;

    private final int mid;
    private final int id;
    private final int type;
    private final String cName;
    private final int version;

    public CityInfo(int mid, int id, int type, String cName, int version) {
        this.mid = mid;
        this.id = id;
        this.type = type;
        this.cName = cName;
        this.version = version;
    }

    public int getMid() {
        return mid;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCName() {
        return cName;
    }

    /** The version of the city's data on the map-data host. */
    public int getVersion() {
        return version;
    }

    @Override
    public CityInfo clone() {
        return new CityInfo(mid, id, type, cName, version);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CityInfo)) {
            return false;
        }
        CityInfo other = (CityInfo) obj;
        return other.mid == mid && other.id == id && other.type == type;
    }

    @Override
    public int hashCode() {
        return (mid * 31 + id) * 31 + type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mid);
        parcel.writeInt(id);
        parcel.writeInt(type);
        parcel.writeString(cName);
        parcel.writeInt(version);
    }

    public static final Parcelable.Creator<CityInfo> CREATOR = new Parcelable.Creator<CityInfo>() {
        public CityInfo createFromParcel(Parcel in) {
            return new CityInfo(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readInt());
        }

        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };
}
