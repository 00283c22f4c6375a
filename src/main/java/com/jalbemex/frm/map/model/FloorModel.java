/*
 * Turns floor XML into a list of Floor objects: the constructor takes every floor element under
 * the root, and parse builds one Floor from each, keeping document order.
 */
package com.jalbemex.frm.map.model;

import com.jalbemex.frm.map.data.Floor;
import com.jalbemex.frm.map.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表示楼层信息的Model类，解析XML类型的楼层信息为楼层对象的集合
 *
 */
public class FloorModel {
	// 保存楼层对象的列表
	private ArrayList<Floor> mFloors;
	
	/**
	 * 构造方法，通过解析楼层xml文件，初始化楼层列表。
	 * @param xml xml文件内容
	 * @throws Exception 
	 */
	public FloorModel(String xml) throws Exception {
		Element root = XmlHelper.getRootElement(xml);
		NodeList floors = root.getElementsByTagName("floor");
		this.parse(floors);
	}
	
	/**
	 * 解析XML得到楼层集合
	 * @param floors 楼层集合
	 */
	private void parse(NodeList floors) {
		mFloors = new ArrayList<Floor>();
		int size = floors.getLength();
		for (int i = 0; i < size; i++) {
			Node node = floors.item(i);
			
			// Both values come from child tags of this floor element; the name is stored through
			// setFloor.
			String description = XmlHelper.getValueByTag((Element)node, "description");
			String name = XmlHelper.getValueByTag((Element)node, "name");
			Floor fl = new Floor();
			fl.setFloor(name);
			fl.setDescription(description);
			mFloors.add(fl);
		}
	}
	
	/**
	 * 获取楼层列表
	 * @return 楼层对象集合
	 */
	public ArrayList<Floor> getFloors() {
		return mFloors;
	}
}
