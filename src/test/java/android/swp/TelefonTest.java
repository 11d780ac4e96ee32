/*
 * Feeds telephony state through Robolectric's ShadowTelephonyManager and checks what SWP's
 * listeners store in its static arrays and what they pass to the engine, read back from
 * ShadowSwpNative. The dual-SIM test sets two SIMs up before start and reads their lines from the
 * device info window.
 */
package android.swp;

import android.telephony.CellSignalStrength;
import android.telephony.gsm.GsmCellLocation;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import stubs.ShadowSwpNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's SIMs, GSM cell, signal and operator into SWP and the engine (JOB 5). */
@RunWith(RobolectricTestRunner.class)
public class TelefonTest
{
	static void sygnal(ShadowTelephonyManager tel, int dbm)
	{
		// Wraps one GSM signal strength, whose RSSI is the given dBm, in a SignalStrength.
		tel.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(dbm).build())).build());
	}

	@Test
	public void komorkaSygnalIOperatorTrafiajaDoSilnika()
	{
		Aplikacja.start();
		ShadowTelephonyManager tel = shadowOf(SWP.tpm);
		// The numeric operator code lands in mNET, the short name in mOPERS and the roaming flag
		// in mROM.
		tel.setServiceState(ServiceStateBuilder.newBuilder().setOperatorName("Plus GSM", "Plus", "26001").setRoaming(true).build());
		assertEquals(26001, SWP.mNET[0]);
		assertEquals("Plus", SWP.mOPERS[0]);
		assertTrue(SWP.mROM[0]);

		GsmCellLocation komorka = new GsmCellLocation();
		// LAC and CID wider than 16 bits come out masked to their low 16 bits: 0x10123 gives
		// 0x0123 and 0x2ABCD gives 0xABCD.
		komorka.setLacAndCid(0x10123, 0x2ABCD);
		tel.setCellLocation(komorka);
		assertEquals(0x0123, SWP.mLAC[0]);
		assertEquals(0xABCD, SWP.mCID[0]);
		// -73 dBm maps to the GSM CSQ (-73 + 113) / 2 = 20.
		sygnal(tel, -73);
		assertEquals(20, SWP.mCSQ[0]);
		long[] silnik = { ShadowSwpNative.lac, ShadowSwpNative.cid, ShadowSwpNative.csq, ShadowSwpNative.net };
		// In decimal, 0x0123 is 291 and 0xABCD is 43981.
		assertEquals("[291, 43981, 20, 26001]", Arrays.toString(silnik));

		// -51 dBm would give (-51 + 113) / 2 = 31, which is held at 30.
		sygnal(tel, -51);
		assertEquals("31 is capped", 30, ShadowSwpNative.csq);
	}

	@Test
	public void dwieKartySimWInformacjach()
	{
		ShadowTelephonyManager tel = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
		tel.setDeviceId("350000000000001");
		tel.setDeviceId(0, "350000000000001");
		tel.setDeviceId(1, "350000000000002");
		tel.setSimState(0, TelephonyManager.SIM_STATE_READY);
		tel.setSimState(1, TelephonyManager.SIM_STATE_READY);
		// The static telephonyInfo field is cleared before start, so SWP reads these two SIMs
		// rather than a value kept from an earlier test. It is cleared again after start, so no
		// later test inherits it.
		ReflectionHelpers.setStaticField(TelephonyInfo.class, "telephonyInfo", null);
		SWP swp = Aplikacja.start();
		ReflectionHelpers.setStaticField(TelephonyInfo.class, "telephonyInfo", null);
		assertTrue(SWP.isDualSIM);
		assertEquals("350000000000002", SwpNative.chIMEI2());
		String[] o = InformacjeTest.okno(swp, "Urządzenie");
		assertTrue(o[1], o[1].contains("\nDual SIM\nIMEI1: 350000000000001  SIM\nIMEI2: 350000000000002  SIM"));
	}
}
