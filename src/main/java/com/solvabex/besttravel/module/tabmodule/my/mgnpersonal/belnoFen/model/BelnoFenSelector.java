/*
 * Collects the labels picked on one screen in two lists: typed labels and labels chosen from the
 * offered list. The caller fills and trims the lists through the add, remove and clear methods,
 * then puts the whole object in an Intent extra. The receiver rebuilds it through CREATOR, which
 * reads both lists back in the order writeToParcel wrote them.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The job label picked in BelnoFenAcitivity: a typed label (InputLabel) or a label chosen from the
 * offered list. It is handed back to the caller as a Parcelable extra.
 */
public class BelnoFenSelector implements Parcelable {

    /**
     * Both lists start empty, so the add methods work on a new selector at once; the Parcel
     * constructor replaces both with the lists it reads back.
     */
    private ArrayList<InputLabel> inputLabelArrayList = new ArrayList<>();
    private ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> cc_dataBeanArrayList = new ArrayList<>();

    public BelnoFenSelector() {
    }

    protected BelnoFenSelector(Parcel in) {
        // Reads typed labels first and chosen labels second, the order writeToParcel uses;
        // changing the order on one side alone breaks reading.
        inputLabelArrayList = in.createTypedArrayList(InputLabel.CREATOR);
        cc_dataBeanArrayList = in.createTypedArrayList(BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean.CREATOR);
    }

    public ArrayList<InputLabel> getInputLabelArrayList() {
        // Returns the live list, so changes made by the caller change this selector.
        return inputLabelArrayList;
    }

    public ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> getCc_dataBeanArrayList() {
        // Also the live list, not a copy.
        return cc_dataBeanArrayList;
    }

    public void addInputLabel(InputLabel label) {
        inputLabelArrayList.add(label);
    }

    public void addCc_data(BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean label) {
        cc_dataBeanArrayList.add(label);
    }

    public void removeCcLabel(BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean label) {
        // ArrayList.remove matches by equals, and CC_DataBean does not override it, so only the
        // same instance is removed; an equal copy, such as one read from a Parcel, is left in the
        // list.
        cc_dataBeanArrayList.remove(label);
    }

    public void clrearCc_data() {
        // Empties only the chosen labels; typed labels stay.
        cc_dataBeanArrayList.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(inputLabelArrayList);
        dest.writeTypedList(cc_dataBeanArrayList);
    }

    public static final Creator<BelnoFenSelector> CREATOR = new Creator<BelnoFenSelector>() {
        @Override
        public BelnoFenSelector createFromParcel(Parcel in) {
            return new BelnoFenSelector(in);
        }

        @Override
        public BelnoFenSelector[] newArray(int size) {
            return new BelnoFenSelector[size];
        }
    };

    /**
     * A label typed by the user.
     */
    public static class InputLabel implements Parcelable, Serializable {

        private String label;

        public InputLabel() {
        }

        protected InputLabel(Parcel in) {
            // Reads the one string that writeToParcel writes.
            label = in.readString();
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
        }

        public static final Creator<InputLabel> CREATOR = new Creator<InputLabel>() {
            @Override
            public InputLabel createFromParcel(Parcel in) {
                return new InputLabel(in);
            }

            @Override
            public InputLabel[] newArray(int size) {
                return new InputLabel[size];
            }
        };
    }
}
