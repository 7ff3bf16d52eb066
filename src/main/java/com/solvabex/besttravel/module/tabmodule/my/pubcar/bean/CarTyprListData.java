/*
 * Car-type entry that Gson fills from JSON and Android passes between components as a Parcelable.
 * Parceling covers only the five string fields, so the nested child list comes back null after
 * unparceling.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 描述：车辆类型的数据
 */
@HttpResponse(parser = GsonResponseParser.class)
public class CarTyprListData implements Parcelable {

    public String id;
    public String pid;
    //车辆名字
    public String title;
    public String icon;//名字图标

    public String description;

    public List<CarTyprListData> data;

    /**
     * Read order must match the write order in writeToParcel (id, pid, title, icon, description),
     * otherwise values land in the wrong fields.
     */
    protected CarTyprListData(Parcel in) {
        id = in.readString();
        pid = in.readString();
        title = in.readString();
        icon = in.readString();
        description = in.readString();
    }

    public static final Creator<CarTyprListData> CREATOR = new Creator<CarTyprListData>() {
        @Override
        public CarTyprListData createFromParcel(Parcel in) {
            return new CarTyprListData(in);
        }

        @Override
        public CarTyprListData[] newArray(int size) {
            return new CarTyprListData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(description);
    }
}
