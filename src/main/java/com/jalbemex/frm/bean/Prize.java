/*
 * Names one prize with its id and type, all held as Strings, so even the id and type are text. It
 * is Serializable with only String fields, so instances serialize whole.
 */
package com.jalbemex.frm.bean;

import java.io.Serializable;

public class Prize implements Serializable {

	public String prizeName;
	public String prizeSid;
	public String prizeType;

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getPrizeSid() {
		return prizeSid;
	}

	public void setPrizeSid(String prizeSid) {
		this.prizeSid = prizeSid;
	}

	public String getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}
}
