/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient reports it, taken from
 * Android's LocationManager (degrees as that gives them), its accuracy radius in metres, and the city
 * when an address was asked for and the Geocoder knew it (else null).
 */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude, mLongitude;
	private final float mRadius;
	private final String mCity;

	BDLocation(double latitude, double longitude, float radius, String city) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mCity = city;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public String getCity() {
		return mCity;
	}
}
