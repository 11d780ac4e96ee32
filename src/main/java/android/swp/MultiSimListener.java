/*
 * Tracks signal, cell and operator for up to two SIM subscriptions and passes them to native code.
 * CreateMultiSimListener gets the active subscription ids from SubscriptionManager by reflection
 * and registers one listener per id. Each listener's constructor writes its id into the superclass
 * field mSubId. Callbacks store values in the SWP arrays at slot ndx + 1, and signal and cell
 * changes also send that slot's values to SwpNative.GsmCellParms.
 */
package android.swp;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MultiSimListener extends PhoneStateListener
{
  private Field subIdField;
  /**
   * Subscription index, 0 or 1. It stays -1 if setting mSubId fails, and every callback then
   * returns without storing anything.
   */
  private int ndx = -1;
  
  public MultiSimListener(long subId, int index)
  {
    Log.i("GSM 2", "MultiSimListener");
    try
    {
      Log.i("GSM 2", "getDeclaredField ");
      // mSubId is a hidden PhoneStateListener field; ndx is set only after the write succeeds.
      subIdField = getClass().getSuperclass().getDeclaredField("mSubId");
      subIdField.setAccessible(true);
      subIdField.set(this, subId);
      ndx = index;
    }
    catch (NoSuchFieldException x)
    {
      Log.i("GSM 2", "NoSuchFieldException");
    }
    catch (IllegalAccessException x)
    {
      Log.i("GSM 2", "IllegalAccessException");
    }
    catch (IllegalArgumentException e)
    {
    	Log.i("GSM 2", "IllegalArgumentException");
    }
    finally
    {
      Log.i("GSM 2", "getDeclaredField ok");
    }
  }
  
  @Override
  public void onSignalStrengthsChanged(SignalStrength signalStrength)
  {
    int sim = ndx+1;
    super.onSignalStrengthsChanged(signalStrength);
    
    if ( ndx <0 || ndx >1 ) return;

    SWP.mCSQ[sim] = przeliczCSQ(signalStrength, sim);
    RaportujCell( sim );
  }

	@Override
	public void onCellLocationChanged(CellLocation cl)
	{
		int sim = ndx+1;
		super.onCellLocationChanged(cl);

		if ( ndx <0 || ndx >1 ) return;

		if ( cl instanceof GsmCellLocation )
		{
		  GsmCellLocation cll = (GsmCellLocation)cl;
		  if (cll != null)
		  {
		    int CID;
		    int LAC;

		    LAC = cll.getLac();
		    CID = cll.getCid();
            
            // Only the low 16 bits are stored, and the log shows the rest as value / 65536: CID
            // 0x12345 stores 0x2345 and logs 1.
            SWP.mLAC[sim] = LAC&0xFFFF;
            SWP.mCID[sim] = CID&0xFFFF;

    		RaportujCell( sim );

            // RaportujCell has already run even when a value is 0; only the log is skipped.
            if ( SWP.mLAC[sim] != 0 && SWP.mCID[sim] != 0 )
            Log.i("GSM M" + sim, "CELL - LAC: " + SWP.mLAC[sim]+":"+LAC/65536 + ", CID: " + SWP.mCID[sim]+":"+CID/65536);
		  }
		}
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState)
	{
		int sim = ndx+1;

		if ( ndx <0 || ndx >1 ) return;

		UstalOperatora( sim, serviceState);

		int status = serviceState.getState(); //event na zmianę dostępności usługi w sieciach GSM
	      super.onServiceStateChanged(serviceState);		
	}

    
	/**
	 * For slot nsim, stores the numeric operator code parsed as an int, the long and short names
	 * and the roaming flag. Nothing is stored when the code is null or blank.
	 */
	public static void UstalOperatora( int nsim, ServiceState serviceState )
    {
      String oper = serviceState.getOperatorNumeric();
      if ( oper == "" ) oper = " ";

      if ( oper != null )
      {
        String soperl = serviceState.getOperatorAlphaLong();
        String sopers = serviceState.getOperatorAlphaShort();
        boolean roam = serviceState.getRoaming();

        int iopr = 0;

        Log.e("parse int 1", oper.length()+"");
        
        if ( oper.trim().length()>0 )
        {
          iopr = Integer.parseInt(oper);
          SWP.mNET[nsim] = iopr;
          SWP.mOPERL[nsim] = soperl;
          SWP.mOPERS[nsim] = sopers;
          SWP.mROM[nsim] = roam;
          Log.e("GSM M"+nsim, "onServiceStateChanged " + iopr+", "+sopers+", "+soperl+", roaming:"+roam);
        }
      }
    }
	
    /**
     * Fills slot sim from the default TelephonyManager: network type, and operator name with a
     * dash placeholder when null. The numeric operator is parsed only when longer than one
     * character; otherwise the earlier code stays and is returned.
     */
    public static int cPrzetworzOperatora( int sim )
    {
      SWP.gsmNetType = SWP.tpm.getNetworkType();
      SWP.mOPERS[sim] = SWP.tpm.getNetworkOperatorName();
      if ( SWP.mOPERS[sim] == null ) SWP.mOPERS[sim] = "-              ";
      String NO = SWP.tpm.getNetworkOperator();
      if ( NO != null && NO.length()>1 )
      {
        SWP.mNET[sim] = Integer.parseInt(NO);
      }
      if ( sim == 0 ) Log.i("GSM S"+sim, "OPER: " + SWP.mNET[sim] + ", " + SWP.mOPERS[sim] );
      else Log.i("GSM M"+sim, "OPER: " + SWP.mNET[sim] + ", " + SWP.mOPERS[sim] );
      return( SWP.mNET[sim] );
    }

    //Przelicznik CSQ
    
    public static int przeliczCSQ( SignalStrength signalStrength, int sim ) 
    {
        int CSQ = 0; 

      // sim is the SIM slot 0..2; other values return 0 and leave the history as it is.
      if ( sim >= 0 && sim<=2 )
      {
        if ( signalStrength.isGsm() ) 
        {
            CSQ = signalStrength.getGsmSignalStrength();
        } 
        else 
        {
            // CDMA or EVDO dBm becomes an ASU-like value: -85 dBm gives round((-85 + 113) / 2) =
            // 14. If neither dBm is negative, 99 stays and becomes 0 below.
            int asu = 99;
            if (signalStrength.getEvdoDbm() < 0)
                asu = signalStrength.getEvdoDbm();
            else if (signalStrength.getCdmaDbm() < 0)
                asu = signalStrength.getCdmaDbm();
            if ( asu < 0 )
            	asu = Math.round((asu + 113f) / 2f);
            CSQ = asu;
        }

        // 99 is the unknown value and becomes 0; anything above 30 is capped at 30.
        if (CSQ == 99) CSQ = 0;
        if (CSQ > 30) CSQ = 30;

        // Shifts the slot's history one place toward index 255, dropping the oldest entry, and
        // puts the new value at index 0. The arrays need at least 256 entries.
        for ( int cc=255;cc>0;cc--)
        {
            if ( sim == 0 ) { SWP.tabcsq0[cc] = SWP.tabcsq0[cc-1]; SWP.tabcsq0[0] = CSQ; }
            else
            if ( sim == 1 ) { SWP.tabcsq1[cc] = SWP.tabcsq1[cc-1]; SWP.tabcsq1[0] = CSQ; }
            else
            if ( sim == 2 ) { SWP.tabcsq2[cc] = SWP.tabcsq2[cc-1]; SWP.tabcsq2[0] = CSQ; }
        }
      }
      return CSQ;
    }    

    /**
     * Returns false at the first reflection failure, before any listener is registered. Otherwise
     * it registers listeners for at most the first two ids and returns true, even when there are
     * none.
     */
    static boolean CreateMultiSimListener()
    {
	    Class<?> tmClassSM;
		try
	    {
			tmClassSM = Class.forName("android.telephony.SubscriptionManager");
	    }
		catch (ClassNotFoundException e1)
		{
			Log.e("GSM CLASS ERROR", "android.telephony.SubscriptionManager");
			e1.printStackTrace();
			return (false);
		}
		Log.e("GSM CLASS OK", "android.telephony.SubscriptionManager = " + tmClassSM );

		Method methodGetSubIdList;

		try
	    {
			methodGetSubIdList = tmClassSM.getDeclaredMethod("getActiveSubIdList");
	    }
		catch (SecurityException e1)
		{
			Log.e("GSM METHOD ERROR", "getActiveSubIdList");
			e1.printStackTrace();
			return (false);
		}
		catch (NoSuchMethodException e1)
		{
			Log.e("GSM METHOD ERROR", "getActiveSubIdList");
			e1.printStackTrace();
			return (false);
		}

		Log.e("GSM METHOD OK", "getActiveSubIdList = " + methodGetSubIdList );

		long[] subIdList;

		try
		{
			// getActiveSubIdList is static, so it is invoked with a null target.
			subIdList = (long[]) methodGetSubIdList.invoke(null);
		}
		catch (IllegalArgumentException e1)
		{
			Log.e("GSM SUBID ERROR", "methodGetSubIdList");
			e1.printStackTrace();
			return (false);
		}
		catch (IllegalAccessException e1)
		{
			Log.e("GSM SUBID ERROR", "methodGetSubIdList");
			e1.printStackTrace();
			return (false);
		}
		catch (InvocationTargetException e1)
		{
			Log.e("GSM SUBID ERROR", "methodGetSubIdList");
			e1.printStackTrace();
			return (false);
		}

		Log.e("GSM SUBID OK", "methodGetSubIdList" );

		for ( int i = 0; i < subIdList.length && i < 2; i++ )
		{
			Log.e("GSM SUBID", ""+subIdList[i]);
			SWP.msl[i] = new MultiSimListener(subIdList[i],i);
		    SWP.tpm.listen(SWP.msl[i],   PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
					                       | PhoneStateListener.LISTEN_SERVICE_STATE
					                       | PhoneStateListener.LISTEN_CELL_LOCATION );
		}

		return( true );
    }
    
    /**
     * Sends slot sim's current LAC, CID, CSQ and network code together, whichever of them changed.
     */
    static void RaportujCell( int sim )
    {
      SwpNative.GsmCellParms(SWP.mLAC[sim], SWP.mCID[sim], SWP.mCSQ[sim], SWP.mNET[sim]);
    }
   
}
