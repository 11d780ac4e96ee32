package android.swp;

import android.telephony.CellSignalStrength;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Arrays;
import java.util.Collections;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GSM cell, signal and operator of the phone into SWP and the engine (JOB 5). */
@RunWith(RobolectricTestRunner.class)
public class TelefonTest
{
	static void sygnal(ShadowTelephonyManager tel, int dbm)
	{
		tel.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(dbm).build())).build());
	}

	@Test
	public void komorkaSygnalIOperatorTrafiajaDoSilnika()
	{
		Aplikacja.start();
		ShadowTelephonyManager tel = shadowOf(SWP.tpm);
		tel.setServiceState(ServiceStateBuilder.newBuilder().setOperatorName("Plus GSM", "Plus", "26001").setRoaming(true).build());
		assertEquals(26001, SWP.mNET[0]);
		assertEquals("Plus", SWP.mOPERS[0]);
		assertTrue(SWP.mROM[0]);

		GsmCellLocation komorka = new GsmCellLocation();
		komorka.setLacAndCid(0x10123, 0x2ABCD);
		tel.setCellLocation(komorka);
		assertEquals(0x0123, SWP.mLAC[0]);
		assertEquals(0xABCD, SWP.mCID[0]);
		sygnal(tel, -73);
		assertEquals(20, SWP.mCSQ[0]);
		long[] silnik = { ShadowSwpNative.lac, ShadowSwpNative.cid, ShadowSwpNative.csq, ShadowSwpNative.net };
		assertEquals("[291, 43981, 20, 26001]", Arrays.toString(silnik));

		sygnal(tel, -51);
		assertEquals("31 is capped", 30, ShadowSwpNative.csq);
	}
}
