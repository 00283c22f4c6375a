/*
 * Parses an XML string into a list of Cate entries. The constructor finds every poi_class element,
 * and parse copies each one's position, id_class and name_class into a new Cate in document order.
 * Errors from XmlHelper.getRootElement propagate out of the constructor.
 */
package com.jalbemex.frm.bean;

import com.jalbemex.frm.map.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 一级分类
 */
public class Cates {
	private ArrayList<Cate> cateList;

	public Cates(String result) throws Exception {
		Element root = XmlHelper.getRootElement(result);
		NodeList nl = root.getElementsByTagName("poi_class");
		parse(nl);
	}

	private void parse(NodeList nl) {
		// A document with no poi_class elements gives an empty list, not null. getCateList returns
		// this same list, so changes made by callers show up here.
		cateList = new ArrayList<Cate>();
		int number = nl.getLength();
		for (int i = 0; i < number; i++) {
			Node temp = nl.item(i);
			String position = XmlHelper.getValueByTag((Element) temp,
					"position");
			String id_class = XmlHelper.getValueByTag((Element) temp,
					"id_class");
			String name_class = XmlHelper.getValueByTag((Element) temp,
					"name_class");
			Cate cate = new Cate();
			cate.setId_class(id_class);
			cate.setName_class(name_class);
			cate.setPosition(position);
			cateList.add(cate);
		}
	}

	public ArrayList<Cate> getCateList() {
		return cateList;
	}

}
