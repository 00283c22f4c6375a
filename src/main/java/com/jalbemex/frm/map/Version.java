/*
 * A serializable value made from a data version number and a map version number.
 */
package com.jalbemex.frm.map;

import java.io.Serializable;

/**
 * Versions of a building's data and of its map files.
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	public Version(int data, int map) {
	}
}
