/*
 * Loads a floor map file through the readmap native reader into an angle, an envelope and a Layer
 * of coordinates and shapes. open holds the readmap class lock for the whole read. It checks the
 * file version, reads the header fields, then loops over records until readmap2Char returns null,
 * letting each record's type field decide how its integer fields are read. The Layer's arrays are
 * filled and shape bounds computed only after every record is in, because bounds need the complete
 * coordinate array.
 */
package com.jalbemex.frm.vmap;

import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.utils.Constants;

import java.util.ArrayList;

/**
 * One floor's map read from its .imap file through the native reader (readmap): version, angle,
 * envelope, then one record at a time, each a point (type 1: x, y) or a shape (type 2: id, style,
 * level, centre x, centre y, number of points, the points' indexes, and the name as the record's
 * text). The files count y northwards; the map keeps y south of the top edge, as the screen does.
 */
public class Map {
	private static final int RECORD_COORD = 1;
	private static final int RECORD_SHAPE = 2;

	private Envelope mEnvelope = new Envelope();
	private Layer mLayer = new Layer();
	private int mAngle;

	/**
	 * Reads the file; false when it is missing or not a map file.
	 */
	public boolean open(String path, String buildId, String floorId, MapView mapView) {
		// the native reader keeps one open file at a time
		synchronized (readmap.class) {
			// A negative version means the file cannot be read as a map; nothing is changed and
			// false is returned.
			if (readmap.getFileVersion(path) < 0) {
				return false;
			}
			readmap reader = new readmap();
			reader.init(path);
			try {
				mAngle = reader.getMapAngle();
				mEnvelope._minx = reader.readEnve(0);
				mEnvelope._maxx = reader.readEnve(1);
				mEnvelope._miny = reader.readEnve(2);
				mEnvelope._maxy = reader.readEnve(3);
				ArrayList<Coord> coords = new ArrayList<Coord>();
				ArrayList<Shape> shapes = new ArrayList<Shape>();
				String text;
				// readmap2Char advances to the next record and returns its text; the readmap2Int
				// calls then read fields of that record, with field 0 as the type, and records of
				// other types are skipped.
				while ((text = reader.readmap2Char()) != null) {
					int type = reader.readmap2Int(0);
					if (type == RECORD_COORD) {
						// y is stored as an absolute value, so either sign in the file gives the
						// same southward distance.
						coords.add(new Coord(reader.readmap2Int(1), Math.abs(reader.readmap2Int(2))));
					} else if (type == RECORD_SHAPE) {
						Shape shape = new Shape();
						shape.mId = reader.readmap2Int(1);
						shape.mStyle = reader.readmap2Int(2);
						shape.mLevel = reader.readmap2Int(3);
						shape.mX = reader.readmap2Int(4);
						shape.mY = Math.abs(reader.readmap2Int(5));
						shape.mCenter = new Coord(shape.mX, shape.mY);
						// Field 6 is the point count and the indexes follow from field 7; for
						// example, 4 points occupy fields 7 to 10.
						shape.mPoints = new int[reader.readmap2Int(6)];
						for (int i = 0; i < shape.mPoints.length; i++) {
							shape.mPoints[i] = reader.readmap2Int(7 + i);
						}
						shape.mName = text;
						shape.mDrawStyle = Constants.STYLES.get(shape.mStyle);
						shapes.add(shape);
					}
				}
				mLayer.mCoords = coords.toArray(new Coord[coords.size()]);
				mLayer.mShapes = shapes.toArray(new Shape[shapes.size()]);
				for (Shape shape : mLayer.mShapes) {
					shape.setBounds(mLayer.mCoords);
				}
			} finally {
				// Closed in finally so a failure partway through still releases the reader before
				// the lock is dropped.
				reader.closemap();
			}
			return true;
		}
	}

	public Envelope getEnvelope() {
		return mEnvelope;
	}

	public Layer getLayer() {
		return mLayer;
	}

	/**
	 * Degrees clockwise from north to the map's up direction.
	 */
	public int getAngle() {
		return mAngle;
	}
}
