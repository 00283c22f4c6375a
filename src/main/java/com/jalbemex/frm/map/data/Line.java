/*
 * A segment between two node coordinates with an id; all fields are public.
 */
package com.jalbemex.frm.map.data;

public class Line {

	public int mId;
    public float mFromNodeX;
    public float mFromNodeY;
	public float mToNodeX;
	public float mToNodeY;

}
