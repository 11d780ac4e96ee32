/*
 * A Robolectric test of the archive panel: an upward swipe on the toolbar shows it, the knob is
 * dragged, the step and mode buttons are tapped by their rectangles, and a downward swipe hides
 * it. It uses the ListyTest.postoje fixture and its lat field: five points 18000 apart in lat, so
 * each centre check is lat plus a point index times 18000. srodekPo draws a frame before reading
 * the centre, because centring is applied at drawing; ListyTest uses it for the same reason.
 */
package android.swp;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The archive panel above the toolbar: shown by a swipe, its knob, steps and buttons (JOBS 11). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelLVTest
{
	/** A quick vertical swipe over v from y1 to y2. */
	static void przeciagnij(View v, int x, int y1, int y2)
	{
		// The events share one down time and are 40 ms apart, at the start, midpoint and end of y,
		// so they form one quick gesture; each event is recycled after dispatch.
		long t = SystemClock.uptimeMillis();
		int[] ys = { y1, (y1 + y2) / 2, y2 };
		int[] akcje = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++)
		{
			MotionEvent e = MotionEvent.obtain(t, t + 40 * i, akcje[i], x, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		Aplikacja.czekaj(0.3);
	}

	static void dotknij(Rect r)
	{
		// A tap is a down and an up at the rectangle's centre with no wait between them, sent to
		// the panel view.
		StartTest.dotknij(SWP.imgPanelLV, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		StartTest.dotknij(SWP.imgPanelLV, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
	}

	/** The map as the next frame centres it. */
	static long srodekPo(SWP swp)
	{
		// The centre is read only after a frame is drawn, since centring requested by a touch
		// takes effect when the map draws.
		Aplikacja.rysuj(swp);
		return (long) SwpNative.nativeNeedMapData(5);
	}

	@Test
	public void panelPoPrzesunieciuGalkaKrokiIPrzyciski()
	{
		SWP swp = Aplikacja.start();
		ListyTest.postoje();
		// as read when the archive settings first load
		DlgLogViewSetup.stanKL = SwpNative.PodajStanLVKropkiLinie(false);
		long lat = ListyTest.lat;
		View pasek = SWP.imgSwpToolbar, panel = SWP.imgPanelLV;

		// An upward swipe of 395 px starting 5 px above the toolbar's bottom edge; the panel must
		// then sit directly on the toolbar, at its fixed height.
		przeciagnij(pasek, pasek.getWidth() / 2, pasek.getHeight() - 5, pasek.getHeight() - 400);
		assertTrue(SwpNative.StanPanelLV(false, false));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(APanelLV.getPanelHeight(), panel.getHeight());
		assertEquals(pasek.getTop(), panel.getBottom());
		Aplikacja.rysuj(swp);

		// the knob taken to the slider's end: the last point, where the map centres
		Rect galka = new Rect(AJmbMapView.rcKnob);
		StartTest.dotknij(panel, MotionEvent.ACTION_DOWN, galka.centerX(), galka.centerY());
		assertTrue(APanelLV.bInKnobs);
		// The move overshoots the track by 50 px; the knob stops at rTrack.right and the index at
		// 4, the last of five points.
		StartTest.dotknij(panel, MotionEvent.ACTION_MOVE, APanelLV.rTrack.right + 50, galka.centerY());
		StartTest.dotknij(panel, MotionEvent.ACTION_UP, APanelLV.rTrack.right + 50, galka.centerY());
		assertEquals(4, SwpNative.LOGenumPodajDane(4));
		assertEquals(lat + 4 * 18000, srodekPo(swp));
		assertEquals(APanelLV.rTrack.right, AJmbMapView.rcKnob.centerX());

		dotknij(AJmbMapView.rImg_Lv_StepLeft);
		assertEquals(lat + 3 * 18000, srodekPo(swp));
		dotknij(AJmbMapView.rImg_Lv_Caly);
		assertTrue(SwpNative.PodajStanLVBtnCALY());
		// Caly centres on lat + 2*18000, the middle of indices 0..4; Lupa returns to point 3 and
		// its state is off again after 1.5 s.
		assertEquals(lat + 2 * 18000, srodekPo(swp));
		dotknij(AJmbMapView.rImg_Lv_Lupa);
		assertEquals(lat + 3 * 18000, srodekPo(swp));
		Aplikacja.czekaj(1.5);
		assertFalse(SwpNative.PodajStanLVBtnLUPA());

		dotknij(AJmbMapView.rImg_Lv_Sesja);
		dotknij(AJmbMapView.rImg_Lv_Postoje);
		dotknij(AJmbMapView.rImg_Lv_Lacz);
		assertTrue(SwpNative.PodajStanLVSesja(false, false));
		assertTrue(SwpNative.PodajStanLVPostoje(false, false));
		// After the three toggles the dots-and-lines state reads 3, and the archive settings
		// screen shows "Łącz liniami" ticked.
		assertEquals(3, SwpNative.PodajStanLVKropkiLinie(false));
		assertTrue("the archive settings show the lines on",
				UstawieniaTest.zaznaczony(SerwerSmsTest.otworz(swp, "Archiwum (LogView)"), "Łącz liniami"));

		// Swiping down from y 5 to y 400 at x 1 over the panel hides it as INVISIBLE, not GONE.
		przeciagnij(panel, 1, 5, 400);
		assertFalse(SwpNative.StanPanelLV(false, false));
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}
}
