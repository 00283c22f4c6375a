/*
 * Full point of interest. It extends AbstractPOI with a building id, a zone code and name, phone,
 * photos, address, intro, opening time, currency, average, recommendation, class and type, plus
 * done, recalculation and coupon flags. Every constructor fills a different subset of these and
 * derives the short name through MapUtils.getSubString(name, 4). Parcelling goes through one
 * Bundle, written by writeToParcel and read by the private Parcel constructor.
 */
package com.jalbemex.frm.map.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalbemex.frm.map.utils.MapUtils;

import java.io.Serializable;

public class POI extends AbstractPOI implements Serializable
{

	private String mZoneCode;
	private String mZoneName;
	private String mBuildId;
	private String mPhone;
	private String mPhoto;
	private String mBigPhoto;
	private String mAddress;
	private String mIntro;

	private String mOpenTime;
	private String mCurrency;
	private String mAverage;
	private String mRecommend;

	private int mClass;
	/**
	 * This class's own type, separate from the inherited mstyle.
	 */
	private int mtype;
	public int getType() {
		return mtype;
	}

	public void setType(int mtype) {
		this.mtype = mtype;
	}
	public POI(int id, String name)
	{
		// setId also copies the id into the number, and the other constructors that take an id do
		// the same.
		setId(id);
		this.mName = name;
		this.mSubName = MapUtils.getSubString(mName, 4);
	}

	public POI(int id, float x, float y, String name)
	{
		setId(id);
		this.mX = x;
		this.mY = y;
		this.mName = name;
		this.mSubName = MapUtils.getSubString(mName, 4);
	}

	public POI(int id, float x, float y, String name, String floor)
	{
		setId(id);
		this.mX = x;
		this.mY = y;
		this.mName = name;
		this.mSubName = MapUtils.getSubString(mName, 4);
		// Of the public constructors, this one sets the floor through setFloor; the building
		// constructor below uses setmFloor, which writes the same field.
		setFloor(floor);
	}
	
	public POI(int id, float x, float y, String name,int type)
	{
		setId(id);
		this.mX = x;
		this.mY = y;
		this.mName = name;
		this.mSubName = MapUtils.getSubString(mName, 4);
		this.mtype = type;
	}
	
	/**
	 * No id is set, so both the id and the number stay 0.
	 */
	public POI(float x, float y, String name)
	{
		this.mX = x;
		this.mY = y;
		this.mName = name;
		this.mSubName = MapUtils.getSubString(mName, 4);
	}

	/**
	 * Copies the id, name, building, floor, position, phone, photo, address and intro. The zone,
	 * big photo, opening-time and price text, class, type and flags keep their defaults. y comes
	 * from getY, so a source y of -4 gives the copy a y of 4.
	 */
	public POI(POI poi)
	{
		setId(poi.getId());
		this.mName = poi.getName();
		this.mSubName = MapUtils.getSubString(mName, 4);
		this.mBuildId = poi.getBuildId();
		setmFloor(poi.getFloor());
		this.mX = poi.getX();
		this.mY = poi.getY();
		this.mPhone = poi.getPhone();
		this.mPhoto = poi.getPhoto();
		this.mAddress = poi.getAddress();
		this.mIntro = poi.getIntro();
	}

	public POI(int id, String name, String buildId, String floor, float x,
			float y)
	{
		setId(id);
		this.mName = name;
		this.mSubName = MapUtils.getSubString(mName, 4);
		this.mBuildId = buildId;
		setmFloor(floor);
		this.mX = x;
		this.mY = y;
	}

