/*
 * Turns catalog XML into a two-level tree: each one_class element becomes a first-level Catalog
 * holding its two_class children, which are also gathered into one flat list. Both lists are built
 * once in the constructor and only read afterwards.
 */
package com.jalbemex.frm.map.model;

import com.jalbemex.frm.map.data.Catalog;
import com.jalbemex.frm.map.utils.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表示目录列表的Model类，
 * 主要将XML类型的目录信息解析为目录对象克集合。
 *
 */
public class CatalogModel {
	// 保存一级目录的集合
	private ArrayList<Catalog> mCatalogs;
	// 保存二级目录的集合
	private ArrayList<Catalog> mSubCatalogs;
	
	
	/**
	 * 构造方法，通过解析目录xml文件，初始化目录对象。
	 * @param xml xml文件内容
	 * @throws Exception 
	 */
	public CatalogModel(String xml) throws Exception {
		Element root = XmlHelper.getRootElement(xml);
		NodeList catalogs = root.getElementsByTagName("one_class");
		this.parse(catalogs);
	}
	
	/**
	 * 解析XML得到目录集合
	 * @param catalogs
	 */
	private void parse(NodeList catalogs) {
		mCatalogs = new ArrayList<Catalog>();
		mSubCatalogs = new ArrayList<Catalog>();
		int size = catalogs.getLength();
		for (int i = 0; i < size; i++) {
			Node node = catalogs.item(i);
			
			String id = XmlHelper.getValueByTag((Element)node, "id_one");
			String catalogName = XmlHelper.getValueByTag((Element)node, "name_one");
			Catalog catalog = new Catalog(id, catalogName);
			
			// Searched within this one_class element only, so each sub-catalog lands under the
			// parent it is nested in.
			NodeList subCats_node = ((Element)node).getElementsByTagName("two_class");
			int subSize = subCats_node.getLength();
			for (int j = 0; j < subSize; j++) {
				node = subCats_node.item(j);
				id = XmlHelper.getValueByTag((Element)node, "id_two");
				catalogName = XmlHelper.getValueByTag((Element)node, "name_two");
				Catalog subCatalog = new Catalog(id, catalogName);
				catalog.addSubCatalog(subCatalog);
				// The same object goes to its parent and to the flat list; two parents with two
				// and three children give a flat list of five.
				mSubCatalogs.add(subCatalog);
			}
			mCatalogs.add(catalog);
		}
	}
	
	/**
	 * 获取一级目录列表
	 * @return 一级目录集合
	 */
	public ArrayList<Catalog> getCatalogs() {
		return mCatalogs;
	}
	
	/**
	 * 获取二级目录列表
	 * @return 二级目录集合
	 */
	public ArrayList<Catalog> getSubCatalogs() {
		return mSubCatalogs;
	}
	
	/**
	 * 根据一级目录，查询对应的二级子目录集合
	 * @param cat 一级目录对象
	 * @return 二级目录集合、如果不存在，则返回空。
	 */
	public ArrayList<Catalog> getSubCatalogsByRootCatalog(Catalog cat) {
		ArrayList<Catalog> subCatalogs = null;
		int size = mCatalogs.size();
		for (int i = 0; i < size; i++) {
			// Matches by id, not identity, so any Catalog with the same id finds the parent; the
			// first match wins, and null is returned when none matches.
			if (mCatalogs.get(i).getId().equals(cat.getId())) {
				subCatalogs = mCatalogs.get(i).getSubCatalogs();
				break;
			}
		}
		return subCatalogs;
	}
}
