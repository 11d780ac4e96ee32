/*
 * Robolectric tests drive the two archive dialogs, DlgGetLog for server objects and DlgGetLogPLOK
 * for SMS objects, through the object list and the options dispatcher. They check what reaches the
 * engine: the start date as Unix seconds of yesterday's midnight, the remembered day count, and a
 * single list-mode switch once the shadow engine holds archive and stop records. Each test starts
 * from Aplikacja.start() and fills the shadow object table with ListaObiektowTest.dwaObiekty()
 * where it needs objects. It waits between steps so the dialogs can see changes made to the shadow
 * engine.
 */
package android.swp;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Archive downloads: LV days of a server object, PLOK days of an SMS object (JOB 12). */
@RunWith(RobolectricTestRunner.class)
public class ArchiwumTest
{
	/**
	 * Yesterday at the current time of day; callers that need midnight zero the hour, minute and
	 * second themselves.
	 */
	static Calendar wczoraj()
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		return c;
	}

	/**
	 * Checks that the picker shows c's calendar day; the month is compared zero-based on both
	 * sides, as Calendar and DatePicker both count it that way.
	 */
	static void data(DatePicker d, Calendar c)
	{
		assertEquals(c.get(Calendar.YEAR), d.getYear());
		assertEquals(c.get(Calendar.MONTH), d.getMonth());
		assertEquals(c.get(Calendar.DAY_OF_MONTH), d.getDayOfMonth());
	}

	@Test
	public void archiwumLvJednaDobaOdWczorajPobieraneAzSilnikJeMa()
	{
		SWP swp = Aplikacja.start();
		ListaObiektowTest.dwaObiekty();
		DlgListaObiektow l = ListaObiektowTest.otworz(swp);
		ListaObiektowTest.kontekst(l, 0, "Pobierz archiwum");
		DlgGetLog g = Aplikacja.nastepna(l);
		assertEquals("Archiwum dla: Auto 1", Aplikacja.tekst(g, R.id.chtitle));
		assertEquals("Pobrane zostaną dwie doby", Aplikacja.tekst(g, R.id.chname));
		g.findViewById(R.id.jedna_doba).performClick();
		assertEquals("Pobrana zostanie jedna doba", Aplikacja.tekst(g, R.id.chname));
		// The fallback false means this passes only if the one-day choice was written to the
		// preferences, not just shown on screen.
		assertTrue(g.getSharedPreferences(DlgGetLog.MY_PREFERENCES, 0).getBoolean("PREV_GetLvOneDay", false));
		g.findViewById(R.id.wczoraj).performClick();
		// After OK the button turns into "Zamknij" and the spinner shows while the download runs.
		g.findViewById(R.id.ok).performClick();
		assertEquals("Zamknij", Aplikacja.tekst(g, R.id.ok));
		assertEquals(View.VISIBLE, g.findViewById(R.id.getlvspinner).getVisibility());
		Calendar od = wczoraj();
		// set() zeroes hour, minute and second but leaves the milliseconds; the integer division
		// by 1000 drops them, so the value is yesterday's midnight in whole seconds.
		od.set(od.get(Calendar.YEAR), od.get(Calendar.MONTH), od.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		assertEquals(od.getTimeInMillis() / 1000, SwpNative.LVStartDate());

		// With no records in the shadow engine the dialog reports no server connection for object
		// 101 and stays open.
		Aplikacja.czekaj(0.3);
		assertEquals("Pobieranie 101, 24 h: brak połączenia z serwerem", Aplikacja.tekst(g, R.id.chinfo));
		assertFalse(g.isFinishing());
		// One archive record and one stop record let the download finish: the dialog shows the
		// count and closes, the LV panel state reads true and the object list mode becomes 1.
		ShadowSwpNative.archiwum.add(new ShadowSwpNative.Rekord().put("D2", 189000000L).put("D3", 75600000L));
		ShadowSwpNative.postoje.add(new ShadowSwpNative.Rekord());
		Aplikacja.czekaj(0.3);
		assertEquals("Archiwum: 1", Aplikacja.tekst(g, R.id.chinfo));
		assertTrue(g.isFinishing());
		assertTrue(SwpNative.StanPanelLV(false, false));
		assertEquals(1, SwpNative.TrybListaAut(0, false));

		// Reopened, it starts from the engine's date and the remembered length.
		ListaObiektowTest.kontekst(l, 0, "Pobierz archiwum");
		g = Aplikacja.nastepna(l);
		data((DatePicker) g.findViewById(R.id.datePicker), wczoraj());
		assertEquals("Pobrana zostanie jedna doba", Aplikacja.tekst(g, R.id.chname));
	}

	/** A download that closes its dialog switches the list once; the list the user switches back stays. */
	@Test
	public void pobraneArchiwumPrzelaczaListeRaz()
	{
		Aplikacja.start();
		ShadowSwpNative.archiwum.add(new ShadowSwpNative.Rekord());
		ShadowSwpNative.postoje.add(new ShadowSwpNative.Rekord());
		// Both dialogs are built directly, without the list, and both find the records added
		// above; the list mode still ends at 1, not switched twice back to 0.
		DlgGetLog log = Robolectric.buildActivity(DlgGetLog.class).setup().get();
		DlgGetLogPLOK plok = Robolectric.buildActivity(DlgGetLogPLOK.class).setup().get();
		Aplikacja.czekaj(0.3);
		assertTrue(log.isFinishing() && plok.isFinishing());
		assertEquals(1, SwpNative.TrybListaAut(0, false));
		// The call with true switches the mode back to 0, and the later wait shows that neither
		// finished dialog switches it again.
		SwpNative.TrybListaAut(0, true);
		Aplikacja.czekaj(0.5);
		assertEquals(0, SwpNative.TrybListaAut(0, false));
	}

	/**
	 * Chooses the SMS object in the list, then takes the object menu's entry "Pobierz archiwum
	 * PLOK" (that menu belongs to the object table shown with a licence) through the dispatcher.
	 */
	static DlgGetLogPLOK otworzPlok(SWP swp)
	{
		// Touching row 1, the phone, and cancelling keeps it as the chosen object that the menu
		// entry then acts on.
		DlgListaObiektow l = ListaObiektowTest.otworz(swp);
		ListaObiektowTest.dotknijWiersz(l, 1);
		l.findViewById(R.id.cancel).performClick();
		SwpMenu.onOptionsItemSelected(swp, swp, SWP.swpview, null, false, 211);
		Aplikacja.czekaj(0.2);
		return Aplikacja.nastepna(swp);
	}

	@Test
	public void archiwumPlokDniDataZapamietaneIOdmowaSilnika()
	{
		SWP swp = Aplikacja.start();
		ListaObiektowTest.dwaObiekty();
		DlgGetLogPLOK p = otworzPlok(swp);
		assertEquals("Archiwum dla: Telefon", Aplikacja.tekst(p, R.id.chtitle));
		assertTrue(((RadioButton) p.findViewById(R.id.radioButton1)).isChecked());
		// The radio buttons form one group: choosing three days clears the one-day button.
		p.findViewById(R.id.radioButton3).performClick();
		assertFalse(((RadioButton) p.findViewById(R.id.radioButton1)).isChecked());
		assertEquals("Pobrane zostaną trzy doby", Aplikacja.tekst(p, R.id.chname));
		p.findViewById(R.id.wczoraj).performClick();
		p.findViewById(R.id.ok).performClick();
		// With SMS reception off the engine refuses; an alert shows, the dialog still finishes,
		// and the positive button dismisses the alert.
		assertEquals("Odbiór SMS jest wyłączony", ListaObiektowTest.komunikat());
		assertTrue(p.isFinishing());
		Aplikacja.przycisk(DialogInterface.BUTTON_POSITIVE);

		// Reopened: the saved length and date; with SMS reception on the engine takes the request.
		DlgListaObiektow l = ListaObiektowTest.otworz(swp);
		// Turning SMS reception on through the list's options menu lets the second attempt through
		// to the engine.
		ListaObiektowTest.opcja(l, "Odbieraj SMS");
		p = otworzPlok(swp);
		assertTrue(((RadioButton) p.findViewById(R.id.radioButton3)).isChecked());
		assertEquals("Pobrane zostaną trzy doby", Aplikacja.tekst(p, R.id.chname));
		data((DatePicker) p.findViewById(R.id.datePicker), wczoraj());
		p.findViewById(R.id.ok).performClick();
		assertTrue(p.isFinishing());
		Calendar od = wczoraj();
		od.set(od.get(Calendar.YEAR), od.get(Calendar.MONTH), od.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		assertEquals(od.getTimeInMillis() / 1000, SwpNative.LVStartDate());
		assertEquals(1, SwpNative.TrybListaAut(0, false));
	}
}
