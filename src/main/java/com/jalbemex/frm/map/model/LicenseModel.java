/*
 * Reads the key tag from the root of the license XML and keeps it as the string getLicense
 * returns.
 */
package com.jalbemex.frm.map.model;

import com.jalbemex.frm.map.utils.XmlHelper;

import org.w3c.dom.Element;

public class LicenseModel {
	private String mLicense;
	
	public LicenseModel(String xml) throws Exception {
		Element root = XmlHelper.getRootElement(xml);
		mLicense = XmlHelper.getValueByTag(root, "key");
	}
	
	public String getLicense() {
		return mLicense;
	}
}
