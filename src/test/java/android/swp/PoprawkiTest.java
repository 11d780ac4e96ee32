/*
 * Separate Robolectric tests, each starting the app itself. They cover a tap on a rotated map,
 * dialog timers that must stop once their activities are destroyed, highlighting in the address
 * list, choosing the only stop in the stops dialog, and region names from map file names.
 */
package android.swp;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plain slips mended in place (issue 8): each test failed before its mend. */
@RunWith(RobolectricTestRunner.class)
public class PoprawkiTest
{
	@Test
	public void dotykNaObroconejMapieTrafiaWObroconyPunkt()
	{
		SWP swp = Aplikacja.start();
		Aplikacja.obroc(swp, 90);
		assertEquals(90, AJmbMapView.mapHeader);

		// The centre is read before the tap, so the move the tap causes can be compared with it.
		double lon = SwpNative.nativeNeedMapData(6), lat = SwpNative.nativeNeedMapData(5);
		int cx = SWP.imgJmbMaps.getWidth() / 2, cy = SWP.imgJmbMaps.getHeight() / 2;
		StartTest.dotknij(SWP.imgJmbMaps, MotionEvent.ACTION_DOWN, cx + 100, cy);
		StartTest.dotknij(SWP.imgJmbMaps, MotionEvent.ACTION_UP, cx + 100, cy);
		// Turned by 90 degrees, a point right of the centre lies below it: same longitude.
		assertEquals(lon, SwpNative.nativeNeedMapData(6), 2 * 9e-6 * 64 * 3.6e6);
		assertTrue(SwpNative.nativeNeedMapData(5) < lat);
	}

	@Test
	public void zegaryOkienKoncząSięZNimi()
	{
		Aplikacja.start();
		// One archive record and one stop are added first, so each of the three dialogs has data
		// while its timer runs.
		ShadowSwpNative.archiwum.add(new ShadowSwpNative.Rekord());
		ShadowSwpNative.postoje.add(new ShadowSwpNative.Rekord());
		ActivityController<DlgGetLog> log = Robolectric.buildActivity(DlgGetLog.class).setup();
		ActivityController<DlgGetLogPLOK> plok = Robolectric.buildActivity(DlgGetLogPLOK.class).setup();
		ActivityController<DlgImmo> immo = Robolectric.buildActivity(DlgImmo.class).setup();
		Aplikacja.czekaj(0.5);
		assertTrue(SwpNative.StanPanelLV(false, false));
		log.pause().stop().destroy();
		plok.pause().stop().destroy();
		immo.pause().stop().destroy();

		// Once the activities are destroyed, the panel state and the list mode are reset, then
		// left alone for 1 s. Unchanged values and an unchanged DlgImmo.ttick show that no
		// destroyed dialog's timer set them again.
		SwpNative.StanPanelLV(true, false);
		SwpNative.TrybListaAut(0, true);
		long tick = DlgImmo.ttick;
		Aplikacja.czekaj(1);
		assertFalse(SwpNative.StanPanelLV(false, false));
		assertEquals(0, SwpNative.TrybListaAut(0, false));
		assertEquals(tick, DlgImmo.ttick);
	}

	@Test
	public void adresyCodgikPodswietlaWybranyNumer()
	{
		Aplikacja.start();
		ShadowSwpNative.codgik = true;
		ShadowSwpNative.adresyPrg.dodaj("1");
		ShadowSwpNative.adresyPrg.dodaj("2");
		ShadowSwpNative.adresy.dodaj("7");
		DlgFindAdr d = Robolectric.buildActivity(DlgFindAdr.class).setup().get();
		ListView lista = d.findViewById(R.id.list);
		shadowOf(lista).performItemClick(1);
		Aplikacja.czekaj(0.1);
		// The list is measured and laid out by hand at 1000 by 1000, so its row children exist for
		// getChildAt.
		lista.measure(1000, 1000);
		lista.layout(0, 0, 1000, 1000);
		// The tapped row 1 must be drawn in 0xFFFFD000 and the other row in white.
		assertEquals(0xFFFFD000, ((TextView) lista.getChildAt(1)).getCurrentTextColor());
		assertEquals(0xFFFFFFFF, ((TextView) lista.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void pierwszyPostojDaSieWybrac()
	{
		Aplikacja.start();
		// With only one record, index 0 is the only choice; OK must accept it and centre the map
		// on its D1 value, within 1.
		ShadowSwpNative.listaLV.add(new ShadowSwpNative.Rekord().put("T1", "Postój 1").put("D1", 180000000L).put("D2", 75600000L));
		DlgListaStand d = Robolectric.buildActivity(DlgListaStand.class).setup().get();
		shadowOf((ListView) d.findViewById(R.id.list)).performItemClick(0);
		d.findViewById(R.id.ok).performClick();
		assertTrue(d.isFinishing());
		assertEquals(180000000L, SwpNative.nativeNeedMapData(5), 1);
	}

	@Test
	public void nazwyMapRegionow()
	{
		// With the flag set to true, a region file name comes back as a prefix letter, a colon and
		// the name the test expects.
		assertEquals("F: Poitou-Charantes", FilePickerIconAdapter.ChangeMapFilenames("poitou-charentes.map", true));
		assertEquals("D: Badenia-Wirtembergia", FilePickerIconAdapter.ChangeMapFilenames("baden-wuerttemberg.map", true));
		assertEquals("D: Nadrenia-Północna Westfalia", FilePickerIconAdapter.ChangeMapFilenames("nordrhein-westfalen.map", true));
	}
}
