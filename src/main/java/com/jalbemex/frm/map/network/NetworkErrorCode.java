package com.jalbemex.frm.map.network;

public class NetworkErrorCode {
	// error codes for network requests
	public static final int NET_ERROR = 0, DATA_TOO_BIG = -1, FILE_WRITE_ERROR = -2, UNKNOWN_ERROR = -3;
	
}
