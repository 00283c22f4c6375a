/*
 * Parses a route-navigation reply: the constructor reads the route-wide prompt and total length
 * from the root, then parse turns every poi_inflection element into a NavigatePoint, kept in the
 * order the XML lists them.
 */
package com.jalbemex.frm.map.model;

import com.jalbemex.frm.map.data.NavigatePoint;
import com.jalbemex.frm.map.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表示路线导航信息的Model类，根据返回的导航信息，解析得到导航点对象的集合。
 *
 */
public class NavigateModel {
	// 保存路线导航点的列表
	private ArrayList<NavigatePoint> mNavigatePoints;
	// 关于路线的播放音
	private String mPrompt;
	// 路线距离信息
	private float mDistance;
	
	/**
	 * Anything thrown while reading the XML ends construction, so a caller gets either a fully
	 * built model or no object.
	 */
	public NavigateModel(String xml) throws Exception {
		Element root = XmlHelper.getRootElement(xml);
		mPrompt = XmlHelper.getValueByTag(root, "prompt");
		mDistance = XmlHelper.getFloatValueByTag(root, "length_all");
		
		// Matched at any depth below the root, in document order.
		NodeList children = root.getElementsByTagName("poi_inflection");
		this.parse(children);
	}
	
	private void parse(NodeList children) {
		mNavigatePoints = new ArrayList<NavigatePoint>();
		int size = children.getLength();
		for (int i = 0; i < size; i++) {
			Node node = children.item(i);
			
			String id = XmlHelper.getValueByTag((Element)node, "id_poi");
			String name = XmlHelper.getValueByTag((Element)node, "name_poi");
			int type = XmlHelper.getIntValueByTag((Element)node, "type_poi");
			float x = XmlHelper.getFloatValueByTag((Element)node, "x_indoor");
			float y = XmlHelper.getFloatValueByTag((Element)node, "y_indoor");
			String floor = XmlHelper.getValueByTag((Element)node, "floor");
			String toFloor = XmlHelper.getValueByTag((Element)node, "to_floor");
			
			// Argument order differs from the read order: the coordinates come before the name,
			// and the type is passed last.
			NavigatePoint p = new NavigatePoint(id, x, y, name, floor, toFloor, type);
			mNavigatePoints.add(p);
		}
	}
	
	/**
	 * 获取所有的路线导航点对象
	 * @return 路线导航点集合
	 */
	public ArrayList<NavigatePoint> getNavigatePoints() {
		return mNavigatePoints;
	}
	
	/**
	 * 获取路线语音文字
	 * @return 路线语音文字
	 */
	public String getPrompt() {
		return mPrompt;
	}
	
	/**
	 * 获取路线长度
	 * @return 路线长度(米)
	 */
	public float getDistance() {
		return mDistance;
	}
}
