/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Written from its callers in this project (GoogleLaut, GoogleRoute, GoogleMap): only the
 * members they call.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Maps positions to the pixels of the MapView that gave it.
 */
public interface Projection
{
	/**
	 * Fills out (or a new Point when out is null) and returns it.
	 */
	Point toPixels(GeoPoint in, Point out);
}
