/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Written from its callers in this project (GoogleLaut, GoogleRoute, GoogleMap): only the
 * members they call.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view with no tiles: it keeps a centre and a zoom level, fills itself with one plain
 * colour (darker in satellite mode) and draws its overlays on top. The spans follow from the zoom
 * level and the view size, 360 degrees of longitude over 256 << zoom pixels, with the latitude
 * span scaled by cos(latitude) so a pixel covers about the same distance both ways. Pixels are
 * plain linear arithmetic from centre, span and size. A drag moves the centre.
 */
public class MapView extends View
{
	private static final int MAX_ZOOM = 21;
	private static final int COLOR_MAP = 0xFFE8E4D8;
	private static final int COLOR_SATELLITE = 0xFF3A4A34;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 15;
	private boolean satellite = false;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private float lastX, lastY;

	private final Projection projection = new Projection()
	{
		@Override
		public Point toPixels(GeoPoint in, Point out)
		{
			if (out == null)
				out = new Point();
			int w = getWidth();
			int h = getHeight();
			int lonSpan = getLongitudeSpan();
			int latSpan = getLatitudeSpan();
			out.x = w / 2 + (lonSpan == 0 ? 0 : (int) ((long) (in.getLongitudeE6() - center.getLongitudeE6()) * w / lonSpan));
			out.y = h / 2 - (latSpan == 0 ? 0 : (int) ((long) (in.getLatitudeE6() - center.getLatitudeE6()) * h / latSpan));
			return out;
		}
	};

	public MapView(Context context)
	{
		super(context);
	}

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MapController getController()
	{
		return controller;
	}

	public List<Overlay> getOverlays()
	{
		return overlays;
	}

	public Projection getProjection()
	{
		return projection;
	}

	public GeoPoint getMapCenter()
	{
		return center;
	}

	public int getZoomLevel()
	{
		return zoom;
	}

	public int getMaxZoomLevel()
	{
		return MAX_ZOOM;
	}

	/**
	 * Longitude across the view, in millionths of a degree; 0 before layout.
	 */
	public int getLongitudeSpan()
	{
		return (int) (360e6 * getWidth() / (256.0 * (1 << zoom)));
	}

	/**
	 * Latitude down the view, in millionths of a degree; 0 before layout.
	 */
	public int getLatitudeSpan()
	{
		double perPx = 360e6 / (256.0 * (1 << zoom));
		return (int) (perPx * getHeight() * Math.cos(Math.toRadians(center.getLatitudeE6() / 1e6)));
	}

	public void setSatellite(boolean on)
	{
		satellite = on;
		invalidate();
	}

	/**
	 * The stand-in has no street view layer to show.
	 */
	public void setStreetView(boolean on)
	{
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(satellite ? COLOR_SATELLITE : COLOR_MAP);
		for (int i = 0; i < overlays.size(); i++)
			overlays.get(i).draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (getWidth() > 0 && getHeight() > 0)
			{
				// Dragging right shows what lies west, dragging down what lies north.
				int dLon = (int) ((event.getX() - lastX) * getLongitudeSpan() / getWidth());
				int dLat = (int) ((event.getY() - lastY) * getLatitudeSpan() / getHeight());
				center = new GeoPoint(center.getLatitudeE6() + dLat, center.getLongitudeE6() - dLon);
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			return true;
		default:
			return true;
		}
	}
}
