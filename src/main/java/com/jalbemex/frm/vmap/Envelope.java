/*
 * Plain holder for the four map bounds, which Map.open fills from the file.
 */
package com.jalbemex.frm.vmap;

/**
 * The bounds of a floor's map in millimetres, as the map file gives them (y counted northwards, so
 * _miny and _maxy are <= 0).
 */
public class Envelope {
	public float _minx;
	public float _maxx;
	public float _miny;
	public float _maxy;
}
