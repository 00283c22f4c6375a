/*
 * Splits the con_list text at commas into keyword suggestions, so "a,b" gives two; when
 * MapUtils.isEmpty reports it empty, getSuggests returns null.
 */
package com.jalbemex.frm.map.model;

import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.XmlHelper;

import org.w3c.dom.Element;

public class SuggestModel {
	// 保存返回的关键字推荐列表
	private String[] mSuggests;
	

	public SuggestModel(String xml) throws Exception {
		Element root = XmlHelper.getRootElement(xml);
		String suggest = XmlHelper.getValueByTag(root, "con_list");
		if (!MapUtils.isEmpty(suggest)) {
			mSuggests = suggest.split(",");
		}
	}

	/**
	 * 获取返回的关键字推荐列表
	 * @return 关键字推荐列表
	 */
	public String[] getSuggests() {
		return mSuggests;
	}
}
