/*
 * Robolectric tests with native graphics render GoogleMap and check the overlay positions against
 * the MapView projection and the icons over the map. They also cover the street and address search
 * shared with ZnajdzTest, and the map's settings screen that closes the map or picks an
 * OpenStreetMap file. Positions go to the engine in its own units, degrees times 3.6e6. They are
 * built as offsets from nativeNeedMapData(5) and (6), the latitude and longitude that the map is
 * then opened at.
 */
package android.swp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Google map behind the licence check: objects, stops and the GPS track over it, its street search (JOBS 6, 7, 11). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoogleMapTest
{
	/**
	 * Engine units are degrees times 3.6e6 and GeoPoint takes microdegrees, so dividing by 3.6
	 * converts them: 189000000 / 3.6 = 52500000, that is 52.5°.
	 */
	static Point piksel(MapView mv, long lat, long lon)
	{
		return mv.getProjection().toPixels(new GeoPoint((int) (lat / 3.6), (int) (lon / 3.6)), null);
	}

	@Test
	public void mapaGoogleZObiektamiPostojamiISladem()
	{
		SWP swp = Aplikacja.start();
		// An offset of 3600 is 0.001° and 7200 is 0.002°: the object goes 0.001° north and 0.002°
		// west of the centre, and the stop the mirror of that.
		long lat = (long) SwpNative.nativeNeedMapData(5), lon = (long) SwpNative.nativeNeedMapData(6);
		ShadowSwpNative.obiekty.dodaj("Audi").put("P1", lat + 3600).put("P2", lon - 7200).put("P3", 2L);
		SwpNative.nativeLFchoice(0);
		ShadowSwpNative.postoje.add(new ShadowSwpNative.Rekord().put("D0", 1L).put("D1", 1L).put("D2", lat - 3600)
				.put("D3", lon + 7200));
		SwpNative.StartGPS(true);
		SwpNative.RysujSladGPS(true, true);
		// DaneGPS takes longitude before latitude; both fixes lie on one latitude 0.002° south and
		// 0.002° apart east to west, so the track is a horizontal segment.
		SwpNative.DaneGPS(lon / 3.6e6, (lat - 7200) / 3.6e6, 100, 5, 0, 0, 0);
		SwpNative.DaneGPS((lon + 7200) / 3.6e6, (lat - 7200) / 3.6e6, 100, 5, 0, 0, 0);

		// the map view drew its objects last turned to the GPS heading, on a bitmap wider than the view
		SwpNative.GPSObracajMape(true, true);
		// The overlay rectangles are static and hold the last draw; this earlier draw on SWP's
		// rotated, wider bitmap must be replaced by the map's own draw for the position checks
		// below to pass.
		OverlayLAUT.DrawListLAUT(new Canvas(Aplikacja.rysuj(swp)), new Paint());

		GoogleMap.putLatLong(lat / 3.6e6, lon / 3.6e6);
		GoogleMap g = Robolectric.buildActivity(GoogleMap.class).setup().get();
		MapView mv = g.findViewById(R.id.mv);
		// Pixels are read in window coordinates, so every view-relative position is shifted by the
		// map view's location in the window.
		Bitmap b = Aplikacja.rysuj(g);
		int[] xy = new int[2];
		mv.getLocationInWindow(xy);

		Point p = piksel(mv, lat + 3600, lon - 7200);
		assertEquals("object", p.x, OverlayLAUT.rIcoLaut.centerX());
		assertEquals(p.y, OverlayLAUT.rIcoLaut.centerY());
		assertEquals("its name plate", 0xFFFFFFFF, b.getPixel(xy[0] + (int) OverlayLAUT.rNameLAUT.left + 3,
				xy[1] + (int) OverlayLAUT.rNameLAUT.centerY()));
		// chosen and standing: its name stays red when it is drawn again on top
		int czerwone = 0;
		// Two pixels are skipped on each side of the name plate so that only its inside is
		// counted.
		for (int x = (int) OverlayLAUT.rNameLAUT.left + 2; x < OverlayLAUT.rNameLAUT.right - 2; x++)
			for (int y = (int) OverlayLAUT.rNameLAUT.top + 2; y < OverlayLAUT.rNameLAUT.bottom - 2; y++)
				if (b.getPixel(xy[0] + x, xy[1] + y) == 0xFFFF0000)
					czerwone++;
		assertTrue("its name in red", czerwone > 0);
		p = piksel(mv, lat - 3600, lon + 7200);
		assertEquals("stop, drawn last on top", p.x, OverlaySTAND.rIcoStand.centerX());
		Point a = piksel(mv, lat - 7200, lon), c = piksel(mv, lat - 7200, lon + 7200);
		// A pixel 5 px in from the left edge at mid-height stands for the plain background; the
		// track midpoint must differ from it, and after switching to satellite the background
		// itself must change.
		int tlo = b.getPixel(xy[0] + 5, xy[1] + mv.getHeight() / 2);
		assertNotEquals("GPS track", tlo, b.getPixel(xy[0] + (a.x + c.x) / 2, xy[1] + a.y));

		// the icons over the map: zoom in, satellite, the SWP menu
		StartTest.dotknij(mv, MotionEvent.ACTION_DOWN, SwpUI.rZoominGoogle.centerX(), SwpUI.rZoominGoogle.centerY());
		// One tap on the zoom-in icon sets zoom level 16.
		assertEquals(16, mv.getZoomLevel());
		Aplikacja.czekaj(0.2);
		View sat = g.findViewById(R.id.setSatView);
		assertEquals(SwpUI.rSatView.width(), sat.getWidth());
		sat.performClick();
		assertTrue(SwpUI.bSatView);
		assertNotEquals(tlo, Aplikacja.rysuj(g).getPixel(xy[0] + 5, xy[1] + mv.getHeight() / 2));
	}

	@Test
	public void ulicaIAdresPotemZamkniecieZMenuMapyGoogle()
	{
		Aplikacja.start();
		ZnajdzTest.wypelnij(ShadowSwpNative.obszary, ShadowSwpNative.ulice, ShadowSwpNative.adresy);
		GoogleMap g = Robolectric.buildActivity(GoogleMap.class).setup().get();
		ZnajdzTest.obszarUlicaAdres(g, "(Emapa)");

		Aplikacja.menu(g, "Ustawienia");
		PreferenceActivity u = Aplikacja.nastepna(g);
		Aplikacja.kliknij(u, "Zamknij Google Maps");
		assertTrue(u.isFinishing());
		assertTrue(g.isFinishing());
	}

	@Test
	public void mapaOsmWybranaZUstawienMapyGoogle() throws IOException
	{
		Aplikacja.start();
		File katalog = new File(SwpNative.PodajMapPath());
		UstawieniaTest.mapa(new File(katalog, "krakow.map"));
		GoogleMap g = Robolectric.buildActivity(GoogleMap.class).setup().get();
		Aplikacja.menu(g, "Ustawienia");
		PreferenceActivity u = Aplikacja.nastepna(g);
		Aplikacja.kliknij(u, "Zmień mapę OpenStreetMap");
		Activity picker = Aplikacja.nastepna(g);
		UstawieniaTest.wybierz(picker, "krakow.map");
		// Robolectric does not hand activity results back by itself, so the picker's result intent
		// is delivered to the map by hand.
		shadowOf(g).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		// The preferences keep the full path, while the engine reports only the file name.
		assertEquals(new File(katalog, "krakow.map").getAbsolutePath(), SWP.preferencesOsm.getString("PREF_OsmMapPath", ""));
		assertEquals("krakow.map", SwpNative.PodajOsmFilename());
	}
}
