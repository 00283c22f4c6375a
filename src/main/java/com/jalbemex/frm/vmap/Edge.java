/*
 * Holds one line feature as public fields: node ids at each end, weight, and point ids.
 */
package com.jalbemex.frm.vmap;

/**
 * 
 * 定义单个Edge（描述的是线要素）实体类
 * 
 * 
 */
public class Edge {
	public int nLayerId = 0;
	public int mId;
	public int mFromNodeId;
	public int mToNodeId;
	public int mWeight;
	public int[] mExt = new int[3];
	/** ***ctrPts********* */
	public int[] mPointIds;
	
	 
}
