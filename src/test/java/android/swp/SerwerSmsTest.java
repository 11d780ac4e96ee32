/*
 * Tests of the "Serwer i SMS" settings screens: server settings, SMS location, the archive
 * (LogView) settings and the camera access point. Values are entered through the preference
 * screens and read back from the engine through SwpNative getters; reopening a screen then checks
 * what it shows and which fields are masked. otworz opens an entry through the main menu, and pola
 * collects the text fields in screen order, which the tests pair with the getters by index.
 */
package android.swp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server and SMS: server and camera settings, SMS objects, the archive settings (JOB 9). */
@RunWith(RobolectricTestRunner.class)
public class SerwerSmsTest
{
	/** Robolectric calls no resetter of a shadow registered by configuration: the stand-in starts and ends clean here. */
	static final int HASLO = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

	/** Opens an entry of the "Serwer i SMS" screen; its dialog is started by the main screen. */
	static <T extends PreferenceActivity> T otworz(SWP swp, String wpis)
	{
		// The menu screen finishes and the main screen starts the entry's activity, so the next
		// activity is taken from swp; the result type is inferred from the caller.
		Aplikacja.menu(swp, "Serwer i SMS");
		PreferenceActivity menu = Aplikacja.nastepna(swp);
		Aplikacja.kliknij(menu, wpis);
		assertTrue(menu.isFinishing());
		return Aplikacja.nastepna(swp);
	}

	/**
	 * The walk goes depth-first into nested groups, so the list follows the on-screen order that
	 * the tests' index pairing (port at 1, token at 2, field 9 as a password) depends on.
	 */
	static List<EditTextPreference> pola(PreferenceGroup g, List<EditTextPreference> l)
	{
		for (int i = 0; i < g.getPreferenceCount(); i++)
		{
			Preference p = g.getPreference(i);
			if (p instanceof EditTextPreference)
				l.add((EditTextPreference) p);
			else if (p instanceof PreferenceGroup)
				pola((PreferenceGroup) p, l);
		}
		return l;
	}

