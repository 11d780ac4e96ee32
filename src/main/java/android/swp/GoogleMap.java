package android.swp;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Google map screen, opened from the settings (Dlg_SubMain_Ustawienia) centred on the SWP map
 * centre handed over by putLatLong. Overlays, bottom to top: the GPS track (GoogleRoute), objects,
 * archive, stops, GPS and the cross (GoogleLaut), then the screen's own icons, toolbar and logo
 * (the Google paths of OverlayMAIN and AMainToolbar). The options menu is SwpMenu's with
 * bGoogleMaps true, so "Zamknij SWP" finishes this screen as well (SwpUI.msgClose).
 */
public class GoogleMap extends MapActivity
{
	private static final int ZOOM_START = 15;

	/**
	 * Centre for the next start, in millionths of a degree.
	 */
	static int latE6 = 0;
	static int lonE6 = 0;

	private MapView mapView;
	private View vSatView;
	private View vStreetView;
	/**
	 * Where the two buttons were last placed; they follow SwpUI.rSatView and rStreetView, which
	 * CountSwpDrawOverlay works out on every frame.
	 */
	private final Rect rSat = new Rect();
	private final Rect rStreet = new Rect();

	/**
	 * Degrees, as Dlg_SubMain_Ustawienia works them out; must come before startActivity.
	 */
	public static void putLatLong(double lat, double lon)
	{
		latE6 = (int) (lat * 1E6);
		lonE6 = (int) (lon * 1E6);
		Log.i("GoogleMap", "putLatLong " + latE6 + ", " + lonE6);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("GoogleMap", "onCreate");

		// The overlays load their bitmaps through SWP.context, which SWP.onCreate sets.
		if (SWP.context == null)
			SWP.context = getApplicationContext();

		setContentView(R.layout.showthemap);
		mapView = (MapView) findViewById(R.id.mv);
		vSatView = findViewById(R.id.setSatView);
		vStreetView = findViewById(R.id.setStreetView);

		// The cross of GoogleLaut marks the point the screen opened at.
		SwpUI.latSV = latE6;
		SwpUI.lonSV = lonE6;

		mapView.setSatellite(SwpUI.bSatView);
		mapView.setStreetView(SwpUI.bStreetView);
		mapView.getController().setZoom(ZOOM_START);
		mapView.getController().setCenter(new GeoPoint(latE6, lonE6));

		List<Overlay> overlays = mapView.getOverlays();
		overlays.add(TrasaGPS());
		overlays.add(new GoogleLaut());
		overlays.add(new IkonyGoogle());

		vSatView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SwpUI.bSatView = !SwpUI.bSatView;
				mapView.setSatellite(SwpUI.bSatView);
				Log.i("GoogleMap", "sat " + SwpUI.bSatView);
			}
		});
		vStreetView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SwpUI.bStreetView = !SwpUI.bStreetView;
				mapView.setStreetView(SwpUI.bStreetView);
				Log.i("GoogleMap", "street " + SwpUI.bStreetView);
			}
		});

		// The zoom and SWP icons are drawn on the map, so the map's own touches are tested
		// against their rectangles first; anything else pans the map.
		mapView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getActionMasked() != MotionEvent.ACTION_DOWN)
					return false;
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (SwpProcs.PointInRect(SwpUI.rZoominGoogle, x, y, 2))
				{
					mapView.getController().zoomIn();
					return true;
				}
				if (SwpProcs.PointInRect(SwpUI.rZoomout, x, y, 2))
				{
					mapView.getController().zoomOut();
					return true;
				}
				if (SwpProcs.PointInRect(SwpUI.rSwp, x, y, 2))
				{
					openOptionsMenu();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The GPS log as one line (grade 1); with no log it holds just the start point and draws
	 * nothing.
	 */
	private GoogleRoute TrasaGPS()
	{
		List<GeoPoint> pts = new ArrayList<GeoPoint>();
		if (SwpNative.EnumGpsLogInit(true))
		{
			while (SwpNative.EnumGpsLogNext())
				pts.add(new GeoPoint((int) SwpNative.EnumGpsLogPos(true), (int) SwpNative.EnumGpsLogPos(false)));
		}
		if (pts.isEmpty())
			pts.add(new GeoPoint(latE6, lonE6));

		int[] grade = new int[pts.size()];
		for (int i = 0; i < grade.length; i++)
			grade[i] = 1;
		return new GoogleRoute(pts.toArray(new GeoPoint[pts.size()]), grade);
	}

	/**
	 * The buttons of the layout have no look of their own: they sit over the sat and street
	 * icons that IkonyGoogle draws.
	 */
	private static void UstawPrzycisk(View v, Rect r)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(r.width(), r.height());
		lp.leftMargin = r.left;
		lp.topMargin = r.top;
		v.setLayoutParams(lp);
	}

	/**
	 * Icons, toolbar and logo over the map, in screen pixels.
	 */
	private class IkonyGoogle extends Overlay
	{
		private final Paint p = new Paint();

		@Override
		public void draw(Canvas cv, MapView mv, boolean shadow)
		{
			SwpUI.CountSwpDrawOverlay(p, mv, true);

			boolean enableIn = mv.getZoomLevel() < mv.getMaxZoomLevel();
			boolean enableOut = mv.getZoomLevel() > 1;
			OverlayMAIN.DrawZoomIcons(cv, true, false, enableIn, enableOut, SwpUI.bStreetView, SwpUI.bSatView);

			// The main screen's toolbar, without the icons that only act on the SWP map. It takes
			// its size from that toolbar, so it is drawn only while SWP has one.
			if (SWP.imgSwpToolbar != null && SWP.imgSwpToolbar.getHeight() > 0)
			{
				cv.save();
				cv.translate(0, mv.getHeight() - SWP.imgSwpToolbar.getHeight());
				AMainToolbar.DrawToolbar(p, GoogleMap.this, cv, true);
				cv.restore();
			}
			OverlayMAIN.GoogleMapsLogo(cv, p);

			if (!rSat.equals(SwpUI.rSatView) || !rStreet.equals(SwpUI.rStreetView))
			{
				rSat.set(SwpUI.rSatView);
				rStreet.set(SwpUI.rStreetView);
				// Not during drawing: the new layout is applied after this frame.
				mv.post(new Runnable()
				{
					public void run()
					{
						UstawPrzycisk(vSatView, rSat);
						UstawPrzycisk(vStreetView, rStreet);
					}
				});
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		return SwpMenu.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		SwpMenu.onPrepareOptionsMenu(menu, true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return SwpMenu.onOptionsItemSelected(this, this, mapView, item, true, -1);
	}

	/**
	 * The OSM map picked from this screen's settings (request 0) goes to the map view, as on SWP;
	 * the street search started from this screen's menu (901, then 904) goes on from here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == SwpConst.SELECT_MAP_FILE && SWP.jmbMapView != null)
			SWP.jmbMapView.onActivityResult(requestCode, resultCode, data);
		SwpMenu.onActivityResult(this, requestCode, resultCode, data);
	}
}
