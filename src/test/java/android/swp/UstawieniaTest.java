/*
 * Drives the Settings screens through their preferences. Helpers find a preference by title, tap
 * it, open Settings or a screen started from it, and write files for the OSM map picker. Each test
 * then checks the stored SharedPreferences and the engine state read through SwpNative. Reopening
 * a screen shows whether its checkboxes and summaries show that state back. The map test also
 * renders the map view and scans the text its canvas recorded.
 */
package android.swp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: OSM map, availability, rotation, Google Maps, sizes, map layers, object info (JOBS 7). */
@RunWith(RobolectricTestRunner.class)
public class UstawieniaTest
{
	/** A tap on a preference, as the screen passes it on (a checkbox flips and tells its listener). */
	static void stuknij(PreferenceActivity a, String tytul)
	{
		// performClick with the screen follows the path a real tap takes, so checkbox change
		// listeners run as they would for a user.
		Aplikacja.pref(a, tytul).performClick(a.getPreferenceScreen());
	}

	static boolean zaznaczony(PreferenceActivity a, String tytul)
	{
		// Throws ClassCastException if the titled preference is not a checkbox.
		return ((CheckBoxPreference) Aplikacja.pref(a, tytul)).isChecked();
	}

	static PreferenceActivity ustawienia(SWP swp)
	{
		Aplikacja.menu(swp, "Ustawienia");
		return Aplikacja.nastepna(swp);
	}

	/** Opens an entry of Settings that starts its screen from SWP. */
	static <T extends Activity> T ekran(SWP swp, String wpis)
	{
		PreferenceActivity u = ustawienia(swp);
		stuknij(u, wpis);
		// Entries that open another screen finish Settings, and the new activity is then the next
		// one SWP started.
		assertTrue(u.isFinishing());
		return Aplikacja.nastepna(swp);
	}

