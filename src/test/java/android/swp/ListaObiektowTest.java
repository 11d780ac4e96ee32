/*
 * Robolectric tests drive DlgListaObiektow, the object list, against the shadow engine table
 * ShadowSwpNative.obiekty. They cover the row counts in the title, the name filter, choosing a row
 * and the OK that centres the map. They also cover each row's context menu with the dialogs it
 * opens, and the options menu for the server link, SMS reception and group deletion. ArchiwumTest
 * also uses the static helpers: the two sample objects, opening the list, row taps, menu lookup
 * and reading the last alert. Objects added to the shadow table after the list opens appear after
 * a wait, so engine changes are followed by one.
 */
package android.swp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.EditTextPreference;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The object list dialog: list, filter, choice, its context and options menus (JOB 10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListaObiektowTest
{
	/** A server object with a position (N 52.5, E 21.0) and a T-Mobile object without one. */
	static void dwaObiekty()
	{
		// P1 and P2 are in engine units, degrees times 3.6e6: 189000000 / 3.6e6 = 52.5 and
		// 75600000 / 3.6e6 = 21.0.
		ShadowSwpNative.obiekty.dodaj("Auto 1").put("T1", "101").put("D0", 1L).put("P1", 189000000L).put("P2", 75600000L);
		ShadowSwpNative.obiekty.dodaj("Telefon").put("T1", "+48600123456").put("D0", 3L).put("D1", 2L).put("T16", "1234")
				.put("T17", "+48600123456");
	}

	/** Opens the list from the main menu. */
	static DlgListaObiektow otworz(SWP swp)
	{
		Aplikacja.menu(swp, "Lista obiektów");
		// The list is returned only after a short wait, which callers rely on before touching its
		// rows.
		DlgListaObiektow l = Aplikacja.nastepna(swp);
		Aplikacja.czekaj(0.2);
		return l;
	}

	/** The message of the alert shown last. */
	static String komunikat()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void dotknijWiersz(DlgListaObiektow l, int wiersz)
	{
		ListView lista = (ListView) l.findViewById(R.id.list);
		// Uses the laid-out child view, so the row must be on screen; position and id are both the
		// row index.
		lista.performItemClick(lista.getChildAt(wiersz), wiersz, wiersz);
	}

	/** Holds a row down and picks an entry of the context menu that opens. */
	static void kontekst(DlgListaObiektow l, int wiersz, String tytul)
	{
		((ListView) l.findViewById(R.id.list)).getChildAt(wiersz).performLongClick();
		// The context menu is an AlertDialog list; entries are matched on their text, and a
		// missing one fails the test.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter a = d.getListView().getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (tytul.equals(a.getItem(i).toString()))
			{
				shadowOf(d).clickOnItem(i);
				Aplikacja.czekaj(0.2);
				return;
			}
		throw new AssertionError("no entry " + tytul);
	}

	/** Picks an entry of the options menu, also inside its submenus. */
	static void opcja(Activity a, String tytul)
	{
		// The menu is opened first so the shadow has one to search, and it is closed after the
		// pick.
		a.openOptionsMenu();
		MenuItem m = znajdz(shadowOf(a).getOptionsMenu(), tytul);
		if (m == null)
			throw new AssertionError("no entry " + tytul);
		a.onOptionsItemSelected(m);
		a.closeOptionsMenu();
	}

	static MenuItem znajdz(Menu menu, String tytul)
	{
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem m = menu.getItem(i);
			// Items with a submenu are searched only inside it, never matched on their own title;
			// the first match in depth-first order wins.
			MenuItem w = m.hasSubMenu() ? znajdz(m.getSubMenu(), tytul) : tytul.contentEquals(m.getTitle()) ? m : null;
			if (w != null)
				return w;
		}
		return null;
	}

	@Test
	public void listaFiltrWyborIOkCentrujeMape()
	{
		SWP swp = Aplikacja.start();
		dwaObiekty();
		// The static column width is zeroed before the dialog opens, and the check below demands
		// that the name column still fits "Telefon".
		DlgListaObiektow.colnameW = 0;
		DlgListaObiektow l = otworz(swp);
		Aplikacja.czekaj(2.2);
		TextView nazwa = ((ListView) l.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.text_chname);
		assertTrue("the whole name shows", nazwa.getPaint().measureText("Telefon") <= nazwa.getWidth());
		// The Java string holds a single backslash; the title shows shown over total, 2\2 here and
		// 1\2 after the "TEL" filter, which matches "Telefon" despite the case.
		assertEquals("Lista obiektów (2\\2)", Aplikacja.tekst(l, R.id.ctittle));
		assertEquals("Serwer: brak połączenia, obiektów: 1", Aplikacja.tekst(l, R.id.textstatussg));
		assertEquals("SMS: odbiór wyłączony, obiektów: 1", Aplikacja.tekst(l, R.id.textstatusplok));

		((TextView) l.findViewById(R.id.cpattern)).setText("TEL");
		Aplikacja.czekaj(0.5);
		assertEquals("Lista obiektów (1\\2)", Aplikacja.tekst(l, R.id.ctittle));
		dotknijWiersz(l, 0);
		assertEquals("Telefon, id:+48600123456", Aplikacja.tekst(l, R.id.textselected));
		l.findViewById(R.id.ok).performClick();
		// The phone has no position, so OK only warns and the dialog stays open.
		assertEquals("Nieznana pozycja geograficzna", ShadowToast.getTextOfLatestToast());
		assertFalse(l.isFinishing());

		// An object the engine gets meanwhile shows up in the list by itself.
		((TextView) l.findViewById(R.id.cpattern)).setText("");
		ShadowSwpNative.obiekty.dodaj("Auto 2").put("D0", 2L);
		Aplikacja.czekaj(0.5);
		assertEquals("Lista obiektów (3\\3)", Aplikacja.tekst(l, R.id.ctittle));
		dotknijWiersz(l, 0);
		// Row 0 is now "Auto 1", and its position is where OK centres the map.
		l.findViewById(R.id.ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
		assertTrue(l.isFinishing());
		assertEquals(52.5, SwpNative.nativeNeedMapData(5) / 3.6e6, 1e-9);
		assertEquals(21.0, SwpNative.nativeNeedMapData(6) / 3.6e6, 1e-9);
	}

	@Test
	public void okPoPonownymOtwarciuWysylaWybranyObiekt()
	{
		SWP swp = Aplikacja.start();
		dwaObiekty();
		DlgListaObiektow l = otworz(swp);
		((TextView) l.findViewById(R.id.cpattern)).setText("TEL");
		Aplikacja.czekaj(0.5);
		dotknijWiersz(l, 0);
		l.findViewById(R.id.cancel).performClick();

		// Opened again without the filter, the chosen phone is the second row; OK sends it.
		l = otworz(swp);
		// OK without a new tap sends the phone chosen before, which has no position, so the same
		// warning follows.
		l.findViewById(R.id.ok).performClick();
		assertEquals("Nieznana pozycja geograficzna", ShadowToast.getTextOfLatestToast());
		assertFalse(l.isFinishing());
	}

	@Test
	public void menuObiektuNazwaSymbolSetupImmoOdpytaniaKasowanie()
	{
		SWP swp = Aplikacja.start();
		dwaObiekty();
		DlgListaObiektow l = otworz(swp);
		kontekst(l, 0, "Zmień nazwę");
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Auto 1", ((TextView) d.findViewById(R.id.chname)).getText().toString());
		((TextView) d.findViewById(R.id.chname)).setText("Auto A");
		d.findViewById(R.id.ok).performClick();
		Aplikacja.czekaj(0.2);
		// The new name reaches both the engine's text for row 0 and the row in the list.
		assertEquals("Auto A", SwpNative.nativeLFneedText(0, 0, 0));
		assertEquals("Auto A", Aplikacja.tekst(((ListView) l.findViewById(R.id.list)).getChildAt(0), R.id.text_chname));

		// Colour and symbol: each tap steps on; the preview is the cell cut from the symbol sheet.
		kontekst(l, 0, "Zmień kolor");
		DlgSymbolLaut s = Aplikacja.nastepna(l);
		assertEquals("ID: 101", Aplikacja.tekst(s, R.id.chtitle));
		s.findViewById(R.id.imageColor).performClick();
		s.findViewById(R.id.imageLaut).performClick();
		Aplikacja.czekaj(0.1);
		Bitmap podglad = ((BitmapDrawable) ((ImageView) s.findViewById(R.id.imageLaut)).getDrawable()).getBitmap();
		Bitmap komorka = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		// The sheet pixel at x 96, y 32 goes through a 1×1 RGB_565 bitmap, rounding it to 16-bit
		// colour before it is compared with the preview's centre.
		komorka.setPixel(0, 0, BitmapFactory.decodeResource(s.getResources(), R.drawable.lauts).getPixel(64 + 32, 32));
		assertEquals(komorka.getPixel(0, 0), podglad.getPixel(DlgSymbolLaut.rc.centerX(), DlgSymbolLaut.rc.centerY()));
		s.findViewById(R.id.ok).performClick();
		// One tap each has stepped both colour and symbol to 1.
		assertEquals(1, SwpNative.nativeLFneedData(0, 9, 8, 0));
		assertEquals(1, SwpNative.nativeLFneedData(0, 9, 10, 0));
		// the last colour, 6, is still there when the dialog opens again
		kontekst(l, 0, "Zmień kolor");
		s = Aplikacja.nastepna(l);
		// The dialog reopens on the saved colour 1, and five more taps make 6; a third opening
		// with OK alone keeps 6.
		for (int i = 1; i < 6; i++)
			s.findViewById(R.id.imageColor).performClick();
		s.findViewById(R.id.ok).performClick();
		kontekst(l, 0, "Zmień kolor");
		Aplikacja.nastepna(l).findViewById(R.id.ok).performClick();
		assertEquals(6, SwpNative.nativeLFneedData(0, 9, 8, 0));

		// TM setup: no server to ask, sending refused; once the engine holds the setup it is shown and sent.
		kontekst(l, 0, "Setup");
		// The list starts the setup screen, so it is built from the intent the list sent and
		// destroyed through its controller at the end.
		ActivityController<DlgTMsetup> c = Robolectric.buildActivity(DlgTMsetup.class, shadowOf(l).getNextStartedActivity());
		c.setup();
		DlgTMsetup tm = c.get();
		assertEquals("Brak łączności z 'O'", tm.getPreferenceScreen().getTitle());
		Aplikacja.przycisk(DialogInterface.BUTTON_POSITIVE);
		Aplikacja.czekaj(0.2);
		assertEquals("Brak łączności\r\nNie można odebrać setup", ShadowToast.getTextOfLatestToast());
		Aplikacja.menu(tm, "Wyślij setup");
		assertEquals("Nie można wysłać setup", komunikat());
		// Once the shadow row holds setup values, the open screen picks them up within the wait
		// and reports it with a toast.
		ShadowSwpNative.obiekty.wiersze.get(0).put("D129", 30L).put("D130", 10L).put("T6", "48600111222");
		Aplikacja.czekaj(0.3);
		assertEquals("Odebrano setup", ShadowToast.getTextOfLatestToast());
		EditTextPreference wRuchu = (EditTextPreference) Aplikacja.pref(tm, "W ruchu (s)");
		assertEquals("10", wRuchu.getText());
		assertEquals("aktualnie: 48600111222", Aplikacja.pref(tm, "MSISDN (tylko odczyt)").getSummary());
		Aplikacja.wpisz(tm, wRuchu, "15");
		Aplikacja.menu(tm, "Wyślij setup");
		assertEquals(15, SwpNative.nativeLFneedData(0, 9, 0x82, 0));
		c.destroy();

		kontekst(l, 0, "Sterowanie IMMO");
		DlgImmo immo = Aplikacja.nastepna(l);
		assertEquals("Brak łączności z serwerem!", komunikat());
		assertEquals("Sterowanie dla: Auto A", Aplikacja.tekst(immo, R.id.chtitle));
		assertEquals(99, ShadowSwpNative.immo);
		immo.findViewById(R.id.immo_on).performClick();
		assertEquals(1, ShadowSwpNative.immo);

		kontekst(l, 1, "Parametry odpytań T-Mobile");
		DlgERAplok era = Aplikacja.nastepna(l);
		assertEquals(" Odpytania: Telefon, id: +48600123456", era.getPreferenceScreen().getTitle());
		Aplikacja.dotknij(era, Aplikacja.pref(era, "Włącz odpytywanie"));
		Aplikacja.wpisz(era, (EditTextPreference) Aplikacja.pref(era, "Częstotliwość (min)"), "15");
		// An empty entry is ignored, and 15 stays.
		Aplikacja.wpisz(era, (EditTextPreference) Aplikacja.pref(era, "Częstotliwość (min)"), "");
		assertEquals("aktualnie: 15 min.", Aplikacja.pref(era, "Częstotliwość (min)").getSummary());
		Aplikacja.wpisz(era, (EditTextPreference) Aplikacja.pref(era, "Nr SMSC odpytań"), "123");
		assertEquals("Numer SMSC powinien mieć 4 cyfry", komunikat());
		// The engine now holds querying switched on and the frequency of 15.
		assertEquals(1, SwpNative.nativeLFneedData(0, 9, 18, 0));
		assertEquals(15, SwpNative.nativeLFneedData(0, 9, 19, 0));

		kontekst(l, 1, "Odpytaj jednorazowo T-Mobile");
		// The one-off query takes that object's SMSC number and phone number.
		assertEquals("123", SwpNative.nativePodajERARQSMSC());
		assertEquals("+48600123456", SwpNative.nativePodajERARQFIG());

		kontekst(l, 1, "Skasuj...");
		assertEquals("Skasować: Telefon?", komunikat());
		// The negative button confirms the deletion; only Auto A is left.
		Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		Aplikacja.czekaj(0.2);
		assertEquals("Lista obiektów (1\\1)", Aplikacja.tekst(l, R.id.ctittle));
	}

	@Test
	public void menuOpcjiPolaczenieOdbiorSmsIKasowanieGrup()
	{
		SWP swp = Aplikacja.start();
		dwaObiekty();
		ShadowSwpNative.obiekty.dodaj("Serwerowy").put("D0", 2L);
		DlgListaObiektow l = otworz(swp);
		opcja(l, "Połącz się z serwerem");
		// One connection attempt was made; with no server, the menu still offers to connect.
		assertEquals(1, ShadowSwpNative.proby);
		assertTrue("no server: still disconnected", znajdzPoOtwarciu(l, "Połącz się z serwerem"));

		opcja(l, "Odbieraj SMS");
		assertTrue(SwpNative.PLOKinconnect());
		// Once reception is on, the menu offers the opposite entry.
		assertTrue(znajdzPoOtwarciu(l, "Nie odbieraj SMS"));
		Aplikacja.czekaj(2.2);
		assertEquals("SMS: odbiór włączony, obiektów: 1", Aplikacja.tekst(l, R.id.textstatusplok));

		opcja(l, "Wszystkie z serwera");
		// Deleting the server objects removes two of the three and leaves only the phone.
		assertEquals("Skasować wszystkie z 'O'?", komunikat());
		Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		Aplikacja.czekaj(0.2);
		assertEquals("Lista obiektów (1\\1)", Aplikacja.tekst(l, R.id.ctittle));
		assertEquals("Telefon", SwpNative.nativeLFneedText(0, 0, 0));
		opcja(l, "Wszystkie z SMS");
		Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		Aplikacja.czekaj(0.2);
		// Deleting the SMS objects empties the list.
		assertEquals("Lista obiektów (0\\0)", Aplikacja.tekst(l, R.id.ctittle));
	}

	static boolean znajdzPoOtwarciu(Activity a, String tytul)
	{
		a.openOptionsMenu();
		return znajdz(shadowOf(a).getOptionsMenu(), tytul) != null;
	}
}
