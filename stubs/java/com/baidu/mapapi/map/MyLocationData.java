/*
 * Stand-in for the Baidu map SDK's MyLocationData: the user's position (degrees) and its accuracy
 * (metres), drawn by the map while its my-location layer is enabled; the stand-in draws no direction.
 */
package com.baidu.mapapi.map;

public final class MyLocationData {
	final double latitude, longitude;
	final float accuracy;

	private MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		accuracy = b.accuracy;
	}

	public static class Builder {
		private double latitude, longitude;
		private float accuracy;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
