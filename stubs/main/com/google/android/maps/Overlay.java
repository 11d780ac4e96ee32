/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Written from its callers in this project (GoogleLaut, GoogleRoute, GoogleMap): only the
 * members they call.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something a MapView draws over its background, in the order of MapView.getOverlays().
 */
public abstract class Overlay
{
	/**
	 * The stand-in calls it once a frame, with shadow false. Draws nothing itself.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
	}
}
