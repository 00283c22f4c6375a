package com.jalbemex.frm.map.network;

public class ErrorData {
	/**
	 * These fields are package-private, so classes in this package can set the code and message
	 * directly.
	 */
	int mErrorCode;
	String mErrorMessage;
	
	public void parserJson(String jsonData) {
		//TODO: finish the json_parser for the error data
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}
	
	public String getErrorMessage() {
		return mErrorMessage;
	}
}
