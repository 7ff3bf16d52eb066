/*
 * Parcelable holder for a single video path, used to pass that path through an intent.
 * writeToParcel writes one string and the Parcel constructor reads one string back in the same
 * order, so adding a field requires matching changes in both. KEY is the simple class name, which
 * the player uses as the intent extra name.
 */
package com.solvabex.besttravel.external_utils.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VitamioVideoModel implements Parcelable {
    public static transient final String KEY = VitamioVideoModel.class.getSimpleName();
    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoPath);
    }

    public VitamioVideoModel() {
    }

    protected VitamioVideoModel(Parcel in) {
        // This read must mirror the single writeString in writeToParcel; any change in order or
        // count would break unparcelling.
        this.videoPath = in.readString();
    }

    /**
     * Android unparcels this type through CREATOR; createFromParcel delegates to the Parcel
     * constructor, and newArray allocates an array of the requested size.
     */
    public static final Parcelable.Creator<VitamioVideoModel> CREATOR = new Parcelable.Creator<VitamioVideoModel>() {
        @Override
        public VitamioVideoModel createFromParcel(Parcel source) {
            return new VitamioVideoModel(source);
        }

        @Override
        public VitamioVideoModel[] newArray(int size) {
            return new VitamioVideoModel[size];
        }
    };
}
