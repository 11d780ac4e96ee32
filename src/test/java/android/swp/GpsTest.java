/*
 * Robolectric tests feed GPS fixes through the shadow LocationManager and work the GPS toolbar
 * drawn on SWP's map by tapping its icons. The touch rectangles are static fields set by the last
 * draw, so the tests call Aplikacja.rysuj before relying on them, and klik() reads them at tap
 * time. Engine values come back as degrees times 3.6e6, speed in km/h and distance as text.
 */
package android.swp;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GPS fixes into the engine and the GPS toolbar on the map (JOB 4). */
@RunWith(RobolectricTestRunner.class)
public class GpsTest
{
	/** Taps the middle of r, as the last drawn frame laid it out. */
	static void klik(Object r)
	{
		// Both Rect and RectF are accepted; a Rect is widened to RectF to get float centres.
		RectF f = r instanceof Rect ? new RectF((Rect) r) : (RectF) r;
		StartTest.dotknij(SWP.imgJmbMaps, MotionEvent.ACTION_DOWN, f.centerX(), f.centerY());
		// A down and an up on the same point make one tap.
		StartTest.dotknij(SWP.imgJmbMaps, MotionEvent.ACTION_UP, f.centerX(), f.centerY());
		Aplikacja.czekaj(0.2);
	}

	static Location fix(double lat, double lon)
	{
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setSpeed(10);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	@Test
	public void paskiemGpsWlaczaCentrujeRysujeIKasuje()
	{
		SWP swp = Aplikacja.start();
		Aplikacja.menu(swp, "GPS - BTS");
		Aplikacja.kliknij(Aplikacja.nastepna(swp), "Ustawienia GPS");
		PreferenceActivity ustawienia = Aplikacja.nastepna(swp);
		Preference pasek = Aplikacja.pref(ustawienia, "Pasek przycisków na stałe");
		// The listener is called directly with true, as if the box had been ticked, and the draw
		// that follows lays out the toolbar.
		pasek.getOnPreferenceChangeListener().onPreferenceChange(pasek, true);
		Aplikacja.rysuj(swp);

		klik(OverlayGPS.rIcoGPSctrTouch);
		// Before GPS is on, centring and deleting answer only with toasts.
		assertTrue(ShadowToast.showedToast("Nieznana pozycja GPS..."));
		klik(OverlayGPS.rIcoGPSdeleteTouch);
		assertTrue(ShadowToast.showedToast("Log GPS jest pusty"));

		klik(OverlayGPS.rIcoGPSonTouch);
		assertTrue(SwpNative.GPSwlaczony());
		ShadowLocationManager lm = shadowOf(SWP.lm);
		assertEquals(swp, lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0));
		lm.simulateLocation(fix(52.2297, 21.0122));
		Aplikacja.czekaj(2.1);
		// The second fix is 0.001° north, about 111 m, which the distance shows as 0.1 km; the
		// speed of 10 m/s times 3.6 shows as 36 km/h.
		lm.simulateLocation(fix(52.2307, 21.0122));
		Aplikacja.czekaj(0.1);
		assertEquals(52.2307, SwpNative.GPSsg() / 3.6e6, 1e-9);
		assertEquals(21.0122, SwpNative.GPSdg() / 3.6e6, 1e-9);
		assertEquals(36, SwpNative.PodajSpeedGPS());
		assertEquals("0.1 km", SwpNative.GPSdstStr(1));
		Aplikacja.rysuj(swp);

		klik(OverlayGPS.rIcoGPSctrTouch);
		// The centre icon moves the map centre to the last fix.
		assertEquals(52.2307, SwpNative.nativeNeedMapData(5) / 3.6e6, 1e-9);
		klik(OverlayGPS.rIcoGPSdrawTouch);
		assertTrue(ShadowToast.showedToast("Ślad będzie rysowany"));
		klik(OverlayGPS.rIcoGPSredirectTouch);
		assertTrue(ShadowToast.showedToast("Pozycja będzie przekazywana do serwera"));
		klik(OverlayGPS.rIcoGPSrotateTouch);
		assertTrue(ShadowToast.showedToast("Mapa będzie obracana do azymutu GPS"));
		assertTrue(SwpNative.GPSObracajMape(false, false));

		klik(OverlayMAIN.rDst);
		// Tapping the distance field asks whether to reset it; the negative button confirms, and
		// the counter then reads 0.0 km.
		assertEquals("Wyzerować licznik?", shadowOf(Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE)).getMessage().toString());
		assertEquals("0.0 km", SwpNative.GPSdstStr(1));
		klik(OverlayGPS.rIcoGPSdeleteTouch);
		assertEquals("Skasować cały zapis?", shadowOf(Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE)).getMessage().toString());
		assertEquals(0, SwpNative.PodajGPScLog());

		klik(OverlayGPS.rIcoGPSonTouch);
		assertFalse(SwpNative.GPSwlaczony());
		// Tapping the GPS icon again turns GPS off and removes SWP as a listener.
		assertTrue(lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void rozaMierzyNazweObserwowanegoObiektu()
	{
		SWP swp = Aplikacja.start();
		// the engine already observes an object when GPS turns on and the rose is first drawn
		SwpNative.SetFig("TMX200");
		SwpNative.StartGPS(true);
		Aplikacja.rysuj(swp);
		Paint pf = new Paint();
		pf.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
		// Same font and size as the rose: 14, scaled by the screen factor and the speed
		// multiplier.
		pf.setTextSize((float) (14 * SWP.factor * OverlayGPS.mulSpeed));
		// The spacing is cut to an int, so the expected left edge is the centre minus half the
		// text width minus that whole-pixel spacing, with 0.5 allowed either way.
		float srodek = OverlayGPS.rcFig.centerX(), odstep = (int) (SWP.iF[4] * OverlayGPS.mulSpeed);
		assertEquals("the name box holds the name", srodek - pf.measureText("TMX200") / 2 - odstep, OverlayGPS.rfFig.left, 0.5);
	}
}
