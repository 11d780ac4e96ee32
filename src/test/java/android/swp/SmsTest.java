/*
 * Drives SWP's SMS handling under Robolectric. Incoming SMS_RECEIVED broadcasts carry PDUs built
 * by pdu, the inbox provider is read at start, the outgoing queue is paced by sent and delivery
 * reports, and the engine's dialogs and infobars are fed from ShadowSwpNative fields. Results are
 * read back through SwpNative, SWP's static fields, preferences and Robolectric's toast and dialog
 * shadows.
 */
package android.swp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS in and out, the inbox scan, the engine's messages and the infobars (JOB 13). */
@RunWith(RobolectricTestRunner.class)
public class SmsTest
{
	/**
	 * SWP keeps cSMSin, cSMSout and the two infobar flags in static fields, which a later test
	 * could otherwise start from.
	 */
	@After
	public void liczniki()
	{
		SWP.cSMSin = SWP.cSMSout = 0;
		SWP.bToolbarPlok = SWP.bToolbarSg = false;
	}

	/** An SMS-DELIVER PDU from an international number, sent 2024-01-15 12:00:00 UTC, 7-bit text. */
	static byte[] pdu(String nadawca, String tekst)
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The first zero is an empty service-centre address. The next byte is the first TPDU
		// octet, whose two low message-type bits are zero for SMS-DELIVER.
		b.write(0);
		b.write(4);
		// The address length counts digits, not bytes, and 0x91 marks an international number.
		b.write(nadawca.length());
		b.write(0x91);
		// Digits go two to a byte as swapped semi-octets, so an odd count is padded with F; e.g.
		// "12345" becomes "12345F" and is written 0x21 0x43 0xF5.
		String n = nadawca.length() % 2 == 1 ? nadawca + "F" : nadawca;
		for (int i = 0; i < n.length(); i += 2)
			b.write(Integer.parseInt("" + n.charAt(i + 1) + n.charAt(i), 16));
		// Protocol identifier 0, then data coding scheme 0, which selects the 7-bit default
		// alphabet.
		b.write(0);
		b.write(0);
		// The service-centre timestamp, also as swapped semi-octets with a zero time zone; the
		// first test expects it back as 1705320000 seconds.
		for (int v : new int[] { 0x42, 0x10, 0x51, 0x21, 0, 0, 0 })
			b.write(v);
		// For 7-bit text the user-data length counts characters (septets), not bytes.
		b.write(tekst.length());
		int bity = 0, ile = 0;
		for (char c : tekst.toCharArray())
		{
			// Each character's low seven bits are laid above the bits still pending, and every
			// full byte is written and shifted out. E.g. "AB": 0x41 at offset 0, then 0x42 at
			// offset 7 gives 0x2141; byte 0x41 goes out and 0x21 stays with 6 bits pending.
			bity |= (c & 0x7F) << ile;
			for (ile += 7; ile >= 8; ile -= 8, bity >>>= 8)
				b.write(bity & 0xFF);
		}
		// Bits left after the last character fill one final byte; in the "AB" example that byte is
		// 0x21.
		if (ile > 0)
			b.write(bity);
		return b.toByteArray();
	}

	@Test
	public void przychodzacySmsTrafiaDoSilnika()
	{
		SWP swp = Aplikacja.start();
		// one broadcast with no message data, then an unreadable PDU before a good one
		swp.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { new byte[] { 1 }, pdu("48600100200", "POZ 52.2297 21.0122") });
		swp.sendBroadcast(sms);
		Aplikacja.czekaj(1.1);
		// The stored value is the PDU's own timestamp in seconds, not the time the broadcast
		// arrived.
		assertEquals(1705320000L, SWP.preferencesSwp.getLong("PREF_LastSmsTimestamp", 0));
		assertEquals("POZ 52.2297 21.0122", SwpNative.nativePodajSms());
		// A message not taken as PLOK leaves the incoming counter at zero and the PLOK infobar
		// hidden.
		assertEquals("no PLOK SMS, no count", 0, SWP.cSMSin);
		assertEquals(View.INVISIBLE, SWP.swp_infobar_plok.getVisibility());
	}

	static int nieprzeczytane()
	{
		int n = 0;
		// Counts the inbox rows whose read column holds 0, so tests can see which messages SWP
		// marked read.
		try (Cursor c = SWP.context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null))
		{
			while (c.moveToNext())
				n += c.getInt(c.getColumnIndex("read")) == 0 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void skrzynkaCzytanaPrzyStarcie()
	{
		// 150 messages a minute apart, with every i divisible by 3 unread, so 50 of them start
		// unread.
		ContentValues[] sms = new ContentValues[150];
		for (int i = 0; i < sms.length; i++)
		{
			sms[i] = new ContentValues();
			sms[i].put("address", "+48600100200");
			sms[i].put("date", 1705320000000L + i * 60000L);
			sms[i].put("body", "SMS " + i);
			sms[i].put("read", i % 3 == 0 ? 0 : 1);
		}
		Aplikacja.start(sms);
		assertTrue(ShadowToast.showedToast("Skrzynka odbiorcza zawiera 150 SMS"));
		// 33 unread among the 100 read matches the newest hundred, i from 50 to 149, whose
		// multiples of three run from 51 to 147.
		assertTrue(ShadowToast.showedToast("Czyta 33/100 SMS"));
		assertEquals("no SMS is PLOK: none marked read", 50, nieprzeczytane());
		// Messages found in the inbox at start leave the stored last-SMS timestamp at 0, and the
		// exact toast count rules out any further toast.
		assertEquals(0, SWP.preferencesSwp.getLong("PREF_LastSmsTimestamp", 0));
		assertEquals(2, ShadowToast.shownToastCount());

		// Once markSmsREAD is set, one unread message is marked read within 0.2 s, taking the
		// count from 50 to 49.
		SWP.markSmsREAD = true;
		Aplikacja.czekaj(0.2);
		assertEquals(49, nieprzeczytane());
	}

	@Test
	public void kolejkaWychodzacaIPotwierdzenia() throws PendingIntent.CanceledException
	{
		SWP swp = Aplikacja.start();
		// The outgoing command goes to the added object: the destination is the second argument
		// and the text is the object's number.
		assertEquals(0, SwpNative.DodajObiektTmobile("+48600100200", "1234"));
		SwpNative.nativeLFchoice(0);
		SwpNative.nativeUstawPolecenieRQERA();
		Aplikacja.czekaj(0.3);
		ShadowSmsManager sm = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams wyslany = sm.getLastSentTextMessageParams();
		assertEquals("1234", wyslany.getDestinationAddress());
		assertEquals("+48600100200", wyslany.getText());

		sm.clearLastSentTextMessageParams();
		// A second command queued before the first has its sent report stays unsent; the RESULT_OK
		// report releases it within a second.
		SwpNative.nativeUstawPolecenieRQERA();
		Aplikacja.czekaj(0.3);
		assertNull("waits for the first one's result", sm.getLastSentTextMessageParams());
		wyslany.getSentIntent().send(swp, Activity.RESULT_OK, null);
		Aplikacja.czekaj(1);
		assertEquals("+48600100200", sm.getLastSentTextMessageParams().getText());
		assertEquals(View.VISIBLE, SWP.swp_infobar_plok.getVisibility());
		// The PLOK infobar counts 0 in and 1 out; the waiting count after it is left unchecked.
		assertTrue(SWP.swp_infobar_plok.getText().toString().startsWith(" SMS  we: 0,  wy: 1,  czeka: "));

		// A failed sent report and both delivery outcomes each bring their own toast, while
		// cSMSout stays at the 1 counted from the RESULT_OK report.
		wyslany.getSentIntent().send(swp, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		wyslany.getDeliveryIntent().send(swp, Activity.RESULT_OK, null);
		wyslany.getDeliveryIntent().send(swp, Activity.RESULT_CANCELED, null);
		Aplikacja.czekaj(0.1);
		assertTrue(ShadowToast.showedToast("Błąd wysyłania SMS"));
		assertTrue(ShadowToast.showedToast("SMS T-Mobile dostarczony"));
		assertTrue(ShadowToast.showedToast("SMS T-Mobile nie został dostarczony"));
		assertEquals(1, SWP.cSMSout);
	}

	@Test
	public void komunikatySilnikaIPasekSerwera()
	{
		Aplikacja.start();
		// The engine's reports are read from these ShadowSwpNative fields and raise the three
		// dialogs and the server infobar.
		ShadowSwpNative.camInfo = "Kamera odłączona";
		ShadowSwpNative.sgInfo = "Serwer niedostępny";
		ShadowSwpNative.tytulMB = "Wiadomość";
		ShadowSwpNative.trescMB = "Treść ramki";
		ShadowSwpNative.infoSerwera = "brak połączenia";
		Aplikacja.czekaj(1);
		List<Dialog> okna = ShadowDialog.getShownDialogs();
		assertEquals("each message shown once", 3, okna.size());
		// The dialogs come in this order: camera first, then server, then the message box with its
		// own title.
		String[][] oczekiwane = { { "Punkt dostępu \"Z\"", "Kamera odłączona" }, { "Serwer monitoringu", "Serwer niedostępny" },
				{ "Wiadomość", "Treść ramki" } };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(oczekiwane[i][0], shadowOf((AlertDialog) okna.get(i)).getTitle().toString());
			assertEquals(oczekiwane[i][1], shadowOf((AlertDialog) okna.get(i)).getMessage().toString());
		}
		assertEquals(View.VISIBLE, SWP.swp_infobar_sg.getVisibility());
		// The server infobar puts " Serwer " before the text from infoSerwera.
		assertEquals(" Serwer brak połączenia", SWP.swp_infobar_sg.getText().toString());
	}
}
