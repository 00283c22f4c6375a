/*
 * Stand-in for the Baidu location SDK's LocationClientOption. scanSpan: ms between reports (under 1000:
 * one report per start()); openGps: also ask the GPS provider; addrType "all": look up the city.
 * The coordinate type is not applied: fixes come in the degrees Android gives.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;
	String addrType = "";

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
