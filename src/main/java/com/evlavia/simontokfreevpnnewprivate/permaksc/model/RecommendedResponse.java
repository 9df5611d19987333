package com.evlavia.simontokfreevpnnewprivate.permaksc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parsed form of the config's "otherapp" object: the list of recommended apps plus an on/off
 * switch. OtherAppAssistant hides the promo when activated is false.
 */
public class RecommendedResponse implements Parcelable {

    @Expose
    @SerializedName("data")
    private List<RecommendedModel> listRecommended;
    /**
     * Has no annotation, but the new Gson() in OtherAppAssistant still fills it from the key
     * "activated"; a missing key leaves it false.
     */
    private boolean activated;

    public RecommendedResponse(){}

    public void setListRecommended(List<RecommendedModel> listRecommended) {
        this.listRecommended = listRecommended;
    }

    public List<RecommendedModel> getListRecommended() {
        return listRecommended;
    }

    protected RecommendedResponse(Parcel in) {
        // Reads activated before the list, matching writeToParcel; the byte value 1 means true and
        // 0 means false.
        activated = in.readByte() != 0;
        listRecommended = in.createTypedArrayList(RecommendedModel.CREATOR);
    }

    public static final Creator<RecommendedResponse> CREATOR = new Creator<RecommendedResponse>() {
        @Override
        public RecommendedResponse createFromParcel(Parcel in) {
            return new RecommendedResponse(in);
        }

        @Override
        public RecommendedResponse[] newArray(int size) {
            return new RecommendedResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (activated ? 1 : 0));
        // A null list is written so that createTypedArrayList reads it back as null.
        dest.writeTypedList(listRecommended);
    }

    public boolean isActivated() {
        return activated;
    }
}
