/*
 * Robolectric tests go through the GPS - BTS preference screen, opened from SWP's menu, and its
 * sub-screens. They check each effect in three places: the engine flags read back through
 * SwpNative, SWP's static fields and the values stored in SWP.preferencesSwp. Location and cell
 * changes are fed through the shadow LocationManager and TelephonyManager by pozycja() and
 * komorka(), each followed by a short wait so SWP can take them in. SWP itself starts the
 * sub-screens, so ekran() checks the intent SWP sent and builds the screen from it; a test that
 * must see the screen's destroy step keeps the controller.
 */
package android.swp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;


import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GPS - BTS: GPS settings, current BTS, LAC:CID hex, BTS log, operators, buffers (JOBS 4, 5). */
@RunWith(RobolectricTestRunner.class)
public class GpsBtsTest
{
	/**
	 * Opens GPS - BTS from SWP's main menu and returns the preference activity that it started.
	 */
	static PreferenceActivity gpsBts(SWP swp)
	{
		Aplikacja.menu(swp, "GPS - BTS");
		return Aplikacja.nastepna(swp);
	}

	/** Opens an entry of GPS - BTS that starts its screen from SWP; its controller closes it. */
	static <T extends Activity> ActivityController<T> ekran(SWP swp, Class<T> klasa, String wpis)
	{
		// The GPS - BTS screen must finish on the tap, and the next activity SWP started must be
		// the class asked for; the screen is then built from that very intent.
		PreferenceActivity g = gpsBts(swp);
		UstawieniaTest.stuknij(g, wpis);
		assertTrue(g.isFinishing());
		Intent i = shadowOf(swp).getNextStartedActivity();
		assertEquals(klasa.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(klasa, i).setup();
	}

	static LocationManager lm(SWP swp)
	{
		return (LocationManager) swp.getSystemService(Context.LOCATION_SERVICE);
	}

	/** A GPS fix from the location manager, at Warka. */
	static void pozycja(SWP swp)
	{
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(51.78);
		l.setLongitude(21.19);
		// Wall time and elapsed real time of now make the fix a current one.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm(swp)).simulateLocation(l);
		Aplikacja.czekaj(0.1);
	}

	static void komorka(SWP swp, int lac, int cid)
	{
		GsmCellLocation c = new GsmCellLocation();
		c.setLacAndCid(lac, cid);
		// The cell is set on the shadow TelephonyManager; LAC 1234 is 0x04D2 and CID 0xABCD is
		// 43981, the forms later checks look for.
		shadowOf(swp.getSystemService(TelephonyManager.class)).setCellLocation(c);
		Aplikacja.czekaj(0.1);
	}

	@Test
	public void ustawieniaGps()
	{
		SWP swp = Aplikacja.start();
		ActivityController<DlgSubmenuGpsSetup> k = ekran(swp, DlgSubmenuGpsSetup.class, "Ustawienia GPS");
		DlgSubmenuGpsSetup s = k.get();

		UstawieniaTest.stuknij(s, "Odbieraj GPS");
		Aplikacja.czekaj(0.2);
		// "Odbieraj GPS" registers SWP itself as the location listener.
		assertTrue(shadowOf(lm(swp)).getLocationUpdateListeners().contains(swp));
		// The entry is fetched, not tapped; GPS is still on, so the fix below leaves one point in
		// the engine log.
		Aplikacja.pref(s, "Wyłącz GPS");
		pozycja(swp);
		assertEquals(1, SwpNative.PodajGPScLog());

		for (String p : new String[] { "Pasek przycisków na stałe", "Obracaj mapę do azymutu", "Rysuj ślad",
				"Przekazuj GPS do serwera" })
			UstawieniaTest.stuknij(s, p);
		// The (false, false) calls read the engine flags back; all four must now be on.
		assertTrue(SwpNative.GPSToolbar(false, false) && SwpNative.GPSObracajMape(false, false)
				&& SwpNative.RysujSladGPS(false, false) && SwpNative.PrzekazujGPSdoSerwera(false, false));

		UstawieniaTest.stuknij(s, "Skasuj ślad GPS");
		// Here the negative button is the one that confirms the deletion, and the log is empty
		// afterwards.
		AlertDialog d = Aplikacja.przycisk(BUTTON_NEGATIVE);
		assertEquals("Skasować cały zapis?", shadowOf(d).getMessage().toString());
		assertEquals(0, SwpNative.PodajGPScLog());

		UstawieniaTest.stuknij(s, "Kolor punktów");
		Dialog kolor = ShadowDialog.getLatestDialog();
		assertTrue(kolor instanceof DlgColorPicker);
		View widok = ((ViewGroup) kolor.findViewById(android.R.id.content)).getChildAt(0);
		// Picker geometry is in scaled pixels: with factor 1 the view is 316 by 426 and h is 50,
		// so the first tap lands at (158, 25) in the top strip and the second at (237, 391) on the
		// button that closes the dialog.
		int cx = (int) (316 * SWP.factor), cy = (int) (426 * SWP.factor), h = (int) (50 * SWP.factor);
		StartTest.dotknij(widok, MotionEvent.ACTION_DOWN, cx / 2, h / 2);
		StartTest.dotknij(widok, MotionEvent.ACTION_DOWN, cx * 3 / 4, cy - 10 - h / 2);
		assertFalse(kolor.isShowing());
		// The picked colour reaches SWP's static field as soon as the dialog closes.
		assertEquals(0xFF00FCFF, SWP.PREF_GpsDotsColor);
		// the white field, then OK
		UstawieniaTest.stuknij(s, "Kolor punktów");
		widok = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// With factor 1 this tap lands at (79, 331).
		StartTest.dotknij(widok, MotionEvent.ACTION_DOWN, cx / 4, cy - 20 - 3 * h / 2);
		StartTest.dotknij(widok, MotionEvent.ACTION_DOWN, cx * 3 / 4, cy - 10 - h / 2);
		UstawieniaTest.stuknij(s, "Wyłącz GPS");
		Aplikacja.czekaj(0.2);
		assertFalse(shadowOf(lm(swp)).getLocationUpdateListeners().contains(swp));
		assertFalse(SwpNative.GPSwlaczony());
		// The stored white is checked only after the settings screen has gone through pause, stop
		// and destroy.
		k.pause().stop().destroy();
		assertEquals(0xFFFFFFFF, SWP.preferencesSwp.getInt("PREF_GpsDotsColor", 0));
	}

	@Test
	public void aktualnyBtsIHex()
	{
		SWP swp = Aplikacja.start();
		komorka(swp, 1234, 0xABCD);
		// Decimal form: LAC padded to five digits, 01234, then CID 43981.
		assertTrue(UstawieniaTest.napisyMapy().contains("01234 : 43981"));
		PreferenceActivity g = gpsBts(swp);
		UstawieniaTest.stuknij(g, "LAC:CID hex");
		assertTrue(SWP.preferencesSwp.getBoolean("PREF_LacCidHex", false));
		// In hex mode 1234 shows as 04D2 and 43981 as ABCD.
		assertTrue(UstawieniaTest.napisyMapy().contains("04D2 : ABCD--"));
		UstawieniaTest.stuknij(g, "Rysuj aktualny BTS i CSQ");
		// The fallback true makes this pass only if false was actually stored.
		assertFalse(SWP.preferencesSwp.getBoolean("PREF_bDrawBTS", true));
		assertFalse(UstawieniaTest.napisyMapy().contains("04D2"));
	}

	@Test
	public void logBtsZapisCsvIKasowanie() throws IOException
	{
		SWP swp = Aplikacja.start();
		// FlipFlopGPS and then a fix give the log a position to record together with the cell set
		// below.
		SWP.FlipFlopGPS();
		Aplikacja.czekaj(0.2);
		pozycja(swp);
		PreferenceActivity b = ekran(swp, DlgBtsSetup.class, "Ustawienia log. BTS").get();
		for (String p : new String[] { "Zapisuj ślad", "Słupki dBm", "Tabliczki CID", "Tabliczki LAC", "LAC:CID HEX" })
			UstawieniaTest.stuknij(b, p);
		assertTrue(SwpNative.GPSBTSstanWrite(false, false) && SwpNative.GPSBTSstanDbm(false, false)
				&& SwpNative.GPSBTSstanCid(false, false) && SwpNative.GPSBTSstanLac(false, false));
		// The LAC:CID HEX entry of the log screen sets the same preference as the entry in GPS -
		// BTS.
		assertTrue(SWP.preferencesSwp.getBoolean("PREF_LacCidHex", false));
		komorka(swp, 1234, 0xABCD);

		UstawieniaTest.stuknij(b, "Zapisz do CSV");
		AlertDialog z = ShadowAlertDialog.getLatestAlertDialog();
		z.getButton(BUTTON_POSITIVE).performClick();
		// An empty name is refused with a toast, and the dialog stays open for another try.
		assertEquals("Brak nazwy pliku!", ShadowToast.getTextOfLatestToast());
		assertTrue(z.isShowing());
		((EditText) shadowOf(z).getView()).setText("trasa");
		z.getButton(BUTTON_POSITIVE).performClick();
		assertFalse(z.isShowing());
		File csv = new File(SwpNative.PodajAppDataPath(), "trasa.csv");
		// The CSV holds the cell in decimal even with hex display on, LAC 1234 and CID 43981,
		// between semicolons.
		assertTrue(new String(Files.readAllBytes(csv.toPath())).contains(";1234;43981;"));

		UstawieniaTest.stuknij(b, "Skasuj ślad");
		Aplikacja.przycisk(BUTTON_NEGATIVE);
		assertTrue(b.isFinishing());
		// After the trail is deleted, a save writes an empty file.
		SwpNative.GPSBTSsaveCSV("po");
		assertEquals(0, new File(SwpNative.PodajAppDataPath(), "po.csv").length());
	}

	@Test
	public void operatorzyIBufory()
	{
		SWP swp = Aplikacja.start();
		PreferenceActivity g = gpsBts(swp);
		UstawieniaTest.stuknij(g, "Zaznacz/odznacz wszystkie");
		UstawieniaTest.stuknij(g, "Zaznacz/odznacz wszystkie");
		// Two taps on the toggle leave all five operators off; the key takes the second character
		// of the label, so "02 T-Mobile" maps to PREF_bts2Pref.
		for (String o : new String[] { "00 nieznane", "01 Plus", "02 T-Mobile", "03 Orange", "06 Play" })
		{
			assertFalse(o, UstawieniaTest.zaznaczony(g, "Rysuj log BTS " + o));
			// The fallback true means the key must hold a stored false.
			assertFalse(o, SWP.preferencesSwp.getBoolean("PREF_bts" + o.charAt(1) + "Pref", true));
		}
		UstawieniaTest.stuknij(g, "Rysuj log BTS 02 T-Mobile");
		assertTrue(SWP.PREF_bts2Pref && SWP.preferencesSwp.getBoolean("PREF_bts2Pref", false));
		assertFalse(SWP.PREF_bts3Pref || SWP.preferencesSwp.getBoolean("PREF_bts3Pref", true));
		// A freshly opened GPS - BTS screen reads the stored value back, so the box shows checked.
		assertTrue(UstawieniaTest.zaznaczony(gpsBts(swp), "Rysuj log BTS 02 T-Mobile"));

		UstawieniaTest.stuknij(g, "Bufory log BTS");
		assertTrue(g.isFinishing());
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Bufory GPS-BTS", d.getTitle().toString());
		assertTrue(d.getMessage().toString().startsWith("00 w: 0.000, c: 0.000, s: 0.000\n01 w:"));
	}
}
