/*
 * Walks the find dialogs opened from the map screen's Find menu under Robolectric: a town search,
 * the area, street and address chain, the dialogs' typing timer, and clearing the selection. Rows
 * come from ShadowSwpNative's find lists, and its codgik flag switches the dialogs to the second
 * backend, whose titles, row texts and lists differ. otworz opens a dialog from the menu, wpisz,
 * dotknij and nacisnij drive it, and wiersz reads a row back. A finished dialog's result does not
 * reach the map screen by itself, so the chain test hands each result back with receiveResult and
 * the starting Intent before the next dialog can open.
 */
package android.swp;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find: town, area -> street -> address, clear selection (JOBS 6). */
@RunWith(RobolectricTestRunner.class)
public class ZnajdzTest
{
	/** Types a pattern and waits for the list to rebuild after typing stops. */
	static void wpisz(Activity a, String wzorzec)
	{
		((EditText) a.findViewById(R.id.cpattern)).setText(wzorzec);
		// 0.8 s is past the rebuild delay, which zamknieteOknoNieOdswiezaNastepnego places after
		// 0.3 s and by 0.6 s after the last keystroke.
		Aplikacja.czekaj(0.8);
	}

	static String wiersz(Activity a, int pos)
	{
		ListView l = (ListView) a.findViewById(R.id.list);
		// getView with no recycled view builds a fresh row view for pos, whose text field is read.
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(R.id.text)).getText().toString();
	}

	static void dotknij(Activity a, int pos)
	{
		ListView l = (ListView) a.findViewById(R.id.list);
		// Passes the row's view and its position, with the position also standing as the row id.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
	}

	static void nacisnij(Activity a, int id)
	{
		((Button) a.findViewById(id)).performClick();
	}

	static Activity otworz(Activity mapa, String wpis)
	{
		Aplikacja.menu(mapa, "Znajdź");
		Dlg_SubMain_Znajdz z = Aplikacja.nastepna(mapa);
		Aplikacja.kliknij(z, wpis);
		assertTrue(z.isFinishing());
		// Both the submenu and the entry's dialog are started from the map screen, so this second
		// call returns the dialog queued after the submenu.
		return Aplikacja.nastepna(mapa);
	}

	@Test
	public void miejscowoscFiltrWyborIGmina()
	{
		SWP swp = Aplikacja.start();
		ShadowSwpNative.miasta.dodaj("Warszawa");
		ShadowSwpNative.miasta.dodaj("Wrocław");
		ShadowSwpNative.miasta.dodaj("Warka");

		Activity c = otworz(swp, "Miejscowość");
		assertEquals("Znajdź miejscowość (Emapa)", Aplikacja.tekst(c, R.id.texttitle));
		// All three towns match the empty pattern.
		assertEquals("znaleziono: 3", Aplikacja.tekst(c, R.id.textinfo));
		// war matches Warszawa and Warka but not Wrocław, case ignored; the pattern is also saved
		// to preferences.
		wpisz(c, "war");
		assertEquals("war", SWP.preferencesSwp.getString("PREF_chFCpattern", ""));
		assertEquals("znaleziono: 2", Aplikacja.tekst(c, R.id.textinfo));
		// Rows keep the order they were added in, so Warka is row 1.
		assertEquals("Warka", wiersz(c, 1));
		// OK with nothing chosen shows a toast and keeps the dialog open.
		nacisnij(c, R.id.ok);
		assertEquals("Nie wybrano miejscowości", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
		dotknij(c, 1);
		assertEquals("Warka", Aplikacja.tekst(c, R.id.textselected));
		nacisnij(c, R.id.ok);
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

		// PRNG: the saved pattern comes back, rows show the county, a tap shows the gmina line
		ShadowSwpNative.codgik = true;
		// T1 and T2 are the texts a row gives for kinds 3 and 4 (Lista.tekst); only Warka matches
		// the restored pattern, so one row is found.
		ShadowSwpNative.miastaPrng.dodaj("Warka").put("T1", "gmina Warka").put("T2", "grójecki");
		ShadowSwpNative.miastaPrng.dodaj("Pionki").put("T1", "gmina Pionki").put("T2", "radomski");
		c = otworz(swp, "Miejscowość");
		assertEquals("Znajdź miejscowość (PRNG)", Aplikacja.tekst(c, R.id.texttitle));
		assertEquals("war", ((EditText) c.findViewById(R.id.cpattern)).getText().toString());
		assertEquals("znaleziono: 1", Aplikacja.tekst(c, R.id.textinfo));
		assertEquals("Warka [grójecki]", wiersz(c, 0));
		dotknij(c, 0);
		assertEquals("gmina Warka", Aplikacja.tekst(c, R.id.textgmina));
		// Cancel ends the dialog with RESULT_CANCELED even after a row was tapped.
		nacisnij(c, R.id.cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
	}

	/** Area (901) -> street (904, "posesja") -> address, as the map screen's onActivityResult joins them. */
	static void obszarUlicaAdres(Activity mapa, String zrodlo)
	{
		Activity a = otworz(mapa, "Ulicę, punkt adresowy");
		Intent zadanie = a.getIntent();
		// The title ends with the backend's tag, so one helper serves both backends.
		assertTrue(Aplikacja.tekst(a, R.id.title).endsWith(zrodlo));
		nacisnij(a, R.id.cancel);
		// Hands the result back with the Intent that started the dialog so the request code
		// matches; a cancel must start nothing.
		shadowOf(mapa).receiveResult(zadanie, shadowOf(a).getResultCode(), null);
		assertNull("cancel opens no street", shadowOf(mapa).getNextStartedActivity());

		a = otworz(mapa, "Ulicę, punkt adresowy");
		zadanie = a.getIntent();
		// Both areas match the empty pattern; Radomsko comes first, so Radom is row 1.
		assertEquals("znaleziono: 2", Aplikacja.tekst(a, R.id.textinfo));
		nacisnij(a, R.id.ok);
		assertEquals("Nie wybrano obszaru", ShadowToast.getTextOfLatestToast());
		dotknij(a, 1);
		assertEquals("Radom", Aplikacja.tekst(a, R.id.textselected));
		nacisnij(a, R.id.ok);
		// Given the OK result, the map screen opens the street dialog with the chosen area.
		shadowOf(mapa).receiveResult(zadanie, shadowOf(a).getResultCode(), null);

		Activity s = Aplikacja.nastepna(mapa);
		assertTrue(s instanceof DlgFindStreet);
		zadanie = s.getIntent();
		assertEquals("Radom", Aplikacja.tekst(s, R.id.carea));
		// kol keeps Kolejowa and drops Żeromskiego.
		wpisz(s, "kol");
		assertEquals("znaleziono: 1", Aplikacja.tekst(s, R.id.textinfo));
		assertEquals("Kolejowa", wiersz(s, 0));
		dotknij(s, 0);
		assertEquals("Kolejowa", Aplikacja.tekst(s, R.id.textselected));
		// The posesja button ends the street dialog with result code 1, which leads the map screen
		// to open the address dialog.
		nacisnij(s, R.id.id_posesja);
		assertEquals(1, shadowOf(s).getResultCode());
		shadowOf(mapa).receiveResult(zadanie, 1, null);

		Activity d = Aplikacja.nastepna(mapa);
		assertTrue(d instanceof DlgFindAdr);
		assertEquals("Radom", Aplikacja.tekst(d, R.id.carea));
		assertEquals("Kolejowa", Aplikacja.tekst(d, R.id.cstreet));
		// The address count line adds a noun after the number.
		assertEquals("znaleziono: 2 adresów", Aplikacja.tekst(d, R.id.textinfo));
		nacisnij(d, R.id.ok);
		assertEquals("Nie wybrano numeru posesji...", ShadowToast.getTextOfLatestToast());
		dotknij(d, 1);
		// The selected line puts a label before the house number.
		assertEquals("nr posesji: 12a", Aplikacja.tekst(d, R.id.textselected));
		nacisnij(d, R.id.ok);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	/**
	 * The same rows go into either backend's three lists; Radomsko precedes Radom so that tapping
	 * row 1 picks Radom.
	 */
	static void wypelnij(ShadowSwpNative.Lista o, ShadowSwpNative.Lista u, ShadowSwpNative.Lista a)
	{
		o.dodaj("Radomsko");
		o.dodaj("Radom");
		u.dodaj("Kolejowa");
		u.dodaj("Żeromskiego");
		a.dodaj("12");
		a.dodaj("12a");
	}

	@Test
	public void obszarUlicaAdresEmapa()
	{
		SWP swp = Aplikacja.start();
		wypelnij(ShadowSwpNative.obszary, ShadowSwpNative.ulice, ShadowSwpNative.adresy);
		obszarUlicaAdres(swp, "(Emapa)");
	}

	@Test
	public void obszarUlicaAdresPrg()
	{
		SWP swp = Aplikacja.start();
		// With codgik on, the area, street and address dialogs read the second lists.
		ShadowSwpNative.codgik = true;
		wypelnij(ShadowSwpNative.obszaryPrg, ShadowSwpNative.ulicePrg, ShadowSwpNative.adresyPrg);
		obszarUlicaAdres(swp, "(PRG)");
	}

	/** A closed find dialog's timer ends with it: the next one's list waits the whole delay after typing. */
	@Test
	public void zamknieteOknoNieOdswiezaNastepnego()
	{
		Aplikacja.start();
		// Every list gets rows, so a dialog's first count differs from the 0 that the pattern x
		// leads to.
		ShadowSwpNative.miasta.dodaj("Radom");
		wypelnij(ShadowSwpNative.obszary, ShadowSwpNative.ulice, ShadowSwpNative.adresy);
		for (Class<? extends Activity> k : Arrays.asList(DlgFindCity.class, DlgFindArea.class, DlgFindStreet.class, DlgFindAdr.class))
		{
			// A first dialog of the class runs its whole life cycle and is destroyed before the
			// second one opens.
			Robolectric.buildActivity(k).setup().pause().stop().destroy();
			Activity a = Robolectric.buildActivity(k).setup().get();
			String przed = Aplikacja.tekst(a, R.id.textinfo);
			((EditText) a.findViewById(R.id.cpattern)).setText("x");
			// 0.3 s after typing the count must be unchanged; an earlier rebuild would come from
			// the destroyed dialog's timer.
			Aplikacja.czekaj(0.3);
			assertEquals(k.getSimpleName(), przed, Aplikacja.tekst(a, R.id.textinfo));
			Aplikacja.czekaj(0.3);
			// By 0.6 s the dialog's own timer has fired; startsWith allows for the address
			// dialog's trailing noun.
			assertTrue(Aplikacja.tekst(a, R.id.textinfo).startsWith("znaleziono: 0"));
		}
	}

	@Test
	public void skasujZaznaczenie()
	{
		SWP swp = Aplikacja.start();
		ShadowSwpNative.miasta.dodaj("Warka");
		Activity c = otworz(swp, "Miejscowość");
		dotknij(c, 0);
		nacisnij(c, R.id.ok);
		// The engine now holds the chosen town.
		assertTrue(SwpNative.nativeFCselEndOK());

		Aplikacja.menu(swp, "Znajdź");
		Dlg_SubMain_Znajdz z = Aplikacja.nastepna(swp);
		// The entry clears the choice in the engine's find lists and closes the submenu.
		Aplikacja.kliknij(z, "Skasuj zaznaczenie");
		assertTrue(z.isFinishing());
		c = otworz(swp, "Miejscowość");
		// A reopened town dialog shows no selected town.
		assertEquals("", Aplikacja.tekst(c, R.id.textselected));
	}
}
