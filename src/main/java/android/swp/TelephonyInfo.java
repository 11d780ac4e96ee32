package android.swp;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Device ids and SIM states per slot, read once from TelephonyManager. Slot 1 comes from the
 * plain getters; slot 2 only from a per-slot getter found by reflection (the platform's own
 * getDeviceId(int)/getSimState(int), or the older vendor ...Gemini ones), as MultiSimListener
 * reaches SubscriptionManager. A phone with no second id is not dual SIM.
 */
public final class TelephonyInfo
{
	private static TelephonyInfo telephonyInfo = null;

	private String imeiSIM1 = null;
	private String imeiSIM2 = null;
	private boolean isSIM1Ready = false;
	private boolean isSIM2Ready = false;

	private TelephonyInfo()
	{
	}

	/**
	 * Built on the first call only; later calls return the same answers.
	 */
	public static TelephonyInfo getInstance(Context context)
	{
		if (telephonyInfo == null)
		{
			telephonyInfo = new TelephonyInfo();

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			if (tm != null)
			{
				try
				{
					telephonyInfo.imeiSIM1 = tm.getDeviceId();
				}
				catch (SecurityException e)
				{
					Log.i("DUAL", "getDeviceId: SecurityException");
				}
				telephonyInfo.isSIM1Ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY;

				// A slot getter found for slot 0 is used for both slots; with none, slot 2 stays
				// empty and not ready.
				String id = PodajIdSlotu(tm, "getDeviceIdGemini", 0);
				if (id != null)
				{
					telephonyInfo.imeiSIM1 = id;
					telephonyInfo.imeiSIM2 = PodajIdSlotu(tm, "getDeviceIdGemini", 1);
				}
				else
				{
					id = PodajIdSlotu(tm, "getDeviceId", 0);
					if (id != null)
						telephonyInfo.imeiSIM1 = id;
					telephonyInfo.imeiSIM2 = PodajIdSlotu(tm, "getDeviceId", 1);
				}

				int st = PodajStanSlotu(tm, "getSimStateGemini", 1);
				if (st < 0)
					st = PodajStanSlotu(tm, "getSimState", 1);
				telephonyInfo.isSIM2Ready = st == TelephonyManager.SIM_STATE_READY;
			}
			Log.i("DUAL", "SIM1: " + telephonyInfo.imeiSIM1 + ", SIM2: " + telephonyInfo.imeiSIM2);
		}
		return telephonyInfo;
	}

	public String getImeiSIM1()
	{
		return imeiSIM1;
	}

	public String getImeiSIM2()
	{
		return imeiSIM2;
	}

	public boolean isSIM1Ready()
	{
		return isSIM1Ready;
	}

	public boolean isSIM2Ready()
	{
		return isSIM2Ready;
	}

	/**
	 * Dual only when the second slot gave an id of its own.
	 */
	public boolean isDualSIM()
	{
		return imeiSIM2 != null && !imeiSIM2.equals(imeiSIM1);
	}

	/**
	 * Calls tm.name(slot) through reflection. Null when the method is missing, refused or
	 * returns nothing.
	 */
	private static Object PodajSlot(TelephonyManager tm, String name, int slot)
	{
		try
		{
			Method m = tm.getClass().getMethod(name, int.class);
			return m.invoke(tm, slot);
		}
		catch (Exception e)
		{
			Log.i("DUAL", name + "(" + slot + "): " + e.getClass().getSimpleName());
			return null;
		}
	}

	private static String PodajIdSlotu(TelephonyManager tm, String name, int slot)
	{
		Object o = PodajSlot(tm, name, slot);
		return o != null ? o.toString() : null;
	}

	/**
	 * -1 when the method is missing or refused.
	 */
	private static int PodajStanSlotu(TelephonyManager tm, String name, int slot)
	{
		Object o = PodajSlot(tm, name, slot);
		return o instanceof Integer ? (Integer) o : -1;
	}
}
