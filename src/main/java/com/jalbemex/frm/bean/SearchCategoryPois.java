/*
 * Turns an XML result into a list of CatePOI beans in one pass, at construction time. The
 * constructor gets the root element from XmlHelper, collects the poi elements under it and hands
 * them to parse. parse builds one CatePOI per element, and getPOIs returns that list. Every value
 * is copied as text, with no number conversion.
 */
package com.jalbemex.frm.bean;

import com.jalbemex.frm.map.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchCategoryPois {
	/** 数据源 */
	private ArrayList<CatePOI> mPOIs;

	/**
	 * 构造方法，一次性解析结果
	 * @param xml
	 * @throws Exception
	 */
	public SearchCategoryPois(String xml) throws Exception{
		Element root = XmlHelper.getRootElement(xml);
		// getElementsByTagName finds poi elements at any depth, in document order, so nested poi
		// elements are picked up too.
		NodeList list = root.getElementsByTagName("poi");
		parse(list);
	}
	
	/**
	 * 解析POI标签
	 * @param list
	 */
	private void parse(NodeList list){
		// The list is created before the loop, so when there are no poi elements getPOIs returns
		// an empty list rather than null.
		mPOIs = new ArrayList<CatePOI>();
		int count = list.getLength();
		
		for (int i = 0; i < count; i++) {
			Node node = list.item(i);
			String id_poi = XmlHelper.getValueByTag((Element)node, "id_poi");
			String poi_no = XmlHelper.getValueByTag((Element)node, "poi_no");
			String name = XmlHelper.getValueByTag((Element)node, "name");
			String name_qp = XmlHelper.getValueByTag((Element)node, "name_qp");
			String logo_url = XmlHelper.getValueByTag((Element)node, "logo_url");
			String id_build = XmlHelper.getValueByTag((Element)node, "id_build");
			String floor = XmlHelper.getValueByTag((Element)node, "floor");
			String x = XmlHelper.getValueByTag((Element)node, "x");
			String y = XmlHelper.getValueByTag((Element)node, "y");
			CatePOI poi = new CatePOI();
			poi.setId_poi(id_poi);
			poi.setPoi_no(poi_no);
			poi.setName(name);
			poi.setName_qp(name_qp);
			poi.setLogo_url(logo_url);
			poi.setId_build(id_build);
			poi.setFloor(floor);
			poi.setX(x);
			poi.setY(y);
			mPOIs.add(poi);
		}
	}
	
	/**
	 * 获取解析之后的POI对象信息
	 * @return
	 */
	public ArrayList<CatePOI> getPOIs(){
		// Returns the held list itself, so a caller that adds or removes items changes what later
		// calls see.
		return mPOIs;
	}

}