	/** The smallest file mapsforge 0.4.3 opens: magic, header (version 3, Mercator, one sub-file), one byte. */
	static void mapa(File plik) throws IOException
	{
		// The header is built in a buffer first because the file stores its byte length as an int
		// right after the magic text, before the header itself.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(3);
		d.writeLong(97);
		d.writeLong(1400000000000L);
		for (int st : new int[] { 52000000, 20000000, 53000000, 22000000 })
			d.writeInt(st);
		d.writeShort(256);
		d.writeByte(8);
		d.writeBytes("Mercator");
		d.writeByte(0);
		d.writeInt(0);
		d.write(new byte[] { 1, 14, 0, 22 });
		d.writeLong(96);
		d.writeLong(1);
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(plik)))
		{
			o.writeBytes("mapsforge binary OSM");
			o.writeInt(b.size());
			o.write(b.toByteArray());
			// One byte follows the header.
			o.writeByte(0);
		}
	}

	static void wybierz(Activity picker, String nazwa)
	{
		GridView g = (GridView) picker.findViewById(R.id.filePickerView);
		// Searches the grid's adapter by file name and clicks that item with its view; a name not
		// present fails the test.
		for (int i = 0; i < g.getAdapter().getCount(); i++)
			if (((File) g.getAdapter().getItem(i)).getName().equals(nazwa))
			{
				g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
				return;
			}
		throw new AssertionError("no file " + nazwa);
	}

	/** The texts the map view draws. */
	static String napisyMapy()
	{
		// The map view is drawn into a bitmap of its own size. ShadowCanvas keeps every drawText
		// call, and the texts are joined one per line.
		Canvas c = new Canvas(Bitmap.createBitmap(SWP.imgJmbMaps.getWidth(), SWP.imgJmbMaps.getHeight(), Bitmap.Config.ARGB_8888));
		SWP.imgJmbMaps.draw(c);
		ShadowCanvas s = shadowOf(c);
		StringBuilder t = new StringBuilder();
		for (int i = 0; i < s.getTextHistoryCount(); i++)
			t.append(s.getDrawnTextEvent(i).text).append('\n');
		return t.toString();
	}

	@Test
	public void zmianaMapyOsm() throws IOException
	{
		SWP swp = Aplikacja.start();
		File katalog = new File(SwpNative.PodajMapPath());
		mapa(new File(katalog, "mazowsze.map"));
		// An empty file with the .map extension, which the picker must reject.
		new FileOutputStream(new File(katalog, "zla.map")).close();

		Activity picker = ekran(swp, "Zmień mapę OpenStreetMap");
		Intent zadanie = picker.getIntent();
		// Picking the empty file keeps the picker open and raises a dialog whose message begins
		// with the file's name.
		wybierz(picker, "zla.map");
		assertFalse(picker.isFinishing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("zla.map"));
		wybierz(picker, "mazowsze.map");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result goes back to SWP with the original request intent, as the system
		// would deliver it on return.
		shadowOf(swp).receiveResult(zadanie, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		String sciezka = new File(katalog, "mazowsze.map").getAbsolutePath();
		assertEquals(sciezka, SWP.preferencesOsm.getString("PREF_OsmMapPath", ""));
		assertEquals("mazowsze.map", SwpNative.PodajOsmFilename());
		// After the switch, the map's attribution text names the new file.
		assertTrue(napisyMapy().contains("©OpenStreetMap mazowsze.map"));
	}

	@Test
	public void sprawdzanieObracanieZamykanieListy()
	{
		SWP swp = Aplikacja.start();
		PreferenceActivity u = ustawienia(swp);
		// The availability check starts checked; one tap clears both the stored preference and
		// SWP's static copy.
		assertTrue(zaznaczony(u, "Sprawdzaj dostępność"));
		stuknij(u, "Sprawdzaj dostępność");
		assertFalse(SWP.preferencesOsm.getBoolean("PREF_sprawdzajPolandMap", true));
		assertFalse(SWP.PREF_sprawdzajPolandMap);

		assertTrue(zaznaczony(u, "Obracaj ekran"));
		stuknij(u, "Obracaj ekran");
		assertFalse(SWP.preferencesSwp.getBoolean("PREF_bObracaj", true));
		// Unchecking rotation locks portrait; checking it again hands orientation back to the
		// sensor.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, swp.getRequestedOrientation());
		stuknij(u, "Obracaj ekran");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, swp.getRequestedOrientation());

		stuknij(u, "Zamykaj listę po centrowaniu");
		assertTrue(SwpNative.StanZamykajLautPoCtr(false, false));
		// The option reaches the engine and shows checked again when Settings is reopened.
		assertTrue(zaznaczony(ustawienia(swp), "Zamykaj listę po centrowaniu"));
	}

	@Test
	public void googleMapsBezLicencji()
	{
		SWP swp = Aplikacja.start();
		PreferenceActivity u = ustawienia(swp);
		// Without a licence the tap shows a toast and an alert, keeps Settings open and starts no
		// activity.
		stuknij(u, "Pokaż Google Maps");
		assertEquals("Brak ważnej licencji SWP", ShadowToast.getTextOfLatestToast());
		assertEquals("Nie można uruchomić GoogleMaps\nBrak ważnej licencji SWP",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(u.isFinishing());
		assertNull(shadowOf(swp).getNextStartedActivity());
	}

	@Test
	public void rozmiaryElementowEkranu()
	{
		SWP swp = Aplikacja.start();
		// The toolbar height before any enlarging, to compare with the height after.
		int pasek = SWP.imgSwpToolbar.getLayoutParams().height;
		PreferenceActivity p = ekran(swp, "Rozmiar elementów ekranu");
		String[][] opcje = { { "Powiększ pasek przycisków", "PREF_powiekszajToolbar" },
				{ "Powiększ pasek GPS", "PREF_powiekszajToolbarGPS" }, { "Powiększ prędkość GPS", "PREF_powiekszajSpeedGPS" },
				{ "Powiększ panel archiwum", "PREF_powiekszajPanelLogview" },
				{ "Powiększ tabliczki na mapie", "PREF_powiekszajTabliczki" },
				{ "Powiększ obiekty na mapie", "PREF_powiekszajObiekty" },
				{ "Powiększ punkty archiwum na mapie", "PREF_powiekszajKropkiLog" } };
		for (String[] o : opcje)
		{
			stuknij(p, o[0]);
			assertTrue(o[1], SWP.preferencesSwp.getBoolean(o[1], false));
		}
		// The toolbar grows by half in integer pixels: 100 would become 150, and 101 would become
		// 151.
		assertEquals(pasek * 3 / 2, SWP.imgSwpToolbar.getLayoutParams().height);

		stuknij(p, "Poszerz listę obiektów");
		assertTrue(SWP.preferencesSwp.getBoolean("PREF_poszerzajListe", false));
		// Widening and narrowing exclude each other: ticking one clears the other's preference and
		// its checkbox.
		stuknij(p, "Zwęż listę obiektów");
		assertTrue(SWP.preferencesSwp.getBoolean("PREF_zwezajListe", false));
		assertFalse(SWP.preferencesSwp.getBoolean("PREF_poszerzajListe", true));
		assertFalse(zaznaczony(p, "Poszerz listę obiektów"));
		stuknij(p, "Poszerz listę obiektów");
		assertFalse(SWP.preferencesSwp.getBoolean("PREF_zwezajListe", true));
		assertFalse(zaznaczony(p, "Zwęż listę obiektów"));
	}

	/**
	 * Titles of the layer checkboxes on the map settings screen; each starts off, since one tap
	 * must turn every one on.
	 */
	static final String[] WARSTWY = { "Wyświetlaj Mapę wektorową", "Rysuj POI", "Dane BTS", "Bkg automatyczny",
			"Bkg 1:10.000", "Bkg 1:50.000", "Bkg 1:200.000", "Bkg 1:10.000 #2" };

	@Test
	public void warstwyMapy()
	{
		SWP swp = Aplikacja.start();
		PreferenceActivity m = ekran(swp, "Ustawienia mapy");
		for (String w : WARSTWY)
			stuknij(m, w);
		// The summary follows the checkbox state.
		assertEquals("aktualnie: Tak", Aplikacja.pref(m, "Wyświetlaj Mapę wektorową").getSummary().toString());
		assertTrue(SwpNative.StanVector(false, false) && SwpNative.StanPOI(false, false) && SwpNative.StanBTS(false, false)
				&& SwpNative.StanAutomatRaster(false, false) && SwpNative.StanBkg10(false, false)
				&& SwpNative.StanBkg50(false, false) && SwpNative.StanBkg200(false, false)
				&& SwpNative.StanBkg102(false, false));
		// On the reopened screen every layer reads checked, showing the state the taps left.
		m = ekran(swp, "Ustawienia mapy");
		for (String w : WARSTWY)
			assertTrue(w, zaznaczony(m, w));
		// A further tap turns the layer off in the engine as well.
		stuknij(m, "Bkg 1:50.000");
		assertFalse(SwpNative.StanBkg50(false, false));
	}

	@Test
	public void infoOObiektach()
	{
		SWP swp = Aplikacja.start();
		PreferenceActivity l = ekran(swp, "Info o obiektach na mapie");
		String[] przelaczniki = { "Panel info pod listą", "Rozszerzone info obiektu", "Info TMX GPS-GSM",
				"Na mapie tylko obiekty z listy", "Sortuj listę wg ID" };
		for (String p : przelaczniki)
			stuknij(l, p);
		assertTrue(SwpNative.StanInfoNaLiscie(false, false) && SwpNative.StanRozszerzoneInfo(false, false)
				&& SwpNative.StanTMGPSInfo(false, false) && SwpNative.StanLautTylkoZlisty(false, false)
				&& SwpNative.SortujListePoID(false, false));

		EditTextPreference milczace = (EditTextPreference) Aplikacja.pref(l, "Usuwaj obiekty milczące (h)");
		stuknij(l, "Usuwaj obiekty milczące (h)");
		// Typing 12 and confirming passes the text to the engine and puts the hours into the
		// summary.
		milczace.getEditText().setText("12");
		Aplikacja.przycisk(BUTTON_POSITIVE);
		assertEquals("12", SwpNative.tekstMilczace(null));
		assertEquals("Milczące usuwane po: 12h", milczace.getSummary().toString());

		l = ekran(swp, "Info o obiektach na mapie");
		for (String p : przelaczniki)
			assertTrue(p, zaznaczony(l, p));
		// The reopened screen shows the same value in another form, after "aktualnie:".
		assertEquals("aktualnie: 12h", Aplikacja.pref(l, "Usuwaj obiekty milczące (h)").getSummary().toString());
	}
}
