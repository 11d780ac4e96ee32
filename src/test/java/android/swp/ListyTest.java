/*
 * Robolectric tests that drive the main screen's object table, its per-object menu, the stops list
 * and the stops dialog with simulated touches. They then read the results back from the engine
 * through SwpNative and from the header and footer views. The fixtures obiekty and postoje fill
 * the ShadowSwpNative tables after Aplikacja.start and before a list is shown, and they store the
 * starting map centre in lat and lon for later comparisons. Rows are found with wiersz and touched
 * with dotknij, which waits after each gesture so the app's timers can react before the assertions
 * run.
 */
package android.swp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's lists behind the licence check: object table, object menu, stops (JOBS 11). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListyTest
{
	/**
	 * Shared with PanelLVTest and written by whichever fixture ran last: the map centre the engine
	 * reported (nativeNeedMapData 5 and 6) at fixture time, sometimes with an offset.
	 */
	static long lat, lon;

	/** A TMX object with satellites, a PLOK phone and a T-Mobile object without a position. */
	static void obiekty()
	{
		// The first object is placed 36000 off in lat and -72000 off in lon, so centring on it is
		// a visible move away from the starting centre.
		lat = (long) SwpNative.nativeNeedMapData(5) + 36000;
		lon = (long) SwpNative.nativeNeedMapData(6) - 72000;
		ShadowSwpNative.obiekty.dodaj("Audi").put("T1", "TMX100").put("D0", 1L)
				.put("D2", 54L).put("T43", "12.5").put("D24", 1L).put("T53", "12:30").put("T41", "GPS 8")
				.put("D272", 1L).put("T48", "8 / 12").put("D273", 3L).put("D275", new long[] { 0xE5, 0x62, 0xA3 })
				.put("P1", lat).put("P2", lon);
		// lat - 36000 gives back the starting latitude, and lon + 36000 is the starting longitude
		// minus 36000, so the second object lies apart from the first.
		ShadowSwpNative.obiekty.dodaj("Plok").put("T1", "+48600100200").put("T51", "600100200").put("D0", 3L)
				.put("D1", 13L).put("P1", lat - 36000).put("P2", lon + 36000);
		// The third object has no P1 or P2 entries, which is the case the left-column tap later
		// answers with the "Nieustalona pozycja" toast.
		ShadowSwpNative.obiekty.dodaj("Era").put("T1", "+48600300400").put("D0", 2L).put("D1", 2L).put("D21", 1L);
	}

	/**
	 * getChildAt counts only visible children, so the adapter position is shifted by the first
	 * visible position; the result is null for a row scrolled out of view.
	 */
	static View wiersz(ListView l, int i)
	{
		return l.getChildAt(i - l.getFirstVisiblePosition());
	}

	/** A tap at x on row i, or with a long press. */
	static void dotknij(ListView l, int i, int x, boolean dlugo)
	{
		View w = wiersz(l, i);
		// The touch goes to the row's vertical middle; the caller's x picks the zone: near 5 for
		// the left column, cxTabela / 2 for the middle, cxTabela - 5 for the menu.
		int y = (w.getTop() + w.getBottom()) / 2;
		StartTest.dotknij(l, MotionEvent.ACTION_DOWN, x, y);
		// Holding for 1 s rather than 0.05 s is the only difference between a long press and a
		// tap; the 0.5 s wait afterwards lets the list act before assertions.
		Aplikacja.czekaj(dlugo ? 1 : 0.05);
		StartTest.dotknij(l, MotionEvent.ACTION_UP, x, y);
		Aplikacja.czekaj(0.5);
	}

	@Test
	public void tabelaObiektowWierszeStopkaIStrefyDotyku()
	{
		SWP swp = Aplikacja.start();
		obiekty();
		SwpNative.StanInfoNaLiscie(true, true);
		Aplikacja.pokazListe(false);
		AListaObiektow l = SwpView.listaObiektow;
		assertEquals(3, l.getCount());
		View audi = wiersz(l, 0);
		assertEquals("Audi", Aplikacja.tekst(audi, R.id.text_chname));
		assertEquals("TMX100", Aplikacja.tekst(audi, R.id.text_chid));
		assertEquals("54", Aplikacja.tekst(audi, R.id.text_sped));
		assertEquals("12.5", Aplikacja.tekst(audi, R.id.text_v_back));
		// The third row's check icon must come from the laut_checked resource.
		assertEquals(R.drawable.laut_checked,
				shadowOf(((android.widget.ImageView) wiersz(l, 2).findViewById(R.id.icon_check)).getDrawable()).getCreatedFromResId());

		// a long press in the middle selects the row: header, footer and the satellite bars follow it
		int srodek = SwpView.cxTabela / 2;
		dotknij(l, 0, srodek, true);
		assertEquals(0, SwpNative.nativeLFhiposition());
		assertEquals(" TMX: Audi", SWP.headerLA_1.getText().toString());
		assertEquals(" Obiekt: 1 / 3", SWP.headerLA_2.getText().toString());
		assertEquals("TMX100 TMX GPS 8", SWP.footerLA_1.getText().toString());
		assertEquals("SAT: 8 / 12", SWP.footerLA_7.getText().toString());
		Bitmap paski = ((BitmapDrawable) SWP.footerLA_bars.getDrawable()).getBitmap();
		// The sampled pixel sits 10 density-scaled pixels above the bars bitmap's bottom edge, at
		// x 20.
		int dol = paski.getHeight() - (int) (10 * SwpProcs.FactorFromDensity(SWP.screen_densitydpi));
		assertEquals("strongest first: level 7", 0xFF00DD00, paski.getPixel(20, dol));

		// the left column finds the object on the map, or says its position is unknown
		dotknij(l, 0, 5, false);
		assertEquals(lat, (long) SwpNative.nativeNeedMapData(5));
		assertEquals(lon, (long) SwpNative.nativeNeedMapData(6));
		// The list is shown again and a frame is drawn through srodekPo, so the centring just made
		// is applied before the next tap.
		Aplikacja.pokazListe(false);
		PanelLVTest.srodekPo(swp);
		dotknij(l, 2, 5, false);
		assertEquals("Nieustalona pozycja", ShadowToast.getTextOfLatestToast());
		// The selection still moves to the third row even though the object has no position.
		assertEquals(2, SwpNative.nativeLFhiposition());
	}

	/** Picks an entry of the menu the timer opened last (it has already built it); the menu closes. */
	static void wybierz(Activity a, String tytul)
	{
		// Titles are CharSequence, so contentEquals compares them by text; the menu is closed
		// before the selection, and a missing title fails the test with that title in the message.
		Menu m = shadowOf(a).getOptionsMenu();
		for (int i = 0; i < m.size(); i++)
			if (tytul.contentEquals(m.getItem(i).getTitle()))
			{
				a.closeOptionsMenu();
				a.onOptionsItemSelected(m.getItem(i));
				Aplikacja.czekaj(0.2);
				return;
			}
		throw new AssertionError("no menu entry " + tytul);
	}

	/** The entries of the menu the timer opened last; the user closes it. */
	static String menu(Activity a)
	{
		// Each title is followed by ';', so a whole menu compares in order as one string; for
		// example, two entries A and B give "A;B;".
		Menu m = shadowOf(a).getOptionsMenu();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < m.size(); i++)
			b.append(m.getItem(i).getTitle()).append(';');
		a.closeOptionsMenu();
		return b.toString();
	}

	static String nastepna(Activity a)
	{
		Intent i = shadowOf(a).getNextStartedActivity();
		// Each call consumes one started intent: "" if none, the short class name (".DlgGetLog")
		// for a component intent, otherwise the data URI (a tel: URI).
		return i == null ? "" : i.getComponent() != null ? i.getComponent().getShortClassName() : i.getDataString();
	}

	@Test
	public void menuObiektuWedlugRodzaju()
	{
		SWP swp = Aplikacja.start();
		obiekty();
		Aplikacja.pokazListe(false);
		AListaObiektow l = SwpView.listaObiektow;
		int prawa = SwpView.cxTabela - 5;

		// Each row holds the list row to touch, the menu title to pick and the activity that must
		// start; row 0 is the first object, row 1 the second, row 2 the third.
		String[][] wpisy = { { "0", "Pobierz archiwum", ".DlgGetLog" }, { "0", "Wyślij setup", ".DlgTMsetup" },
				{ "0", "Sterowanie IMMO", ".DlgImmo" }, { "0", "Zmień symbol", ".DlgSymbolLaut" },
				{ "2", "Ustawienia T-Mobile", ".DlgERAplok" }, { "1", "Pobierz archiwum PLOK", ".DlgGetLogPLOK" } };
		for (String[] w : wpisy)
		{
			dotknij(l, Integer.parseInt(w[0]), prawa, false);
			wybierz(swp, w[1]);
			assertEquals(w[1], w[2], nastepna(swp));
		}

		dotknij(l, 0, prawa, false);
		// The entries are in the order the first object's menu lists them; after "Obserwuj",
		// FigChid returns that object's T1, and the menu then offers "Nie obserwuj".
		assertEquals("Pobierz archiwum;Wyślij setup;Sterowanie IMMO;Obserwuj;Zmień symbol;", menu(swp));
		wybierz(swp, "Obserwuj");
		assertEquals("TMX100", SwpNative.FigChid());
		dotknij(l, 0, prawa, false);
		assertTrue(menu(swp).contains("Nie obserwuj"));

		dotknij(l, 2, prawa, false);
		assertEquals("Pobierz archiwum;Obserwuj;Zmień symbol;Odpytaj T-Mobile;Ustawienia T-Mobile;", menu(swp));

		dotknij(l, 1, prawa, false);
		wybierz(swp, "Zadzwoń");
		// The confirmation shows the T51 number, while the intent that follows carries the T1
		// number with ",4" appended.
		assertEquals("Wykonać połączenie głosowe?\n600100200", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("tel:+48600100200,4", nastepna(swp));

		dotknij(l, 1, prawa, false);
		wybierz(swp, "Skasuj obiekt");
		assertEquals("Skasować obiekt?\nPlok", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirming with the positive button deletes the second object, so the total drops from 3
		// to 2.
		Aplikacja.przycisk(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, SwpNative.nativeLFtotal());
	}

	/** Stops of an archive of five points; the second stop stands at the fourth point. */
	static void postoje()
	{
		// Archive point i lies at (lat + i*18000, lon + i*36000) for i = 0..4, so the second stop,
		// at 3*18000 and 3*36000, coincides with point 3.
		lat = (long) SwpNative.nativeNeedMapData(5);
		lon = (long) SwpNative.nativeNeedMapData(6);
		for (int i = 0; i < 5; i++)
			ShadowSwpNative.archiwum.add(new ShadowSwpNative.Rekord().put("T0", "2026-01-0" + (i + 1))
					.put("D2", lat + i * 18000).put("D3", lon + i * 36000));
		// Only the first archive record carries chid and nazwa, and the header shows them as "
		// TMX100 - ...".
		ShadowSwpNative.archiwum.get(0).put("chid", "TMX100").put("nazwa", "Audi");
		ShadowSwpNative.postoje.add(new ShadowSwpNative.Rekord().put("data", "01.01 10:00").put("uplyw", "1h")
				.put("nearc", "Warszawa").put("kolorP", 1L).put("D1", 1L).put("D2", lat).put("D3", lon));
		// The second stop has no uplyw entry; its time column is expected to read "sesja".
		ShadowSwpNative.postoje.add(new ShadowSwpNative.Rekord().put("data", "04.01 11:00").put("nearc", "Radom")
				.put("typP", 1L).put("D8", 1L).put("D2", lat + 3 * 18000).put("D3", lon + 3 * 36000));
	}

	@Test
	public void listaPostojowCentrujeIPrzesuwaGalke()
	{
		SWP swp = Aplikacja.start();
		postoje();
		// a stop away from every archive point
		ShadowSwpNative.postoje.add(new ShadowSwpNative.Rekord().put("data", "06.01 08:00").put("D1", 1L).put("D2", lat - 18000)
				.put("D3", lon));
		SwpNative.StanPanelLV(true, true);
		Aplikacja.pokazListe(true);
		Aplikacja.czekaj(1);
		AListaPostojow l = SwpView.listaPostojow;
		assertEquals(3, l.getCount());
		assertEquals("01.01 10:00", Aplikacja.tekst(wiersz(l, 0), R.id.text_data));
		assertEquals("1h", Aplikacja.tekst(wiersz(l, 0), R.id.text_czas));
		assertEquals("sesja", Aplikacja.tekst(wiersz(l, 1), R.id.text_czas));
		assertEquals("Radom", Aplikacja.tekst(wiersz(l, 1), R.id.text_pnearc));
		assertEquals("  TMX100 - Audi", SWP.headerLA_1.getText().toString());
		// The header shows the selected stop out of three, with the five archive records in
		// brackets.
		assertEquals("  Zdarzenie: 1 / 3  (5)", SWP.headerLA_2.getText().toString());
		assertEquals("2026-01-05 - koniec", SWP.footerLS_4.getText().toString());

		// the icon of the session stop: the map centres on it, sessions show, the knob goes to its point
		dotknij(l, 1, 5, false);
		assertEquals("  Zdarzenie: 2 / 3  (5)", SWP.headerLA_2.getText().toString());
		assertEquals(lat + 3 * 18000, (long) SwpNative.nativeNeedMapData(5));
		assertTrue(SwpNative.PodajStanLVSesja(false, false));
		// Point index 3 out of indices 0..4 puts the knob 3/4 of the way along the track: left + 3
		// * width / 4.
		assertEquals(3, SwpNative.LOGenumPodajDane(4));
		assertEquals("2026-01-04 - aktualny", SWP.footerLS_3.getText().toString());
		assertTrue(SwpConst.bLV_MUST_CENTER_POS);
		View panel = SWP.imgPanelLV;
		// The panel is drawn into an offscreen bitmap so that drawing places rcKnob before its
		// centre is compared.
		panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(APanelLV.rTrack.left + 3 * APanelLV.rTrack.width() / 4, AJmbMapView.rcKnob.centerX());

		// a long press does the same for the first stop
		dotknij(l, 0, SwpView.cxTabela / 2, true);
		assertEquals(lat, (long) SwpNative.nativeNeedMapData(5));
		assertEquals(0, SwpNative.LOGenumPodajDane(4));
		assertTrue(SwpNative.PodajStanLVPostoje(false, false));

		// the stop away from the archive (a frame first takes the long press's centring): the map stays on it
		Aplikacja.rysuj(swp);
		dotknij(l, 2, 5, false);
		// The third stop matches no archive point, and the map centres on the stop's own D2 value.
		assertEquals(lat - 18000, PanelLVTest.srodekPo(swp));
	}

	@Test
	public void wybranyPostojZostajeGdyPierwszyNieMaKoloru()
	{
		Aplikacja.start();
		postoje();
		// With the first stop's kolorP set to -1, the tap on row 1 must still leave curSel at 1
		// after a second of timer ticks.
		ShadowSwpNative.postoje.get(0).put("kolorP", -1L);
		Aplikacja.pokazListe(true);
		dotknij(SwpView.listaPostojow, 1, SwpView.cxTabela / 2, false);
		Aplikacja.czekaj(1);
		assertEquals(1, AListaPostojow.curSel);
	}

	/** The lists of a screen that is gone poll no more. */
	@Test
	public void listyZamknietegoEkranuNieOdpytujaSilnika()
	{
		Aplikacja.start();
		// A plain Activity hosts both lists, so their lifetime is tied to this controller rather
		// than to the main screen.
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		AListaObiektow obiekty = new AListaObiektow(c.get());
		AListaPostojow postoje = new AListaPostojow(c.get());
		FrameLayout f = new FrameLayout(c.get());
		f.addView(obiekty);
		f.addView(postoje);
		c.get().setContentView(f);
		Aplikacja.czekaj(0.5);
		c.pause().stop().destroy();
		// rcnt is captured after destroy; if the counters stay the same for 2 s, neither list
		// keeps running.
		int ro = obiekty.rcnt, rp = postoje.rcnt;
		Aplikacja.czekaj(2);
		assertEquals(ro, obiekty.rcnt);
		assertEquals(rp, postoje.rcnt);
	}

	@Test
	public void dialogPostojowCentrujeNaWybranym()
	{
		Aplikacja.start();
		long lat0 = (long) SwpNative.nativeNeedMapData(5), lon0 = (long) SwpNative.nativeNeedMapData(6);
		String[] nazwy = { "Warszawa", "Radom", "Kielce" };
		for (int i = 0; i < 3; i++)
			ShadowSwpNative.listaLV.add(new ShadowSwpNative.Rekord().put("T1", "0" + (i + 1) + ".01 10:00")
					.put("T0", nazwy[i]).put("T2", (i + 1) + "h").put("D3", 100L * i).put("D1", lat0 + i * 9000)
					.put("D2", lon0 + i * 9000));
		// The static width is cleared before the dialog is built, so the width asserted below is
		// the one this dialog sets.
		DlgListaStand.colnameW = 0;
		DlgListaStand d = Robolectric.buildActivity(DlgListaStand.class).setup().get();
		assertEquals("Lista postojów LV (1\\3)", ((TextView) d.findViewById(R.id.ctittle)).getText().toString());
		ListView lista = d.findViewById(R.id.list);
		// populateItems creates the row views without a layout pass, so getChildAt works.
		shadowOf(lista).populateItems();
		TextView nazwa = lista.getChildAt(1).findViewById(R.id.text_chname);
		assertEquals("02.01 10:00", nazwa.getText().toString());
		Rect wzor = new Rect();
		nazwa.getPaint().getTextBounds("!000000000", 0, 10, wzor);
		assertEquals("the name column holds the sample at the name's size", wzor.width(), nazwa.getWidth());
		// Record keys map to columns: T1 to text_chname, T0 to text_npos, T2 to txt_nearc.
		assertEquals("Radom", Aplikacja.tekst(lista.getChildAt(1), R.id.text_npos));
		assertEquals("2h", Aplikacja.tekst(lista.getChildAt(1), R.id.txt_nearc));

		// Row 1 is selected and confirmed with OK, so the map centres on that record's D1 (lat0 +
		// 9000); the dialog sets RESULT_OK and finishes.
		shadowOf(lista).performItemClick(1);
		d.findViewById(R.id.ok).performClick();
		assertEquals(lat0 + 9000, (long) SwpNative.nativeNeedMapData(5));
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertTrue(d.isFinishing());
	}
}