	private POI(Parcel in)
	{
		Bundle bundle = in.readBundle();
		setId(bundle.getInt("id"));
		// The number is restored after setId, so a number that differs from the id survives the
		// round trip. Reversing these two calls would overwrite it with the id.
		setNumber(bundle.getInt("number"));
		mAddress = bundle.getString("address");
		mBuildId = bundle.getString("buildId");
		setmFloor(bundle.getString("floor"));
		mIntro = bundle.getString("intro");
		mName = bundle.getString("name");
		mSubName = MapUtils.getSubString(mName, 4);
		mPhone = bundle.getString("phone");
		mPhoto = bundle.getString("photo");
		mX = bundle.getFloat("x");
		mY = bundle.getFloat("y");
		setmFloor(bundle.getString("floor"));
		mZoneCode = bundle.getString("zone");
		mZoneName = bundle.getString("zoneName");
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Must use the same keys as the Parcel constructor. Fields without a key here, such as the big
	 * photo, opening time, class, type and the flags, come back at their defaults.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("id", getId());
		bundle.putInt("number", getNumber());
		bundle.putString("address", mAddress);
		bundle.putString("buildId", mBuildId);
		bundle.putString("floor", getmFloor());
		bundle.putString("intro", mIntro);
		bundle.putString("name", mName);
		bundle.putString("phone", mPhone);
		bundle.putString("photo", mPhoto);
		bundle.putFloat("x", mX);
		bundle.putFloat("y", mY);
		bundle.putString("floor", getmFloor());
		bundle.putString("zone", mZoneCode);
		bundle.putString("zoneName", mZoneName);
		out.writeBundle(bundle);
	}

	public String getBuildId()
	{
		return mBuildId;
	}

	public void setBuildId(String buildId)
	{
		mBuildId = buildId;
	}

	public String getPhone()
	{
		return mPhone;
	}

	public void setPhone(String phone)
	{
		mPhone = phone;
	}

	public String getPhoto()
	{
		return mPhoto;
	}

	public void setPhoto(String photo)
	{
		mPhoto = photo;
	}

	public String getAddress()
	{
		return mAddress;
	}

	public void setAddress(String address)
	{
		mAddress = address;
	}

	public String getIntro()
	{
		return mIntro;
	}

	public void setIntro(String intro)
	{
		mIntro = intro;
	}

	public String getBigPhoto()
	{
		return mBigPhoto;
	}

	public void setBigPhoto(String photo)
	{
		mBigPhoto = photo;
	}
	
	public String getOpenTime()
	{
		return mOpenTime;
	}

	public String getCurrency()
	{
		return mCurrency;
	}

	public String getAverage()
	{
		return mAverage;
	}

	public String getRecommend()
	{
		return mRecommend;
	}

	public void setOpenTime(String openTime)
	{
		this.mOpenTime = openTime;
	}

	public void setCurrency(String currency)
	{
		this.mCurrency = currency;
	}

	public void setAverage(String average)
	{
		this.mAverage = average;
	}

	public void setRecommend(String recommend)
	{
		this.mRecommend = recommend;
	}
	public void setZoneCode(String zoneCode)
	{
		this.mZoneCode = zoneCode;
	}
	public String getZoneCode()
	{
		return mZoneCode;
	}
	public void setZoneName(String zoneName)
	{
		this.mZoneName = zoneName;
	}
	public String getZoneName()
	{
		return mZoneName;
	}

	/**
	 * Rebuilds parcelled POIs; each one goes through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<POI> CREATOR = new Creator<POI>()
	{

		public POI createFromParcel(Parcel in)
		{
			return new POI(in);
		}

		public POI[] newArray(int size)
		{
			return new POI[size];
		}
	};
	/**
	 * The done, recalculation and coupon flags are plain state set by callers. They are not
	 * written to the parcel.
	 */
	private boolean mDone;
	        public boolean isDone() {
		         return mDone;
	        }
	        public void setDone(boolean done) {
		              this.mDone = done;
	        }
	        private boolean reCaul;
	public boolean isReCaul() {
		return reCaul;
	}

	public void setReCaul(boolean reCaul) {
		this.reCaul = reCaul;
	}
	private boolean isCoupon;
	public boolean isCoupon() {
		return isCoupon;
	}

	public void setCoupon(boolean isCoupon) {
		this.isCoupon = isCoupon;
	}

	public int getmClass() {
		return mClass;
	}

	public void setmClass(int storeClass) {
		this.mClass = storeClass;
	}
}
