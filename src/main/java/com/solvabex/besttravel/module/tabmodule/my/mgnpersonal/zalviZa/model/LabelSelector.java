/*
 * Carries the personal labels the user has picked: typed labels in one list and labels chosen from
 * the server list in the other. Callers add and remove entries, read totalSize, and then pass the
 * object as an Intent extra. CREATOR rebuilds it on the other side from the two lists, reading
 * them in the order writeToParcel wrote them.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The personal labels picked in LabelAcitivity: typed labels (InputLabel) and labels chosen from
 * the offered list. It is handed back to the caller as a Parcelable extra.
 */
public class LabelSelector implements Parcelable {

    /**
     * Both lists start empty, so a new selector can be filled at once; the Parcel constructor
     * replaces them.
     */
    private ArrayList<InputLabel> inputLabelArrayList = new ArrayList<>();
    private ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> cc_dataBeanArrayList = new ArrayList<>();

    public LabelSelector() {
    }

    protected LabelSelector(Parcel in) {
        // Typed labels first, chosen labels second, as writeToParcel writes them; the two sides
        // must change together.
        inputLabelArrayList = in.createTypedArrayList(InputLabel.CREATOR);
        cc_dataBeanArrayList = in.createTypedArrayList(ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean.CREATOR);
    }

    public ArrayList<InputLabel> getInputLabelArrayList() {
        // Returns the live list, so changes made by the caller change this selector.
        return inputLabelArrayList;
    }

    public ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> getCc_dataBeanArrayList() {
        return cc_dataBeanArrayList;
    }

    public void addInputLabel(InputLabel label) {
        inputLabelArrayList.add(label);
    }

    public void removeInputLabel(InputLabel label) {
        // InputLabel does not override equals, so only the same instance is removed.
        inputLabelArrayList.remove(label);
    }

    public void addCc_data(ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean label) {
        cc_dataBeanArrayList.add(label);
    }

    public void removeCcLabel(ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean label) {
        // The same identity rule holds for CC_DataBean: an equal copy read back from a Parcel is
        // not removed.
        cc_dataBeanArrayList.remove(label);
    }

    /**
     * Typed labels plus chosen labels.
     */
    public int totalSize() {
        // For example, 2 typed labels and 3 chosen labels give 5.
        return inputLabelArrayList.size() + cc_dataBeanArrayList.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeTypedList(inputLabelArrayList);
        dest.writeTypedList(cc_dataBeanArrayList);
    }

    public static final Creator<LabelSelector> CREATOR = new Creator<LabelSelector>() {
        @Override
        public LabelSelector createFromParcel(Parcel in) {
            return new LabelSelector(in);
        }

        @Override
        public LabelSelector[] newArray(int size) {
            return new LabelSelector[size];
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
