/*
 * Holds one recorded voice clip (an id, the file path and its duration, all as strings) and passes
 * it between components as a Parcelable. The Parcel constructor reads the three strings in the
 * order writeToParcel writes them, so both must change together.
 */
package com.solvabex.besttravel.module.xmpp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordVoiceModel implements Parcelable {
    private String id;
    private String filePath;
    /**
     * Stored as text; nothing here parses or checks its format.
     */
    private String duration;

    public RecordVoiceModel() {
    }

    protected RecordVoiceModel(Parcel in) {
        id = in.readString();
        filePath = in.readString();
        duration = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(filePath);
        dest.writeString(duration);
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<RecordVoiceModel> CREATOR = new Creator<RecordVoiceModel>() {
        @Override
        public RecordVoiceModel createFromParcel(Parcel in) {
            return new RecordVoiceModel(in);
        }

        @Override
        public RecordVoiceModel[] newArray(int size) {
            return new RecordVoiceModel[size];
        }
    };

    public String getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

}
