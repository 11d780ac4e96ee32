/*
 * Runs SWP as a program rather than as a check. Under native graphics it builds the activity over
 * the stub SMS inbox and saves a PNG of the banner after 2 s and of the main screen after 7 more.
 * It then prints the title and every options-menu title.
 */
package android.swp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.SmsInbox;

import static org.robolectric.Shadows.shadowOf;

/** Starts the program: mvn test -Dtest=SwpStart (see README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwpStart
{
	@Test
	public void start() throws Exception
	{
		// SWP reads the inbox through the "sms" authority, so the stub provider is registered
		// before the activity is built.
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		SWP swp = Robolectric.buildActivity(SWP.class).setup().get();
		shadowOf(swp.getMainLooper()).idleFor(Duration.ofSeconds(2));
		zrzut(swp, "target/banner.png");
		shadowOf(swp.getMainLooper()).idleFor(Duration.ofSeconds(7));
		zrzut(swp, "target/main.png");
		System.out.println("Title: " + swp.getTitle());
		swp.openOptionsMenu();
		for (int i = 0; i < shadowOf(swp).getOptionsMenu().size(); i++)
		{
			MenuItem item = shadowOf(swp).getOptionsMenu().getItem(i);
			System.out.println("Menu: " + item.getTitle());
		}
	}

	static void zrzut(SWP swp, String plik) throws Exception
	{
		View v = swp.getWindow().getDecorView();
		// The decor view is drawn into a bitmap of its laid-out size; PNG is lossless, so the
		// quality argument 100 changes nothing.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(plik))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
