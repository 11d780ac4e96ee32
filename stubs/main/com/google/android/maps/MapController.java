/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Written from its callers in this project (GoogleLaut, GoogleRoute, GoogleMap): only the
 * members they call.
 */
package com.google.android.maps;

/**
 * Moves and zooms the MapView it came from (MapView.getController()).
 */
public class MapController
{
	private final MapView mapView;

	MapController(MapView mapView)
	{
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point)
	{
		mapView.center = point;
		mapView.invalidate();
	}

	/**
	 * Kept within 1..MapView.getMaxZoomLevel().
	 */
	public int setZoom(int zoomLevel)
	{
		mapView.zoom = Math.max(1, Math.min(zoomLevel, mapView.getMaxZoomLevel()));
		mapView.invalidate();
		return mapView.zoom;
	}

	/**
	 * Each step halves (in) or doubles (out) both spans. False when already at the limit.
	 */
	public boolean zoomIn()
	{
		int z = mapView.zoom;
		return setZoom(z + 1) != z;
	}

	public boolean zoomOut()
	{
		int z = mapView.zoom;
		return setZoom(z - 1) != z;
	}
}
