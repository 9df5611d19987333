/*
 * One recommended app, read by Gson from an entry of the "data" array and also passable through a
 * Parcel. OtherAppAssistant uses packageName for store links and urlImage for the picture.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendedModel implements Parcelable {

    /**
     * Filled from the JSON key "package_name"; it is appended to the store URL as the id
     * parameter.
     */
    @Expose
    @SerializedName("package_name")
    private String packageName;
    /**
     * Filled from "url_image": either an http(s) URL or a file name under the app's assets.
     */
    @Expose
    @SerializedName("url_image")
    private String urlImage;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public RecommendedModel(){}


    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other swaps the two values.
     */
    protected RecommendedModel(Parcel in) {
        packageName = in.readString();
        urlImage = in.readString();
    }

    /**
     * Android needs this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<RecommendedModel> CREATOR = new Creator<RecommendedModel>() {
        @Override
        public RecommendedModel createFromParcel(Parcel in) {
            return new RecommendedModel(in);
        }

        @Override
        public RecommendedModel[] newArray(int size) {
            return new RecommendedModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(urlImage);
    }
}
