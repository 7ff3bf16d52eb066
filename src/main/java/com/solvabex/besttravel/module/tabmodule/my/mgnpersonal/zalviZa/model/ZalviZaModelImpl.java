/*
 * Gives Gson the shape of the label answer and lets a single label travel in a Parcel. The
 * response's data holds a C_DataBean, whose data is the label list, so callers reach the list
 * through getData().getData().getData(). Any level is null when the JSON lacks it. Each
 * CC_DataBean also keeps the picker's selected flag, which goes into the Parcel together with its
 * id and title.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of the tag API (ApiService.getPersonalTags): data.data.data is the list of labels
 * offered for picking.
 */
public class ZalviZaModelImpl {

    /**
     * The field names are the JSON keys Gson matches; a renamed field stays unset after parsing.
     */
    private int status;
    private String info;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private C_DataBean data;

        public C_DataBean getData() {
            return data;
        }

        public static class C_DataBean {

            private ArrayList<CC_DataBean> data;

            public ArrayList<CC_DataBean> getData() {
                return data;
            }

            /**
             * One label. selected is local state of the picker and is not part of the response.
             */
            public static class CC_DataBean implements Parcelable, Serializable {

                private String id;
                private String title;
                /**
                 * Not part of the JSON, so it stays false after parsing until the picker sets it.
                 */
                private boolean selected;

                public CC_DataBean() {
                }

                protected CC_DataBean(Parcel in) {
                    id = in.readString();
                    title = in.readString();
                    // Reads id and title, then selected as one byte; any nonzero value reads as
                    // true, which matches the 1 or 0 written below.
                    selected = in.readByte() != 0;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(title);
                    // Writes the boolean as a byte: 1 for true, 0 for false.
                    dest.writeByte((byte) (selected ? 1 : 0));
                }

                public static final Creator<CC_DataBean> CREATOR = new Creator<CC_DataBean>() {
                    @Override
                    public CC_DataBean createFromParcel(Parcel in) {
                        return new CC_DataBean(in);
                    }

                    @Override
                    public CC_DataBean[] newArray(int size) {
                        return new CC_DataBean[size];
                    }
                };
            }
        }
    }
}
