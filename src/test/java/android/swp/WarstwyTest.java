/*
 * Drives the map screen's toolbar icons and map overlays under Robolectric with native graphics,
 * so overlays paint real pixels into a bitmap that the asserts read back. Each test starts the
 * app, sets up the engine's data through ShadowSwpNative or helpers, calls a toolbar hit test or
 * an overlay's draw method, and checks the engine's state through SwpNative and the overlays'
 * static rectangles. Positions are laid out as pixel offsets from the bitmap centre and turned
 * into engine units by punkt, so the asserts can name the same offsets. naPiksel, cx and cy are
 * shared static state that must be set before punkt or rysowane is called.
 */
package android.swp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toolbar's icons and the map's layers behind the licence check (JOBS 11). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarstwyTest
{
	@Test
	public void ikonyPaskaDzialajaNaWybranymObiekcie()
	{
		SWP swp = Aplikacja.start();
		ListyTest.obiekty();
		Aplikacja.pokazListe(false);
		AListaObiektow l = SwpView.listaObiektow;
		// Taps row 0 at half the table width, so the tap lands inside the row and chooses that
		// object; the icons below act on the chosen object.
		ListyTest.dotknij(l, 0, SwpView.cxTabela / 2, true);
		AMainToolbar t = (AMainToolbar) SWP.imgSwpToolbar;

		// Each icon is hit at the centre of its own rectangle, so the test follows the icon
		// wherever the layout puts it. Finding the object centres the map on it, which
		// JestCentrowanyLAUT checks by comparing the chosen object's position with the map centre.
		assertTrue(t.testIcoFINDLAUT(AMainToolbar.rIcoFindLaut.centerX(), AMainToolbar.rIcoFindLaut.centerY()));
		assertTrue(SwpNative.JestCentrowanyLAUT());
		Aplikacja.pokazListe(false);
		t.testIcoSLADLAUT(AMainToolbar.rIcoSladLaut.centerX(), AMainToolbar.rIcoSladLaut.centerY());
		assertTrue(SwpNative.LARysowanySlad());
		t.testIcoKASUJSLADLAUT(AMainToolbar.rIcoKasujSladLaut.centerX(), AMainToolbar.rIcoKasujSladLaut.centerY());
		// Presses the negative button of the dialog left open by the erase icon.
		Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		// The enumeration restarts before the first object, so one Next steps onto row 0, whose
		// part 24 must then read 0.
		SwpNative.EnumLautInit();
		SwpNative.EnumLautNext();
		assertEquals(0, SwpNative.EnumLautGetParm(24));
		t.testIcoFAVORITE(AMainToolbar.rIcoFavoriteLaut.centerX(), AMainToolbar.rIcoFavoriteLaut.centerY());
		assertTrue(SwpNative.LAbFavorite());
		t.testIcoCHECKED(AMainToolbar.rIcoCheckedLaut.centerX(), AMainToolbar.rIcoCheckedLaut.centerY());
		// The wait lets the list redraw the row before its check icon's drawable is read.
		Aplikacja.czekaj(0.5);
		assertEquals(R.drawable.laut_checked, shadowOf(((android.widget.ImageView) ListyTest.wiersz(l, 0)
				.findViewById(R.id.icon_check)).getDrawable()).getCreatedFromResId());

		// the filter dialog: the table keeps the objects whose name holds the pattern
		t.testIcoFILTER(AMainToolbar.rIcoFilterLaut.centerX(), AMainToolbar.rIcoFilterLaut.centerY());
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.ssCxListyLaut)).setText("era");
		d.findViewById(R.id.ok).performClick();
		// The wait lets the table rebuild after OK before its count is read.
		Aplikacja.czekaj(0.3);
		// With (false, false) the call only reads the toggle, leaving it as the dialog set it.
		assertTrue(SwpNative.StanFiltrujLaut(false, false));
		assertEquals(1, l.getCount());
		assertEquals("Era", Aplikacja.tekst(ListyTest.wiersz(l, 0), R.id.text_chname));

		t.testIcoPANELLV(AMainToolbar.rIcoPanelLV.centerX(), AMainToolbar.rIcoPanelLV.centerY());
		assertEquals(".DlgLogViewSetup", ListyTest.nastepna(swp));
		t.testIcoMAIN(AMainToolbar.rIcoSwp.centerX(), AMainToolbar.rIcoSwp.centerY());
		// With refreshData false TrybListaAut reads the list mode without changing it, after the
		// main icon has moved it on.
		assertEquals("no stops: from the table straight to no list", 2, SwpNative.TrybListaAut(0, false));
	}

	@Test
	public void ikonaZaznaczeniaGdyTabelaNiePodlaczona()
	{
		Aplikacja.start();
		ListyTest.obiekty();
		// Chooses row 0 directly in the engine, since there is no table to tap.
		SwpNative.nativeLFchoice(0);
		// the table is handed to the view only when the banner ends (SwpView.UstawKontrolki)
		SwpView.listaObiektow = null;
		AMainToolbar t = (AMainToolbar) SWP.imgSwpToolbar;
		// The checked icon must still work with no table to refresh: the hit test answers true and
		// the chosen object's check flag (D21 in ShadowSwpNative) ends up on.
		assertTrue(t.testIcoCHECKED(AMainToolbar.rIcoCheckedLaut.centerX(), AMainToolbar.rIcoCheckedLaut.centerY()));
		assertTrue(SwpNative.LACheckedLaut());
	}

	/**
	 * Engine units (degrees times 3,600,000) per pixel, and the bitmap centre's pixel; set by the
	 * layer test, read by punkt and rysowane.
	 */
	static double naPiksel;
	static int cx, cy;

	/** A map position (in the engine's units, lat then lon) dx, dy pixels from the centre. */
	static long[] punkt(int dx, int dy)
	{
		// Latitude falls as dy grows because pixel rows count downwards; longitude grows with dx.
		// Example: dx -150, dy -300 gives a point 300 px above and 150 px left of the centre.
		return new long[] { Math.round(SwpNative.nativeNeedMapData(5) - dy * naPiksel),
				Math.round(SwpNative.nativeNeedMapData(6) + dx * naPiksel) };
	}

	static boolean rysowane(Bitmap b, int dx, int dy)
	{
		// A fresh ARGB_8888 bitmap is fully transparent, so a non-zero alpha byte at the offset
		// means some layer painted there.
		return (b.getPixel(cx + dx, cy + dy) >>> 24) != 0;
	}

	@Test
	public void warstwyMapyObiektyPostojeArchiwumBts()
	{
		Aplikacja.start();
		// Map width in engine units over the view width in pixels. In ShadowSwpNative at zoom step
		// 6 a pixel spans 9e-6 * 64 = 0.000576 degrees, 2073.6 units, when view and engine bitmap
		// have the same width.
		naPiksel = (SwpNative.NeedMapData(3) - SwpNative.NeedMapData(1)) / SWP.imgJmbMaps.getWidth();
		cx = (int) SwpNative.nativeNeedMapData(10);
		cy = (int) SwpNative.nativeNeedMapData(11);
		// o, s and g are the object, the stop and the GPS fix: up left, up right and down right of
		// the centre.
		long[] o = punkt(-150, -300), s = punkt(150, -300), g = punkt(150, 300);
		// an object with its beam: 100 px, to the east
		ShadowSwpNative.obiekty.dodaj("Audi").put("P1", o[0]).put("P2", o[1]).put("P3", 2L).put("P6", 2L)
				.put("P7", 1L).put("P34", 90L).put("P36", (long) (100 * AJmbMapView.ObliczMpx()));
		ShadowSwpNative.postoje.add(new ShadowSwpNative.Rekord().put("D1", 1L).put("D2", s[0]).put("D3", s[1]));
		// Written in (set, value) order, so this call turns the toggle on.
		SwpNative.PodajStanLVPostoje(true, true);
		for (int i = 0; i < 3; i++)
		{
			// Points at dx -200, 0 and 200, all 200 px down: the current point's symbol lands on
			// the first, the line is probed between the second and third, the dot on the third.
			long[] a = punkt(-200 + 200 * i, 200);
			ShadowSwpNative.archiwum.add(new ShadowSwpNative.Rekord().put("D2", a[0]).put("D3", a[1]));
		}
		SwpNative.UstawStanLVKropkiLinie(4);
		// Order matters: ShadowSwpNative takes a fix only with GPS on and logs a cell only while
		// it holds a fix and the write toggle (value-then-set order) is on.
		SwpNative.StartGPS(true);
		SwpNative.GPSBTSstanWrite(true, true);
		// DaneGPS takes degrees, longitude first, so g's engine units are divided by 3,600,000 and
		// swapped.
		SwpNative.DaneGPS(g[1] / 3.6e6, g[0] / 3.6e6, 100, 5, 0, 0, 0);
		// Network 26002 is country 260 with MNC 02, which puts the logged cell in operator set 2.
		SwpNative.GsmCellParms(1234, 5678, 20, 26002);

		Bitmap b = Bitmap.createBitmap(SWP.imgJmbMaps.getWidth(), SWP.imgJmbMaps.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(b);
		Paint p = new Paint();
		OverlayLAUT.DrawListLAUT(cv, p);
		// The symbol lands on its offset, showing that punkt and the engine's pixel mapping agree.
		assertEquals(cx - 150, OverlayLAUT.rIcoLaut.centerX());
		assertEquals(cy - 300, OverlayLAUT.rIcoLaut.centerY());
		assertTrue("symbol", rysowane(b, -150, -300));
		// A pixel 3 px inside the name plate's left edge, on its middle row, must be opaque white.
		assertEquals("name plate", 0xFFFFFFFF, b.getPixel((int) OverlayLAUT.rNameLAUT.left + 3, (int) OverlayLAUT.rNameLAUT.centerY()));
		// Probes 80 px out on both sides of the symbol: east must be painted, west must not.
		assertTrue("beam east", rysowane(b, -150 + 80, -300));
		assertTrue("no beam west", !rysowane(b, -150 - 80, -300));

		OverlayLV.DrawLogView(cv, p);
		// Probes one pixel above the line's row, halfway between the second and third points;
		// OR-ing full alpha compares the pixel as opaque.
		assertEquals("line", SWP.PREF_LogLineColor, b.getPixel(cx + 100, cy + 200 - 1) | 0xFF000000);
		// DrawLogView reuses OverlayLAUT.rIcoLaut for the archive's current point, which starts at
		// the first point (dx -200).
		assertEquals("current point's symbol", cx - 200, OverlayLAUT.rIcoLaut.centerX());
		assertTrue("dot", rysowane(b, 200, 200));

		OverlayBTS.DrawBTSGPS(cv, p, false);
		assertTrue("T-Mobile cell, up right of the fix", rysowane(b, 150 + 2 * SWP.iF[6], 300 - SWP.iF[6] + SWP.iF[4] + SWP.iF[8] / 2));

		OverlaySTAND.DrawSTAND(cv);
		assertEquals(cx + 150, OverlaySTAND.rIcoStand.centerX());
		assertTrue("stop", rysowane(b, 150, -300));
		assertNotEquals(0, b.getPixel(cx + 150, cy - 300));
	}

	@Test
	public void obroconaMapaWiazkaISymbolArchiwumNaSwoichPunktach()
	{
		SWP swp = Aplikacja.start();
		// The map centre in engine units, so the object and the archive point both sit on the
		// bitmap centre.
		long lat = (long) SwpNative.nativeNeedMapData(5), lon = (long) SwpNative.nativeNeedMapData(6);
		ShadowSwpNative.obiekty.dodaj("Audi").put("P1", lat).put("P2", lon).put("P6", 2L).put("P7", 1L).put("P36", 1000L);
		ShadowSwpNative.archiwum.add(new ShadowSwpNative.Rekord().put("D2", lat).put("D3", lon));
		Canvas cv = new Canvas(Bitmap.createBitmap(SWP.imgJmbMaps.getWidth(), SWP.imgJmbMaps.getHeight(), Bitmap.Config.ARGB_8888));
		Paint p = new Paint();
		OverlayLAUT.DrawListLAUT(cv, p);
		// the map turns to the GPS heading: its bitmap gets a margin around the view
		SwpNative.GPSObracajMape(true, true);
		Aplikacja.rysuj(swp);
		assertNotEquals(0, AJmbMapView.dxMap);
		OverlayLAUT.DrawListLAUT(cv, p);
		// With the margin in place, beam and symbol must still share a centre within half a pixel.
		assertEquals("beam on its object", OverlayLAUT.rIcoLaut.centerX(), OverlayLAUT.rWiazka.centerX(), 0.5);
		assertEquals(OverlayLAUT.rIcoLaut.centerY(), OverlayLAUT.rWiazka.centerY(), 0.5);

		// the object is gone and the map no longer turns: the archive's current point keeps its symbol
		ShadowSwpNative.obiekty.wiersze.clear();
		// Writes false: rotation is off, so the archive symbol must land on the plain bitmap
		// centre from nativeNeedMapData(10) and (11).
		SwpNative.GPSObracajMape(false, true);
		Aplikacja.rysuj(swp);
		OverlayLAUT.DrawListLAUT(cv, p);
		OverlayLV.DrawLogView(cv, p);
		assertEquals("archive symbol on its point", (int) SwpNative.nativeNeedMapData(10), OverlayLAUT.rIcoLaut.centerX());
		assertEquals((int) SwpNative.nativeNeedMapData(11), OverlayLAUT.rIcoLaut.centerY());
	}
}
