/*
 * Parcelable check-in counter point that adds image, terminal, short terminal, international and
 * counter text to the AbstractPOI data. writeToParcel packs the fields into one Bundle under
 * string keys, and the Parcel constructor reads the same keys back. A key renamed on one side must
 * also be renamed on the other.
 */
package com.jalbemex.frm.map.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalbemex.frm.map.utils.MapUtils;

public class CheckinCounter extends AbstractPOI {

	private String mImage;
	private String mTerminal;
	private String mShortTerminal;
	private String mInternational;
	private String mCheckInCounter;

	/**
	 * Leaves every field at its default for the setters to fill.
	 */
	public CheckinCounter() {

	}

	/**
	 * Reads the Bundle that writeToParcel produced. Because setId also sets the number, the
	 * restored number equals the id. The short name is not parcelled; it is rebuilt from the name
	 * with the same getSubString call that setName uses.
	 */
	public CheckinCounter(Parcel in) {
		Bundle bundle = in.readBundle();
		setId(bundle.getInt("id"));
		setmFloor(bundle.getString("floor"));
		mName = bundle.getString("name");
		mSubName = MapUtils.getSubString(mName, 4);
		mImage = bundle.getString("image");
		mTerminal = bundle.getString("terminal");
		mX = bundle.getFloat("x");
		mY = bundle.getFloat("y");
		setmFloor(bundle.getString("floor"));
		mShortTerminal = bundle.getString("shortTerminal");
		mInternational = bundle.getString("international");
		mCheckInCounter = bundle.getString("checkInCounter");
	}

	public String getImage() {
		return mImage;
	}

	public void setImage(String image) {
		this.mImage = image;
	}

	public String getTerminal() {
		return mTerminal;
	}

	public void setTerminal(String terminal) {
		this.mTerminal = terminal;
	}

	public String getShortTerminal() {
		return mShortTerminal;
	}

	public void setShortTerminal(String shortTerminal) {
		this.mShortTerminal = shortTerminal;
	}

	public String getInternational() {
		return mInternational;
	}

	public void setInternational(String international) {
		this.mInternational = international;
	}

	public String getCheckInCounter() {
		return mCheckInCounter;
	}

	public void setCheckInCounter(String checkInCounter) {
		this.mCheckInCounter = checkInCounter;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", getId());
		bundle.putString("image", mImage);
		bundle.putString("terminal", mTerminal);
		bundle.putString("floor", getmFloor());
		bundle.putString("shortTerminal", mShortTerminal);
		bundle.putString("name", mName);
		bundle.putString("international", mInternational);
		bundle.putString("checkInCounter", mCheckInCounter);
		bundle.putFloat("x", mX);
		bundle.putFloat("y", mY);
		bundle.putString("floor", getmFloor());
		out.writeBundle(bundle);

	}

	/**
	 * Lets Android rebuild single objects and arrays from a Parcel; each object goes through the
	 * Parcel constructor above.
	 */
	public static final Parcelable.Creator<CheckinCounter> CREATOR = new Creator<CheckinCounter>() {

		@Override
		public CheckinCounter createFromParcel(Parcel in) {
			return new CheckinCounter(in);
		}

		@Override
		public CheckinCounter[] newArray(int size) {
			return new CheckinCounter[size];
		}
	};

}
