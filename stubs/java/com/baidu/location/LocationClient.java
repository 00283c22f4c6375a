/*
 * Stand-in for the Baidu location SDK's LocationClient: after start(), reports to its registered
 * listeners on the main thread, at once and then every scanSpan ms (once if scanSpan < 1000), the newest
 * position that Android's LocationManager already has from the GPS (if openGps), network or fused
 * provider. No fix known (or no permission) -> no report. With addrType "all" the city comes from
 * android.location.Geocoder when present (locality), else null.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	private static final String TAG = "LocationClient";

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private Location mGeocoded;
	private String mGeocodedCity;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			if (mOption.scanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.scanSpan);
			} else {
				mStarted = false;
			}
			report();
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mTick);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mTick);
	}

	public boolean isStarted() {
		return mStarted;
	}

	private void report() {
		Location fix = lastKnownFix();
		if (fix == null) {
			return;
		}
		String city = "all".equals(mOption.addrType) ? city(fix) : null;
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), city);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private Location lastKnownFix() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		List<String> providers = new ArrayList<String>();
		if (mOption.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		providers.add(LocationManager.FUSED_PROVIDER);
		Location best = null;
		for (String provider : providers) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				Log.w(TAG, provider + ": " + e.getMessage());
			}
		}
		return best;
	}

	/** The fix's locality from the Geocoder, looked up again only when the position changes. */
	@SuppressWarnings("deprecation")
	private String city(Location fix) {
		if (mGeocoded != null && mGeocoded.getLatitude() == fix.getLatitude()
				&& mGeocoded.getLongitude() == fix.getLongitude()) {
			return mGeocodedCity;
		}
		String city = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					city = found.get(0).getLocality();
				}
			} catch (Exception e) {
				Log.w(TAG, "geocoder: " + e);
				return null;
			}
		}
		mGeocoded = fix;
		mGeocodedCity = city;
		return city;
	}
}
