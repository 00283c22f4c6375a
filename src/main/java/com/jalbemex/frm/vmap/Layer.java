/*
 * Holds one floor's features in arrays that start empty, so an unfilled Layer has nothing to draw
 * or test.
 */
package com.jalbemex.frm.vmap;

/**
 * The features of one floor: the points, the lines (none in the current files) and the shapes,
 * whose mPoints index mCoords.
 */
public class Layer {
	public Coord[] mCoords = new Coord[0];
	public Edge[] mEdges = new Edge[0];
	public Shape[] mShapes = new Shape[0];

	/**
	 * Whether the point (x, y) in millimetres lies inside the shape's outline (even-odd rule). y
	 * may be given with either sign, as Location.getY_noABS gives it.
	 */
	public boolean InPolygon(Shape shape, float x, float y) {
		// Map.open stores y as a positive value, so y is made positive here as well before
		// comparing.
		y = Math.abs(y);
		boolean inside = false;
		int n = shape.mPoints.length;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Coord a = mCoords[shape.mPoints[i]];
			Coord b = mCoords[shape.mPoints[j]];
			// An edge counts when it spans y and crosses the horizontal line through y to the
			// right of x; each such crossing flips inside.
			if ((a.mY > y) != (b.mY > y)
					&& x < (float) (b.mX - a.mX) * (y - a.mY) / (b.mY - a.mY) + a.mX) {
				inside = !inside;
			}
		}
		return inside;
	}
}
