/*
 * Holds what a MapView shows and where the user is: the selected building and floor, the parsed
 * floor map, the building of the latest fix, and the current and previous locations. The setters
 * are package-private, so only classes in this package change the state, while layers and screens
 * read it through the public getters. The size getters turn the map's extent, held in thousandths
 * of a metre, into metres and give 0 while no map is loaded.
 */
package com.jalbemex.frm.map;

import com.jalbemex.frm.drawmap.DrawMapInPolygon;
import com.jalbemex.frm.map.data.Location;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

/**
 * State of the map a MapView shows: the building and floor, the floor's loaded map (null until its
 * file is read), the building where I am located and my current and last locations.
 */
public class MapConfig {

	/**
	 * "<build>_<floor>" of the map files being downloaded, so a floor is fetched once at a time.
	 */
	public List<String> nameList = Collections.synchronizedList(new ArrayList<String>());

	private String mBuildId;
	private String mFloor;
	private String mCurrentBuildId;
	private DrawMapInPolygon mDrawMap;
	private Location mCurrentLocation;
	private Location mLastLocation;

	public String getBuildId() {
		return mBuildId;
	}

	void setBuildId(String buildId) {
		mBuildId = buildId;
	}

	public String getFloor() {
		return mFloor;
	}

	void setFloor(String floor) {
		mFloor = floor;
	}

	/**
	 * The building where I am located.
	 */
	public String getCurrentBuildId() {
		return mCurrentBuildId;
	}

	void setCurrentBuildId(String currentBuildId) {
		mCurrentBuildId = currentBuildId;
	}

	public DrawMapInPolygon getDrawMap() {
		return mDrawMap;
	}

	void setDrawMap(DrawMapInPolygon drawMap) {
		mDrawMap = drawMap;
	}

	public Location getCurrentLocation() {
		return mCurrentLocation;
	}

	/**
	 * A null location (the fix is lost) keeps the one before as the last location.
	 */
	void setCurrentLocation(Location location) {
		// Only a non-null previous value moves into mLastLocation. After A, then null, then B, the
		// last location is still A, not null.
		if (mCurrentLocation != null) {
			mLastLocation = mCurrentLocation;
		}
		mCurrentLocation = location;
	}

	public Location getmLastLocation() {
		return mLastLocation;
	}

	/**
	 * Width of the loaded floor in metres; 0 before a map is loaded.
	 */
	public float getBuildWidth() {
		// 85000 thousandths gives 85 metres. Callers such as fitScale treat 0 as "no map yet".
		return mDrawMap == null ? 0 : mDrawMap.getMbuildwidth() / 1000f;
	}

	/**
	 * Height (north to south) of the loaded floor in metres; 0 before a map is loaded.
	 */
	public float getBuildHeight() {
		return mDrawMap == null ? 0 : mDrawMap.getMbuildheight() / 1000f;
	}
}
