package com.jalbemex.frm.bean;

/**
 * Holds one search-suggestion result as three strings for id, name and type, each starting as an
 * empty string so that an unset value reads "" rather than null.
 */
public class SearchAutoData {
	// {"resultId":"41","resultName":"宜家","resultType":"shop"}
	public String resultId = ""; // 结果id
	public String resultName = ""; // 结果name
	public String resultType = ""; // 结果类型

	public SearchAutoData() {
	}

	public String getResultId() {
		return resultId;
	}

	/**
	 * Each setter returns this so calls chain, e.g. new
	 * SearchAutoData().setResultId("41").setResultType("shop").
	 */
	public SearchAutoData setResultId(String id) {
		this.resultId = id;
		return this;
	}

	public String getResultName() {
		return resultName;
	}

	public SearchAutoData setResultName(String name) {
		this.resultName = name;
		return this;
	}

	public String getResultType() {
		return resultType;
	}

	public SearchAutoData setResultType(String type) {
		this.resultType = type;
		return this;
	}

}
