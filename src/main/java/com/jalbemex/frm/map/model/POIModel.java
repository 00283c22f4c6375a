/*
 * Turns POI XML into a list of POI objects: the constructor gathers every poi element under the
 * root, and parse reads each one's tags, converting the number and coordinates from text.
 */
package com.jalbemex.frm.map.model;

import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表示POI点列表的Model，将POI的XML信息解析为POI的对象。
 *
 */
public class POIModel {
	// 保存POI的列表
	private ArrayList<POI> mPOIs;
	
	/**
	 * 构造方法，通过解析POI列表xml文件，初始化POI的列表。
	 * @param xml xml文件内容
	 * @throws Exception 
	 */
	public POIModel(String xml) throws Exception {
		Element root = XmlHelper.getRootElement(xml);
		NodeList poi_nodes = root.getElementsByTagName("poi");
		this.parse(poi_nodes);
	}
	
	/**
	 * 解析XML得到POI集合
	 * @param poi_nodes
	 */
	private void parse(NodeList poi_nodes) {
		mPOIs = new ArrayList<POI>();
		int size = poi_nodes.getLength();
		for (int i = 0; i < size; i++) {
			Node node = poi_nodes.item(i);
			
			XmlHelper.getValueByTag((Element)node, "id_poi");
			String name = XmlHelper.getValueByTag((Element)node, "name");
			String buildId = XmlHelper.getValueByTag((Element)node, "id_build");
			String floor = XmlHelper.getValueByTag((Element)node, "floor");
			String x = XmlHelper.getValueByTag((Element)node, "x");
			String y = XmlHelper.getValueByTag((Element)node, "y");
			String number = XmlHelper.getValueByTag((Element)node, "poi_no");
			
			// Integer.valueOf and Float.valueOf throw NumberFormatException on text such as "12a",
			// which ends the whole parse and leaves no model; "3.5" works for x but fails for
			// poi_no.
			POI p = new POI(Integer.valueOf(number), name);
			p.setBuildId(buildId);
			p.setFloor(floor);
			p.setX(Float.valueOf(x));
			p.setY(Float.valueOf(y));
			mPOIs.add(p);
		}
	}
	
	/**
	 * 获取所有的POI点对象列表
	 * @return POI列表
	 */
	public ArrayList<POI> getPOIs() {
		return mPOIs;
	}
}
