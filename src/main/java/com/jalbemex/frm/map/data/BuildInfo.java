/*
 * Serializable description of a building. It holds ids and names, a floor list kept both as an
 * underscore-joined string and as its split array, per-floor FloorInfo keyed by floor name, a
 * latitude and longitude, and a Version. Lookups by index go from the array to the map, so both
 * must use the same floor names.
 */
package com.jalbemex.frm.map.data;

import com.jalbemex.frm.map.Version;

import java.io.Serializable;
import java.util.HashMap;

public class BuildInfo implements Serializable
{

	private static final long serialVersionUID = 116317407443297355L;
	private String mBuildId;
	private String mBuildNameShort;
	private String mFloorsString;
	private String[] mFloors;
	private HashMap<String, FloorInfo> mFloorInfos;
	private float mLat;
	private float mLong;
	private String mBuildName;
	private Version mVersion;

	public String[] getFloors()
	{
		return mFloors;
	}

	public String getFloorsString()
	{
		return mFloorsString;
	}

	public FloorInfo getInfoByFloor(String floor)
	{
		return mFloorInfos != null ? mFloorInfos.get(floor) : null;
	}

	public FloorInfo getInfoByIndex(int index)
	{
		// mFloorInfos is checked before the array is read, so with no floor infos this returns
		// null for any index. Otherwise an index outside mFloors throws.
		return mFloorInfos != null ? mFloorInfos.get(mFloors[index]) : null;
	}

	/**
	 * This overload leaves mFloorsString as it was, so getFloorsString may no longer match the
	 * array afterwards.
	 */
	public void setFloors(String[] floors)
	{
		this.mFloors = floors;
	}

	public void setFloors(String floors)
	{
		// Example: "B1_F1_F2" gives {"B1", "F1", "F2"}. A null argument throws here, before either
		// field changes.
		this.mFloors = floors.split("_");
		this.mFloorsString = floors;
	}

	public void setFloorInfos(HashMap<String, FloorInfo> floorInfo)
	{
		this.mFloorInfos = floorInfo;
	}

	public String getBuildId()
	{
		return mBuildId;
	}

	public void setBuildId(String buildId)
	{
		this.mBuildId = buildId;
	}

	public void setBuildName(String name)
	{
		mBuildName = name;
	}

	public String getBuildName()
	{
		return mBuildName;
	}
	
	public String getBuildNameShort() {
		return mBuildNameShort;
	}

	public void setBuildNameShort(String buildNameShort) {
		this.mBuildNameShort = buildNameShort;
	}

	public Version getVersion()
	{
		return mVersion;
	}

	public void setVersion(int data, int map)
	{
		// Replaces any earlier Version with a new one built from the two numbers.
		this.mVersion = new Version(data, map);
	}

	public float getLat()
	{
		return mLat;
	}

	public float getLong()
	{
		return mLong;
	}

	public void setLatLong(float lat, float lng)
	{
		this.mLat = lat;
		this.mLong = lng;
	}

}
