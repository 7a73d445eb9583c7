/*
 * Holds one category as Gson reads it from the JSON keys id, name, Hit_link and type. It can
 * travel between Android components as a Parcelable or as a Serializable.
 */
package com.elroza.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryData implements Serializable, Parcelable {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("Hit_link")
    @Expose
    public String hitLink;
    @SerializedName("type")
    @Expose
    public String type;

    public CategoryData() {
    }

    /**
     * Arguments come in the order id, name, type, hitLink, which differs from the field order.
     */
    public CategoryData(String id, String name, String type, String hitLink) {
        this.name = name;
        this.hitLink = hitLink;
        this.type = type;
        this.id = id;
    }

    /**
     * Must read in the same order that writeToParcel writes: id, name, hitLink, type. readValue
     * and writeValue also carry null strings.
     */
    protected CategoryData(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        hitLink = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(hitLink);
        dest.writeValue(type);
    }

    public static final Creator<CategoryData> CREATOR = new Creator<CategoryData>() {
        @Override
        public CategoryData createFromParcel(Parcel in) {
            return new CategoryData(in);
        }

        @Override
        public CategoryData[] newArray(int size) {
            return new CategoryData[size];
        }
    };
}
