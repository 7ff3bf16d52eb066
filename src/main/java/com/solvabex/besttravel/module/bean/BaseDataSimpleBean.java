/*
 * Parcelable item shaped like BaseDataBean, with an added sort string and a nested data list of
 * the same type, so items can form a tree.
 */
package com.solvabex.besttravel.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class BaseDataSimpleBean implements Parcelable {

    public String id;

    public String pid;

    public String title;

    public String icon;

    public String description;

    public String img;

    public String sort;

    public ArrayList<BaseDataSimpleBean> data;

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. sort and data are not
     * parceled, so a copy rebuilt from a Parcel has both set to null.
     */
    protected BaseDataSimpleBean(Parcel in) {
        id = in.readString();
        pid = in.readString();
        title = in.readString();
        icon = in.readString();
        description = in.readString();
        img = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeString(img);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so its name
     * and modifiers must stay as they are.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BaseDataSimpleBean> CREATOR = new Parcelable.Creator<BaseDataSimpleBean>() {
        @Override
        public BaseDataSimpleBean createFromParcel(Parcel in) {
            return new BaseDataSimpleBean(in);
        }

        @Override
        public BaseDataSimpleBean[] newArray(int size) {
            return new BaseDataSimpleBean[size];
        }
    };
}