	@Test
	public void ustawieniaSerweraWSilnikuIKasowanieObiektow()
	{
		SWP swp = Aplikacja.start();
		DlgServerSetup s = otworz(swp, "Ustawienia serwera");
		List<EditTextPreference> pola = pola(s.getPreferenceScreen(), new ArrayList<>());
		String[] wpisane = new String[pola.size()];
		for (int i = 0; i < pola.size(); i++)
			Aplikacja.wpisz(s, pola.get(i), wpisane[i] = "w" + i);
		Aplikacja.dotknij(s, Aplikacja.pref(s, "Używaj serwera #2"));
		Aplikacja.dotknij(s, Aplikacja.pref(s, "Pobieraj nazwy z serwera"));
		// Array equality also requires exactly eleven text fields, in the same order as these
		// eleven getters.
		assertArrayEquals(wpisane, new String[] { SwpNative.SGaddrA(null), SwpNative.SGportA(null), SwpNative.SGtokenA(null),
				SwpNative.SGloginA(null), SwpNative.SGpwdA(null), SwpNative.SGaddrB(null), SwpNative.SGportB(null),
				SwpNative.SGtokenB(null), SwpNative.SGloginB(null), SwpNative.SGpwdB(null), SwpNative.SGtoken2(null) });
		assertTrue(SwpNative.UseServerB(false, false));
		assertTrue(SwpNative.StanPobierajNazwy(false, false));

		// Reopened, the screen shows what the engine holds; tokens and passwords stay hidden.
		s = otworz(swp, "Ustawienia serwera");
		pola = pola(s.getPreferenceScreen(), new ArrayList<>());
		for (int i = 0; i < pola.size(); i++)
			assertEquals(wpisane[i], pola.get(i).getText());
		// The port summary shows its value, while the token summary is masked as "*****".
		assertEquals("aktualnie: w1", pola.get(1).getSummary());
		assertEquals("aktualnie: *****", pola.get(2).getSummary());
		assertEquals(HASLO, pola.get(9).getEditText().getInputType());
		assertTrue(((android.preference.CheckBoxPreference) Aplikacja.pref(s, "Używaj serwera #2")).isChecked());

		ShadowSwpNative.obiekty.dodaj("serwerowy").put("D0", 1L);
		ShadowSwpNative.obiekty.dodaj("sms").put("D0", 3L);
		// The delete-all dialog, closed with the negative button, removes the object with D0 1 and
		// keeps the one with D0 3, then finishes the screen.
		Aplikacja.kliknij(s, "Skasuj wszystkie obiekty");
		Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, SwpNative.nativeLFtotal());
		assertEquals("sms", SwpNative.nativeLFneedText(0, 0, 0));
		assertTrue(s.isFinishing());
	}

	@Test
	public void smsSymulowanyObiektTmobileIKasowanie()
	{
		SWP swp = Aplikacja.start();
		DlgPlokSetup p = otworz(swp, "Lokalizacja SMS");
		Aplikacja.kliknij(p, "Symuluj SMS PLOK...");
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.text_field)).setText("PLOK 52.1 21.0");
		// OK sends the text to the engine and Cancel closes the dialog; reopening it shows the
		// last text again.
		d.findViewById(R.id.ok).performClick();
		assertEquals("PLOK 52.1 21.0", SwpNative.nativePodajSms());
		d.findViewById(R.id.cancel).performClick();
		assertFalse(d.isShowing());
		Aplikacja.kliknij(p, "Symuluj SMS PLOK...");
		assertEquals("PLOK 52.1 21.0", Aplikacja.tekst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_field));

		Aplikacja.kliknij(p, "Dodaj obiekt T-Mobile...");
		DlgNowyTmobile t = Aplikacja.nastepna(p);
		assertEquals("+48", ((TextView) t.findViewById(R.id.editText1)).getText().toString());
		((TextView) t.findViewById(R.id.editText1)).setText("+4860012345");
		((TextView) t.findViewById(R.id.editText2)).setText("1234");
		t.findViewById(R.id.ok).performClick();
		// The number "+4860012345" has 11 characters and is rejected with a toast, leaving the
		// screen open; the 12-character number is accepted.
		assertEquals("Nr telefonu ma za mało znaków", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());
		((TextView) t.findViewById(R.id.editText1)).setText("+48600123456");
		t.findViewById(R.id.ok).performClick();
		assertEquals("Obiekt został dodany", ShadowToast.getTextOfLatestToast());
		assertTrue(t.isFinishing());
		// The two engine values are packed into one int: 3 | 2 << 16 = 0x20003.
		assertEquals(0x20003, SwpNative.nativeLFneedData(0, 0, 0, 0) | SwpNative.nativeLFneedData(0, 0, 1, 0) << 16);
		assertEquals("+48600123456", SwpNative.nativeLFneedText(0, 0, 1));

		ShadowSwpNative.obiekty.dodaj("serwerowy").put("D0", 2L);
		Aplikacja.kliknij(p, "Skasuj wszystkie obiekty");
		Aplikacja.przycisk(DialogInterface.BUTTON_NEGATIVE);
		// Here delete-all keeps the object added with D0 2 and removes the one just created.
		assertEquals(1, SwpNative.nativeLFtotal());
		assertEquals("serwerowy", SwpNative.nativeLFneedText(0, 0, 0));
	}

	@Test
	public void archiwumPustePotemPanelMapaKropkiKoloryIKasowanie()
	{
		SWP swp = Aplikacja.start();
		DlgLogViewSetup a = otworz(swp, "Archiwum (LogView)");
		// With an empty archive the screen shows a toast and finishes at once; after one record is
		// added, the summary counts it and LogViewPref turns the panel on and closes the screen.
		assertEquals("Archiwum jest puste", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		ShadowSwpNative.archiwum.add(new ShadowSwpNative.Rekord().put("D2", 187000000L).put("D3", 75600000L));
		a = otworz(swp, "Archiwum (LogView)");
		assertEquals("Archiwum: 1", DlgLogViewSetup.LogInfoPref.getSummary());
		Aplikacja.dotknij(a, DlgLogViewSetup.LogViewPref);
		assertTrue(SwpNative.StanPanelLV(false, false));
		assertTrue(a.isFinishing());

		a = otworz(swp, "Archiwum (LogView)");
		Aplikacja.dotknij(a, DlgLogViewSetup.LogOnMapPref);
		assertFalse(SWP.preferencesSwp.getBoolean("PREF_LogOnMap", true));

		a = otworz(swp, "Archiwum (LogView)");
		Aplikacja.dotknij(a, DlgLogViewSetup.LogLiniePref);
		// Lines are switched on first (state 3), then dots (state 4), and PREF_LogOnMap becomes
		// true again.
		assertEquals(3, SwpNative.PodajStanLVKropkiLinie(true));
		Aplikacja.dotknij(a, DlgLogViewSetup.LogKropkiPref);
		assertEquals(4, SwpNative.PodajStanLVKropkiLinie(true));
		assertTrue(SWP.preferencesSwp.getBoolean("PREF_LogOnMap", false));

		// Colours: a tap on the hue bar, then OK; they are saved when the screen closes.
		Aplikacja.menu(swp, "Serwer i SMS");
		Aplikacja.kliknij(Aplikacja.nastepna(swp), "Archiwum (LogView)");
		// The activity is built from the intent the main screen started, and the controller is
		// kept so that destroy can be called later, which is when the colours are saved.
		ActivityController<DlgLogViewSetup> c = Robolectric.buildActivity(DlgLogViewSetup.class,
				shadowOf(swp).getNextStartedActivity()).setup();
		a = c.get();
		int kolor = SWP.PREF_LogDotsColor;
		Aplikacja.dotknij(a, DlgLogViewSetup.myPref1);
		View v = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		float f = SWP.factor;
		// Two ACTION_DOWN touches scaled by SWP.factor: the first on the hue bar, the second on
		// the dialog's OK, which closes it with a new dots colour.
		StartTest.dotknij(v, MotionEvent.ACTION_DOWN, 158 * f, 25 * f);
		StartTest.dotknij(v, MotionEvent.ACTION_DOWN, 237 * f, 426 * f - 10 - 25 * f);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(kolor != SWP.PREF_LogDotsColor);
		Aplikacja.dotknij(a, Aplikacja.pref(a, "Lista tylko gdy panel"));
		assertTrue(SwpNative.StanStandListOnlyWithLV(false, false));
		c.destroy();
		// After destroy, the stored PREF_LogDotsColor must equal the new colour; the old one is
		// used only as the default.
		assertEquals(SWP.PREF_LogDotsColor, SWP.preferencesSwp.getInt("PREF_LogDotsColor", kolor));

		a = otworz(swp, "Archiwum (LogView)");
		Aplikacja.kliknij(a, "Skasuj archiwum");
		// Confirming the delete empties the archive, switches the panel and PREF_LogOnMap off, and
		// finishes the screen.
		Aplikacja.przycisk(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, SwpNative.LVpodajIlosc());
		assertFalse(SwpNative.StanPanelLV(false, false));
		assertFalse(SWP.preferencesSwp.getBoolean("PREF_LogOnMap", true));
		assertTrue(a.isFinishing());
	}

	@Test
	public void punktDostepuKameryWSilnikuZMaskowaniem()
	{
		SWP swp = Aplikacja.start();
		DlgCamSetup k = otworz(swp, "Punkt dostępu \"Z\"");
		List<EditTextPreference> pola = pola(k.getPreferenceScreen(), new ArrayList<>());
		// Six values in the order of the six getters below; assigning them by index needs the
		// screen to list exactly six text fields in that order.
		String[] wpisane = { "kamera.example", "8080", "jan", "tajne", "t0k3n", "ikona" };
		for (int i = 0; i < pola.size(); i++)
			Aplikacja.wpisz(k, pola.get(i), wpisane[i]);
		assertArrayEquals(wpisane, new String[] { SwpNative.CAMaddr(null), SwpNative.CAMport(null), SwpNative.CAMlogin(null),
				SwpNative.CAMpwd(null), SwpNative.CAMtoken(null), SwpNative.CAMicon(null) });

		pola = pola(otworz(swp, "Punkt dostępu \"Z\"").getPreferenceScreen(), new ArrayList<>());
		// Each title is the label, two spaces and the value; from the fourth field onward the
		// value is masked and the field has the HASLO input type (i >= 3).
		String[] tytuly = { "Adres IP albo DNS:  kamera.example", "Port:  8080", "Login:  jan", "Hasło:  *****", "Token:  *****",
				"Ikona:  *****" };
		for (int i = 0; i < pola.size(); i++)
		{
			assertEquals(tytuly[i], pola.get(i).getTitle());
			assertEquals(wpisane[i], pola.get(i).getText());
			assertEquals(i >= 3, pola.get(i).getEditText().getInputType() == HASLO);
		}
	}
}
