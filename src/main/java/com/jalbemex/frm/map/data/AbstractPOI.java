/*
 * Base for parcelable map points. It holds an id, a display number, a name with a short form, a
 * floor, coordinates, a style and a coupon Bundle, and leaves the parcel layout to subclasses.
 */
package com.jalbemex.frm.map.data;

import android.os.Bundle;
import android.os.Parcelable;

import com.jalbemex.frm.map.utils.MapUtils;

public abstract class AbstractPOI implements Parcelable
{

	private int mId;
	private int mNumber;
	protected String mName;
	protected String mSubName;
	private String mFloor;
	protected float mX;
	protected float mY;
    protected int mstyle;
    
	public int getMstyle() {
		return mstyle;
	}

	public void setMstyle(int mstyle) {
		this.mstyle = mstyle;
	}
	public int getId()
	{
		return mId;
	}
	private Bundle mCouponBundle;
	public Bundle getCouponBundle() {
		return mCouponBundle;
	}

	public void setCouponBundle(Bundle mCouponBundle) {
		this.mCouponBundle = mCouponBundle;
	}
	/**
	 * Setting the id also resets the display number to the same value, so call setNumber after
	 * setId when the two should differ.
	 */
	public void setId(int mId)
	{
		this.mId = mId;
		this.mNumber = mId;
	}

	

	public String getName()
	{
		return mName;
	}

	/**
	 * Keeps mSubName in step with the name through MapUtils.getSubString(name, 4). Subclass
	 * constructors that assign mName directly repeat this call themselves.
	 */
	public void setName(String name)
	{
		mName = name;
		mSubName = MapUtils.getSubString(mName, 4);
		
	}
	
	public String getSubName()
	{
		return mSubName;
	}

	/**
	 * getFloor and setFloor delegate to getmFloor and setmFloor, so both pairs read and write the
	 * same field.
	 */
	public String getFloor()
	{
		return getmFloor();
	}

	public void setFloor(String floor)
	{
		setmFloor(floor);
	}

	

	/**
	 * x坐标
	 */
	public float getX()
	{
		return mX;
	}

	public void setX(float x)
	{
		this.mX = x;
	}

	/**
	 * y坐标，取绝对值
	 */
	public float getY()
	{
		return Math.abs(mY);
	}

	/**
	 * y坐标，未取正数
	 */
	public void setY(float y)
	{
		// The value is stored with its sign and read back through getY as its absolute value, so
		// setting -12.5 makes getY return 12.5.
		this.mY = y;
	}

	public String getmFloor() {
		return mFloor;
	}

	public void setmFloor(String mFloor) {
		this.mFloor = mFloor;
	}

	public int getNumber() {
		return mNumber;
	}

	public void setNumber(int mNumber) {
		this.mNumber = mNumber;
	}
}
