/*
 * One Robolectric test opens each entry of the Information screen from SWP's menu and checks the
 * alert it shows. It first sets an operator and a cell on the shadow telephony services, so the
 * GSM box has values to show.
 */
package android.swp;

import android.os.Build;
import android.preference.PreferenceActivity;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Information: about, device, data paths, screen, GSM (JOBS 8). */
@RunWith(RobolectricTestRunner.class)
public class InformacjeTest
{
	/** Picks an entry of Information and gives the title and text of the box it shows. */
	static String[] okno(SWP swp, String wpis)
	{
		Aplikacja.menu(swp, "Informacje");
		PreferenceActivity i = Aplikacja.nastepna(swp);
		UstawieniaTest.stuknij(i, wpis);
		// The Information screen must finish once the entry has opened its box.
		assertTrue(i.isFinishing());
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return new String[] { d.getTitle().toString(), d.getMessage().toString() };
	}

	@Test
	public void okienkaZWartosciamiUruchomienia()
	{
		SWP swp = Aplikacja.start();
		TelephonyManager tm = swp.getSystemService(TelephonyManager.class);
		ServiceState s = new ServiceState();
		s.setOperatorName("Orange Polska", "Orange", "26003");
		// The operator name and the code 26003 make the first line of the GSM box.
		shadowOf(tm).setServiceState(s);
		GpsBtsTest.komorka(swp, 1234, 0xABCD);

		String[] o = okno(swp, "SWP (o programie)");
		assertEquals("SWP " + SwpNative.chSWPBUILD(), o[0]);
		assertTrue(o[1].startsWith("System Wizualizacji i Pozycjonowania"));

		o = okno(swp, "Urządzenie");
		assertTrue(o[1], o[1].startsWith(Build.BRAND + "  " + Build.MODEL + "\nSystem: " + Build.VERSION.RELEASE));
		assertTrue(o[1], o[1].contains("\nIMEI: " + SwpNative.chIMEI1()));

		o = okno(swp, "Ścieżki danych");
		assertTrue(o[1], o[1].contains(new File(SwpNative.PodajAppDataPath()).getName()));

		o = okno(swp, "Ekran");
		assertTrue(o[1], o[1].contains("1233 x 2673\nDPI: 480"));

		o = okno(swp, "GSM");
		assertEquals("Sieć komórkowa", o[0]);
		// LAC 1234 and CID 43981 appear in hex, then in decimal grouped by thousands with a dot:
		// 04D2, 01.234 and ABCD, 43.981.
		assertTrue(o[1], o[1].startsWith("GSM : Orange Polska (26003)\nLAC: 04D2, 01.234\nCID: ABCD, 43.981\nCSQ: "));
	}
}
