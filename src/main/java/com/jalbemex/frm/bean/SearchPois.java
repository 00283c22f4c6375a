/*
 * Parses an XML result into a list of map POI objects when constructed. It takes the same path as
 * the category search: root element, then every poi element, then one object per element, with the
 * list returned by getPOIs. Unlike that parse, this one converts values: x and y are read as
 * floats, and id_poi and poi_no as integers.
 */
package com.jalbemex.frm.bean;

import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchPois {
	/** 数据源 */
	private ArrayList<POI> mPOIs;

	/**
	 * 构造方法，一次性解析结果
	 * @param xml
	 * @throws Exception
	 */
	public SearchPois(String xml) throws Exception{
		Element root = XmlHelper.getRootElement(xml);
		NodeList list = root.getElementsByTagName("poi");
		parse(list);
	}
	
	/**
	 * 解析POI标签
	 * @param list
	 */
	private void parse(NodeList list){
		mPOIs = new ArrayList<POI>();
		int count = list.getLength();
		
		for (int i = 0; i < count; i++) {
			Node node = list.item(i);
			String id_poi = XmlHelper.getValueByTag((Element)node, "id_poi");
			String name = XmlHelper.getValueByTag((Element)node, "name");
			String id_build = XmlHelper.getValueByTag((Element)node, "id_build");
			String floor = XmlHelper.getValueByTag((Element)node, "floor");
			float x = XmlHelper.getFloatValueByTag((Element)node, "x");
			float y = XmlHelper.getFloatValueByTag((Element)node, "y");
			String zone_code = XmlHelper.getValueByTag((Element)node, "zone_code");
			String name_code = XmlHelper.getValueByTag((Element)node, "name_code");
			String poi_no = XmlHelper.getValueByTag((Element)node, "poi_no");
			String name_qp = XmlHelper.getValueByTag((Element)node, "name_qp");
			// Integer.valueOf throws NumberFormatException when id_poi is null, empty or not a
			// whole number, for example "12a". Because the exception is unchecked, it leaves the
			// constructor and no object is built.
			POI poi = new POI(Integer.valueOf(id_poi).intValue(), name, id_build, floor, x, y);
			poi.getId();
			// The name_qp text is stored through setPhoto and name_code through setZoneName, so
			// the POI field names do not match these tag names.
			poi.setPhoto(name_qp);
			poi.setZoneCode(zone_code);
			poi.setZoneName(name_code);
			// poi_no goes through the same Integer.valueOf parse as id_poi, so a non-numeric
			// poi_no also aborts the whole parse.
			poi.setNumber(Integer.valueOf(poi_no));
			mPOIs.add(poi);
		}
	}
	
	/**
	 * 获取解析之后的POI对象信息
	 * @return
	 */
	public ArrayList<POI> getPOIs(){
		return mPOIs;
	}

}
