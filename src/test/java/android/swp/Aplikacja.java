package android.swp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.ShadowSwpNative;
import stubs.SmsInbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leads a test through the program as a user reaches it: SWP started as Android starts it, its
 * menu, the screens it opens. The app's statics outlive a test in one run, so the start puts
 * back those that the first start relies on.
 */
final class Aplikacja
{
	static SmsInbox skrzynka;

	/** Starts SWP on a fresh engine stand-in, the SMS inbox registered holding the rows given. */
	static SWP start(ContentValues... sms)
	{
		ShadowSwpNative.reset();
		SWP.cCreate = 0;
		SWP.btick = 0;
		SWP.tRun = 0;
		SWP.bReadInbox = true;
		SwpView.bBanner = true;
		SwpUI.bSWPmustClose = false;
		SwpMenu.menuToOpen = 100;
		skrzynka = Robolectric.setupContentProvider(SmsInbox.class, "sms");
		for (ContentValues w : sms)
			skrzynka.insert(Uri.parse("content://sms/inbox"), w);
		SWP swp = Robolectric.buildActivity(SWP.class).setup().get();
		czekaj(8);
		// the banner counts 72 timer ticks, which take longer than 7.2 s when frames delay them
		for (int i = 0; i < 10 && SwpView.bBanner; i++)
			czekaj(0.5);
		rysuj(swp);
		return swp;
	}

	/** Turns the map to the GPS heading given, as a fix with that bearing does, and draws it. */
	static void obroc(SWP swp, float kurs)
	{
		SwpNative.GPSObracajMape(true, true);
		SWP.FlipFlopGPS();
		Location l = new Location("gps");
		l.setBearing(kurs);
		swp.onLocationChanged(l);
		rysuj(swp);
	}

	/** Draws the activity's window once, as the screen would show it. */
	static Bitmap rysuj(Activity a)
	{
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static void czekaj(double sekundy)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (sekundy * 1000)));
	}

	/** The text of a TextView of the activity's window or of a view. */
	static String tekst(Activity a, int id)
	{
		return tekst(a.getWindow().getDecorView(), id);
	}

	static String tekst(View v, int id)
	{
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	/** Presses a button of the dialog shown last and lets its click arrive. */
	static AlertDialog przycisk(int ktory)
	{
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		d.getButton(ktory).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	/** Picks an entry of the activity's options menu by its title. */
	static void menu(Activity a, String tytul)
	{
		a.openOptionsMenu();
		Menu m = shadowOf(a).getOptionsMenu();
		for (int i = 0; i < m.size(); i++)
		{
			MenuItem item = m.getItem(i);
			if (tytul.contentEquals(item.getTitle()))
			{
				a.onOptionsItemSelected(item);
				return;
			}
		}
		throw new AssertionError("no menu entry " + tytul);
	}

	/** Builds the activity that a started last, as Android would start it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T nastepna(Activity a)
	{
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		try
		{
			Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
			return Robolectric.buildActivity(c, i).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Picks the entry of a menu screen by its title, as a tap on it would. */
	static Preference pref(PreferenceActivity a, String tytul)
	{
		Preference p = znajdz(a.getPreferenceScreen(), tytul);
		assertNotNull("no entry " + tytul, p);
		return p;
	}

	static void kliknij(PreferenceActivity a, String tytul)
	{
		Preference p = pref(a, tytul);
		if (p.getOnPreferenceClickListener() != null)
			p.getOnPreferenceClickListener().onPreferenceClick(p);
	}

	/**
	 * Lays the main screen out as SwpView.PozycjonujOkna does past its licence check, which the
	 * stand-in never passes: the object table (with postoje the stops list) in the left column with
	 * its headers and footer, the map, panel and toolbar beside and under it. The list's mode goes
	 * to the engine as AMainToolbar.testIcoMAIN hands it.
	 */
	static void pokazListe(boolean postoje)
	{
		SwpNative.TrybListaAut(postoje ? 1 : 0, true);
		SWP.swpview.PozycjonujOkna(true);
		float f = SwpProcs.FactorFromDensity(SWP.screen_densitydpi);
		ReflectionHelpers.setStaticField(SwpView.class, "cyHeaderLA", (int) (16 * f));
		ReflectionHelpers.setStaticField(SwpView.class, "cyFooterLS", postoje ? (int) (66 * f) : 0);
		int wi = (int) SwpView.ParametryUstawOkna();
		if (postoje)
			SwpView.listaPostojow.SetV(true);
		else
			SwpView.listaObiektow.SetV(true);
		(postoje ? SwpView.listaPostojow : SwpView.listaObiektow).setVisibility(View.VISIBLE);
		SwpView.headerLA_1.setVisibility(View.VISIBLE);
		SwpView.headerLA_2.setVisibility(View.VISIBLE);
		if (postoje || (SwpNative.StanInfoNaLiscie(false, false) && SwpView.bmcy > 480))
			(postoje ? SwpView.footerLS : SwpView.footerLA).setVisibility(View.VISIBLE);
		if (!postoje)
			SwpView.UstalCyFooter();
		SwpView.UstawKontrolkeNaEkranie(SwpView.listaObiektow, 0, 0, wi, SwpView.bmcy, false, true, postoje);
		czekaj(0.6);
	}

	private static Preference znajdz(android.preference.PreferenceGroup g, String tytul)
	{
		for (int i = 0; i < g.getPreferenceCount(); i++)
		{
			Preference p = g.getPreference(i);
			if (p.getTitle() != null && tytul.contentEquals(p.getTitle()))
				return p;
			if (p instanceof android.preference.PreferenceGroup)
			{
				Preference q = znajdz((android.preference.PreferenceGroup) p, tytul);
				if (q != null)
					return q;
			}
		}
		return null;
	}

	/** Taps an entry of a settings screen as the user does: a checkbox flips, a field opens. */
	static void dotknij(PreferenceActivity a, Preference p)
	{
		p.performClick(a.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a text field of a settings screen, types the text and presses OK. */
	static void wpisz(PreferenceActivity a, EditTextPreference p, String tekst)
	{
		dotknij(a, p);
		p.getEditText().setText(tekst);
		przycisk(AlertDialog.BUTTON_POSITIVE);
	}
}
