/*
 * A map position with latitude, longitude and an optional address and city, which Android can pass
 * between components as a Parcelable. writeToParcel and the private Parcel constructor must use
 * the same order (latitude, longitude, city, address), because a Parcel is read back in sequence.
 * Changing one side without the other would put values into the wrong fields.
 */
package com.welvonix.carwaitor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PositionEntity implements Parcelable {
	/**
	 * Fields are public, so callers can change a position directly without going through a
	 * constructor.
	 */
	public double latitue;
	public double longitude;
	public String address;
	public String city;
	/**
	 * With this constructor, address and city stay null; writeString and readString carry those
	 * nulls through a Parcel.
	 */
	public PositionEntity(double latitue, double longitude) {
		super();
		this.latitue = latitue;
		this.longitude = longitude;
	}
	public PositionEntity(double latitue, double longitude, String address,
			String city) {
		super();
		this.latitue = latitue;
		this.longitude = longitude;
		this.address = address;
		this.city = city;
	}
	private PositionEntity(Parcel in) {
		this.latitue = in.readDouble();
		this.longitude = in.readDouble();
		this.city = in.readString();
		this.address = in.readString();
	}
	@Override
	public String toString() {
		return "PositionEntity [latitue=" + latitue + ", longitude="
				+ longitude + ", address=" + address + ", city=" + city + "]";
	}

	public double getLatitue() {
		return latitue;
	}
	
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Android uses CREATOR to rebuild instances; newArray only allocates an array of nulls of the
	 * requested size.
	 */
	public static final Creator<PositionEntity> CREATOR = new Creator<PositionEntity>() {

		@Override
		public PositionEntity createFromParcel(Parcel in) {
			return new PositionEntity(in);
		}

		@Override
		public PositionEntity[] newArray(int size) {
			return new PositionEntity[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.latitue);
		dest.writeDouble(this.longitude);
		dest.writeString(this.city);
		dest.writeString(this.address);
	}


}
