/*
 * Holds one gallery photo as plain fields and moves it between activities through a Parcel.
 * writeToParcel writes the five fields, and the protected constructor reads them back in the same
 * order, with CREATOR calling that constructor. The no-argument constructor and the setters build
 * entries before they are sent.
 */
package com.solvabex.besttravel.module.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery photo offered by ThumbnailActivity: its thumbnail file, the full image file and
 * whether it is ticked. Parcelable, since the picked entries are returned in the result intent.
 */
public class ThumbnailEntry implements Parcelable {

    private int width;
    private int height;
    private String thumbnailPath;
    private String filePath;
    private boolean checked;

    public ThumbnailEntry() {
    }

    /**
     * Reads width, height, thumbnailPath, filePath and checked in exactly the order writeToParcel
     * writes them. Adding or moving a field in one without the other shifts every later read.
     */
    protected ThumbnailEntry(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        thumbnailPath = in.readString();
        filePath = in.readString();
        // checked travels as one byte, 1 for true and 0 for false.
        checked = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; getParcelableArrayListExtra uses it to rebuild the entries on the
     * receiving side.
     */
    public static final Creator<ThumbnailEntry> CREATOR = new Creator<ThumbnailEntry>() {
        @Override
        public ThumbnailEntry createFromParcel(Parcel in) {
            return new ThumbnailEntry(in);
        }

        @Override
        public ThumbnailEntry[] newArray(int size) {
            return new ThumbnailEntry[size];
        }
    };

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** Path of the full-size image file. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The full-size image file, the same as getFilePath. */
    public String getOriginalPath() {
        return filePath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(thumbnailPath);
        dest.writeString(filePath);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
