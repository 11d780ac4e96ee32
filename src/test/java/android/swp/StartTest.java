/*
 * Exercises SWP's start and main screen under Robolectric. It covers the banner giving way to the
 * map, a second SWP taking over the shared static views, the options menu opening each sub-screen,
 * touches on the map and toolbar, the scale bar, street-name rotation and the OSM download prompt
 * with its progress popup. Touches are built by dotknij and dispatched straight to the views, and
 * engine state is read back through SwpNative calls and ShadowSwpNative fields.
 */
package android.swp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the main menu, the map and the OSM download (JOBS 1-3, 14). */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@After
	public void nieZamykaj()
	{
		// The close test sets this static flag; clearing it after every test leaves it set for no
		// later test.
		SwpUI.bSWPmustClose = false;
	}

	@Test
	public void banerPotemMapaZTytulemICzasem()
	{
		SWP swp = Aplikacja.start();
		assertFalse(SwpView.bBanner);
		assertEquals(View.VISIBLE, SWP.imgJmbMaps.getVisibility());
		assertEquals(View.VISIBLE, SWP.imgSwpToolbar.getVisibility());
		// After three seconds the title ends in a parenthesised running time that is no longer
		// "(0s)".
		Aplikacja.czekaj(3);
		String tytul = swp.getTitle().toString();
		assertTrue(tytul, tytul.startsWith("SWP v1.0 - brak licencji na monitoring"));
		assertNotEquals("(0s)", tytul.substring(tytul.lastIndexOf('(')));
	}

	@Test
	public void nowaInstancjaWTymSamymProcesie()
	{
		Aplikacja.start();
		int wysokosc = SWP.imgJmbMaps.getHeight();
		// A second SWP built in the same process takes over the static view fields. After eight
		// seconds its map is visible at the former height, and the static object list points at
		// the new instance's list.
		SWP nowa = Robolectric.buildActivity(SWP.class).setup().get();
		Aplikacja.czekaj(8);
		Aplikacja.rysuj(nowa);
		assertSame(nowa.findViewById(R.id.imageJmbMaps), SWP.imgJmbMaps);
		assertEquals(View.VISIBLE, SWP.imgJmbMaps.getVisibility());
		assertEquals("the map leaves the toolbar its room", wysokosc, SWP.imgJmbMaps.getHeight());
		assertSame(nowa.findViewById(R.id.list_tabelanotowan), SwpView.listaObiektow);
	}

	@Test
	public void menuGlowneOtwieraEkrany()
	{
		SWP swp = Aplikacja.start();
		String[][] wpisy = { { "Znajdź", "Dlg_SubMain_Znajdz" }, { "Serwer i SMS", "Dlg_SubMain_SerwerSms" },
				{ "GPS - BTS", "Dlg_SubMain_GpsBts" }, { "Ustawienia", "Dlg_SubMain_Ustawienia" },
				{ "Informacje", "Dlg_SubMain_Informacje" }, { "Lista obiektów", "DlgListaObiektow" } };
		for (String[] w : wpisy)
		{
			// Each menu title must open the screen class named beside it in wpisy.
			Aplikacja.menu(swp, w[0]);
			assertEquals(w[1], Aplikacja.nastepna(swp).getClass().getSimpleName());
		}
		Aplikacja.menu(swp, "Zamknij SWP");
		// Frames advance the clock while the dialog closes; held, they let no timer tick reach the
		// System.exit that the confirmation asks for, which would end the test JVM.
		ShadowChoreographer.setPaused(true);
		AlertDialog d = Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Wyłączyć program?", shadowOf(d).getMessage().toString());
		assertTrue(SwpUI.bSWPmustClose);
	}

	static void dotknij(View v, int akcja, float x, float y)
	{
		// Down time and event time are both now, with meta state 0; the event is recycled after
		// dispatch because MotionEvent objects come from a shared pool.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, akcja, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void mapaPrzesuwaZbliżaIStawiaKursor()
	{
		Aplikacja.start();
		View mapa = SWP.imgJmbMaps;
		// A 100-pixel drag right and down must lower NeedMapData(6), the value the assertion calls
		// west.
		double lon = SwpNative.nativeNeedMapData(6);
		dotknij(mapa, MotionEvent.ACTION_DOWN, 300, 600);
		dotknij(mapa, MotionEvent.ACTION_MOVE, 400, 700);
		dotknij(mapa, MotionEvent.ACTION_UP, 400, 700);
		assertTrue("drag moves the map west", SwpNative.nativeNeedMapData(6) < lon);

		// A touch that moves only 2 and 1 pixels still counts as a tap and places the cursor; its
		// latitude text is ready 0.2 s later.
		dotknij(mapa, MotionEvent.ACTION_DOWN, 500, 900);
		dotknij(mapa, MotionEvent.ACTION_UP, 502, 901);
		assertTrue(SwpNative.JestKursor(false));
		Aplikacja.czekaj(0.2);
		assertNotNull(SwpProcs.ByteArrayToString(SwpNative.InfoKursorLat()));

		// A tap on the centre of the zoom-out rectangle in the map raises the scale index by
		// exactly one.
		int skala = SwpNative.SkalaMapy();
		dotknij(mapa, MotionEvent.ACTION_DOWN, SwpUI.rZoomout.centerX(), SwpUI.rZoomout.centerY());
		dotknij(mapa, MotionEvent.ACTION_UP, SwpUI.rZoomout.centerX(), SwpUI.rZoomout.centerY());
		assertEquals(skala + 1, SwpNative.SkalaMapy());
	}

	@Test
	public void podzialkaMierzyWzdluzRownoleznika()
	{
		SWP swp = Aplikacja.start();
		SwpNative.StartGPS(true);
		// Two latitudes check the cosine factor: the same span covers about 68 km per degree of
		// longitude at 52.23 and about 111 km at 0.
		for (double lat : new double[] { 52.23, 0 })
		{
			SwpNative.DaneGPS(21, lat, 100, 5, 0, 0, 0);
			SwpNative.nativeCenterGPS();
			Aplikacja.rysuj(swp);
			// the ground under the map's width: its longitude span along the parallel
			double stopnie = (SwpNative.NeedMapData(3) - SwpNative.NeedMapData(1)) / 3.6e6;
			// 4.0E7 m is taken as the equator's length; scaled by cos(lat) and spread over the
			// view's width in pixels, it gives metres per pixel.
			double metryNaPiksel = stopnie / 360 * 4.0E7 * Math.cos(Math.toRadians(lat)) / SWP.imgJmbMaps.getWidth();
			// The label's metres must equal the bar's pixel length times metres per pixel, within
			// a relative 1e-9.
			assertEquals("the label is the ground length its bar spans at " + lat, OverlayMAIN.cm,
					OverlayMAIN.cpx * metryNaPiksel, OverlayMAIN.cm * 1e-9);
		}
	}

	@Test
	public void nazwyUlicNaObroconejMapieCzytelne()
	{
		SWP swp = Aplikacja.start();
		// Both street records sit at the map centre, so both names are drawn.
		long lat = (long) SwpNative.nativeNeedMapData(5), lon = (long) SwpNative.nativeNeedMapData(6);
		// Emapa's angle 120 stands for 60 degrees; the OSM map's comes in degrees
		ShadowSwpNative.uliceEmapa.add(new ShadowSwpNative.Rekord().put("T0", "Puławska").put("D2", lat).put("D3", lon).put("a", 120L));
		ShadowSwpNative.uliceOsm.add(new ShadowSwpNative.Rekord().put("T0", "Marszałkowska").put("D2", lat).put("D3", lon).put("a", 330L));
		// A rotation of 200, which mapHeader must then report.
		Aplikacja.obroc(swp, 200);
		assertEquals(200, AJmbMapView.mapHeader);

		List<Float> katy = new ArrayList<>();
		// The Canvas subclass records each rotate angle instead of rotating, so the test sees the
		// angle at which each name is drawn; the 8-by-8 bitmap only gives the canvas a target.
		Canvas cv = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void rotate(float kat)
			{
				katy.add(kat);
			}
		};
		OverlaySTREETN.DrawROADN(cv);
		OverlaySTREETN.OSM_DrawRDN(cv);
		assertEquals(2, katy.size());
		for (float kat : katy)
		{
			// Java's % keeps the sign of a negative operand, hence the +360 and the second %. An
			// angle of 150 gives (150-200)%360 = -50, then 310, which counts as upright.
			float naEkranie = ((kat - 200) % 360 + 360) % 360;
			assertTrue("the name at " + kat + " degrees reads upright", naEkranie <= 90 || naEkranie >= 270);
		}
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
	public void menuNaTablecie()
	{
		SWP swp = Aplikacja.start();
		Aplikacja.menu(swp, "Znajdź");
		assertEquals("Dlg_SubMain_Znajdz", Aplikacja.nastepna(swp).getClass().getSimpleName());
	}

	@Test
	public void rogPodzialkiOtwieraMenu()
	{
		SWP swp = Aplikacja.start();
		// A single down event on the centre of rOpenMenu is enough; 0.2 s later the options menu
		// holds item 99.
		dotknij(SWP.imgJmbMaps, MotionEvent.ACTION_DOWN, SwpUI.rOpenMenu.centerX(), SwpUI.rOpenMenu.centerY());
		Aplikacja.czekaj(0.2);
		assertNotNull(shadowOf(swp).getOptionsMenu().findItem(99));
	}

	@Test
	public void paskiNarzedziSiecIZoom()
	{
		Aplikacja.start();
		View pasek = SWP.imgSwpToolbar;
		// A down event alone on the network icon makes one attempt, counted in
		// ShadowSwpNative.proby.
		dotknij(pasek, MotionEvent.ACTION_DOWN, AMainToolbar.rIcoNet.centerX(), AMainToolbar.rIcoNet.centerY());
		assertEquals(1, ShadowSwpNative.proby);
		int skala = SwpNative.SkalaMapy();
		// Zoom-in on the toolbar lowers the scale index by one, the opposite of the map's
		// zoom-out.
		dotknij(pasek, MotionEvent.ACTION_DOWN, AMainToolbar.rZoomin.centerX(), AMainToolbar.rZoomin.centerY());
		assertEquals(skala - 1, SwpNative.SkalaMapy());
	}

	@Test
	public void pytanieOPobranieMapyIOknoPostepu()
	{
		Aplikacja.start();
		// The first line arrives as windows-1250 bytes, so the dialog shows Ł, ó and ź only if the
		// program decodes that charset.
		ShadowSwpNative.infoNowaOsm1 = "Nowa mapa: Łódź".getBytes(Charset.forName("windows-1250"));
		ShadowSwpNative.infoNowaOsm2 = "poland.map".getBytes();
		Aplikacja.czekaj(0.2);
		// After the negative button, pobieranieMapy is set, so a download runs for the steps
		// below.
		AlertDialog d = Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Nowa mapa: Łódź\npoland.map", shadowOf(d).getMessage().toString());
		assertTrue(ShadowSwpNative.pobieranieMapy);
		ShadowSwpNative.infoNowaOsm1 = "Nowa mapa".getBytes();
		ShadowSwpNative.infoNowaOsm2 = "poland.map".getBytes();
		Aplikacja.czekaj(0.2);
		// A second offer within the same day raises no new dialog: the latest one is still d.
		assertSame("asked once a day", d, ShadowAlertDialog.getLatestDialog());

		ShadowSwpNative.luInfo1 = "pobieranie".getBytes();
		ShadowSwpNative.luInfo2 = "10%".getBytes();
		// An empty third line still lets the popup show with the second line.
		ShadowSwpNative.luInfo3 = "".getBytes();
		Aplikacja.czekaj(0.6);
		assertTrue(SWP.popupWindow.isShowing());
		assertEquals("10%", SWP.popupWindowText2.getText().toString());
		// "Łódź" takes 7 bytes in UTF-8, two each for Ł, ó and ź and one for d. Cutting at 6
		// leaves only the first byte of ź.
		ShadowSwpNative.luInfo3 = Arrays.copyOf("Łódź".getBytes(StandardCharsets.UTF_8), 6);
		Aplikacja.czekaj(0.5);
		assertEquals("a cut character shows as _", "Łód_", SWP.popupWindowText3.getText().toString());
		Button stop = SWP.popupWindowButton;
		// The stop button ends the download and drops the popup reference.
		stop.performClick();
		assertFalse(ShadowSwpNative.pobieranieMapy);
		assertNull(SWP.popupWindow);
	}
}
