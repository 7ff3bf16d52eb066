/*
 * Carries a location's latitude, longitude and description text, and can be written to and rebuilt
 * from a Parcel so it can pass between Android components.
 */
package com.solvabex.besttravel.module.xmpp.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址的位置属性
 * 
 */
public class LocationModel2 implements Parcelable
{
	/**
	 * 纬度
	 */
	private double lat;
	/**
	 * 经度
	 */
	private double lng;
	/**
	 * 位置详细信息
	 */
	private String locInfo;

	public LocationModel2()
	{
	}

	/**
	 * Reads fields in the same order writeToParcel writes them: lat, lng, then locInfo. Changing
	 * either order scrambles the values.
	 */
	protected LocationModel2(Parcel in)
	{
		lat = in.readDouble();
		lng = in.readDouble();
		locInfo = in.readString();
	}

	/**
	 * Zero says the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	public double getLat()
	{
		return lat;
	}

	public double getLng()
	{
		return lng;
	}

	public String getLocInfo()
	{
		return locInfo;
	}

	public void setLat(double lat)
	{
		this.lat = lat;
	}

	public void setLng(double lng)
	{
		this.lng = lng;
	}

	public void setLocInfo(String locInfo)
	{
		this.locInfo = locInfo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(locInfo);
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an empty
	 * array of the requested size.
	 */
	public static final Creator<LocationModel2> CREATOR = new Creator<LocationModel2>()
	{
		@Override
		public LocationModel2 createFromParcel(Parcel in)
		{
			return new LocationModel2(in);
		}

		@Override
		public LocationModel2[] newArray(int size)
		{
			return new LocationModel2[size];
		}
	};
}
