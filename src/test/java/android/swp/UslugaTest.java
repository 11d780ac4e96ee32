/*
 * The service test runs in real time: Thread.sleep gives the service's timer time to log, and
 * wpisy gathers its lines from ShadowLog by tag. The colour test adds MyPreference instances to
 * the Settings screen that UstawieniaTest opens and drives the internal picker dialog.
 */
package android.swp;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyService, started once by SWP, logs its running time every 5 s and stops on destroy; a colour
 * preference keeps the colour picked (JOB 15).
 */
@RunWith(RobolectricTestRunner.class)
public class UslugaTest
{
	static List<String> wpisy()
	{
		List<String> w = new ArrayList<>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SWP Service"))
			w.add(l.msg);
		return w;
	}

	@Test
	public void uslugaStartujeRazILiczyCzasDoZatrzymania() throws InterruptedException
	{
		SWP swp = Aplikacja.start();
		// SWP's start queues exactly one service intent, naming MyService; a second SWP's onCreate
		// queues none.
		Intent start = shadowOf(swp).getNextStartedService();
		assertEquals(MyService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildActivity(SWP.class).create();
		assertNull("a second onCreate starts it no more", shadowOf(swp).getNextStartedService());

		// cnt is reset so the logged time counts from zero; two start commands must still log a
		// single create.
		MyService.cnt = 0;
		ServiceController<MyService> usluga = Robolectric.buildService(MyService.class, start).create().startCommand(0, 1).startCommand(0, 2);
		// 5.5 s of real sleep allows one 5 s line before destroy, and 5 s more after destroy shows
		// that no further line appears.
		Thread.sleep(5500);
		usluga.destroy();
		Thread.sleep(5000);
		assertEquals("[MyService create, t: 0h 0m 5s, MyService destroy]", wpisy().toString());
	}

	@Test
	public void kolorZPreferencjiZostajePoOdtworzeniu()
	{
		PreferenceActivity u = UstawieniaTest.ustawienia(Aplikacja.start());
		MyPreference p = new MyPreference(u);
		p.setKey("kolorTestu");
		u.getPreferenceScreen().addPreference(p);
		p.onSetInternalPicker(true);
		Aplikacja.dotknij(u, p);
		((SeekBar) ShadowAlertDialog.getLatestDialog().findViewById(R.id.red)).setProgress(0);
		// With red set to 0, the colour reads 0xFF00FFFF: alpha, green and blue full, red empty.
		Aplikacja.przycisk(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xFF00FFFF, p.getColor());
		// the same preference made anew starts from the colour picked
		MyPreference q = new MyPreference(u);
		// A new preference under the same key reads the colour the first one stored.
		q.setKey("kolorTestu");
		u.getPreferenceScreen().addPreference(q);
		assertEquals(0xFF00FFFF, q.getColor());
	}
}
