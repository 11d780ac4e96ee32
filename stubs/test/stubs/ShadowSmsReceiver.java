/*
 * Stand-in for SmsReceiver's two natives, which bind to libSWP, the app's native engine (see
 * ShadowSwpNative). The engine keeps the incoming text and recognises no SMS as PLOK.
 */
package stubs;

import android.swp.SmsReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

@Implements(SmsReceiver.class)
public class ShadowSmsReceiver extends ShadowBroadcastReceiver
{
	@Implementation
	protected long SWPincomingPDU(String text, String number, long tim)
	{
		return ShadowSwpNative.przychodzacySms(text);
	}

	@Implementation
	protected long SWPJAVASTATE(long st)
	{
		return ShadowSwpNative.SWPJAVASTATE(st);
	}
}
