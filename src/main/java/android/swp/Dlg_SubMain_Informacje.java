/*
 * Builds a menu screen of five entries; clicking one shows an information dialog through
 * SwpUI.msgInfo on SWP.activity and then closes this menu. The dialogs build their text from
 * SwpNative calls, static device and network fields on SWP, and the system DisplayMetrics. The
 * screen and its preferences are held in static fields that are reassigned each time onCreate
 * rebuilds the hierarchy. Serwis follows the same pattern of building text and showing a dialog,
 * but none of the five menu entries calls it.
 */
package android.swp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Locale;

public class Dlg_SubMain_Informacje extends PreferenceActivity
	{
	 /**
	  * Static, so every instance of this class shares it; each call to createPreferenceHierarchy
	  * overwrites it with a new screen.
	  */
	 static PreferenceScreen root =   null;
	 private static Preference swpPref =   null;
	 private static Preference urzadzeniePref =   null;
	 private static Preference sciezkaPref =   null;
	 private static Preference ekranPref =   null;
	 private static Preference gsmPref =   null;

	 @Override
	 protected void onDestroy()
	   {
		Log.e("DlgSubmenuSerwer","onDestroy ");
		finish();
		Log.i("DlgSubmenuSerwer","super");
		super.onDestroy();
	   }
 	@Override
	protected void onCreate(Bundle savedInstanceState)
	   {
		super.onCreate(savedInstanceState);
		Log.e("DlgSubmenuSerwer","onCreate");
		// The screen is built in code rather than loaded from a layout, so any entry added to
		// createPreferenceHierarchy appears here.
		setPreferenceScreen(createPreferenceHierarchy());
		
	   }
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
      {         
        super.onCreateOptionsMenu(menu);   
       // Adds the only options entry. Its id SwpConst.CMENU_OK must match the case in
       // onOptionsItemSelected, or choosing "Zamknij" would do nothing.
       SubMenu subMenu = menu.addSubMenu(Menu.NONE,SwpConst.CMENU_OK,Menu.NONE,"Zamknij");
            subMenu.setIcon(R.drawable.icomenu_cancel);            
        
        return true;
      }
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
      {
        // Only the close id is handled; any other id returns false and is left unhandled here.
        switch (item.getItemId())
          {                                
            case SwpConst.CMENU_OK:
            	{
				finish();
                return true;
            	}
          }
        return false;
      }
    private PreferenceScreen createPreferenceHierarchy()
      { 

        root = getPreferenceManager().createPreferenceScreen(this);
        PreferenceCategory informacjeCat = new PreferenceCategory(this);
        		// An empty title gives a header row with no text above the entries.
        		informacjeCat.setTitle("");
        root.addPreference(informacjeCat);
        // SetMyPreference receives the category, a key, a title, the arrow colour and the
        // right-arrow style. The preference it returns is the one that gets the click listener
        // below.
        swpPref = Dlg_PreferencesProcs.SetMyPreference(
				
				this, informacjeCat, "swpPref", "SWP (o programie)", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        swpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
                   		// The dialog is shown against SWP.activity rather than this activity. The
                   		// finish() that follows closes only this menu.
                   		AboutSwp(SWP.activity);
                   		finish();
                       return true;
               }


		});
        
        urzadzeniePref = Dlg_PreferencesProcs.SetMyPreference(
				
				this, informacjeCat, "urzadzeniePref", "Urz\u0105dzenie", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        urzadzeniePref.setSummary("typ, system, IMEI");
        urzadzeniePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
                   		Urzadzenie(SWP.activity);
                   		finish();
           		        return true;
               }


		});
        sciezkaPref = Dlg_PreferencesProcs.SetMyPreference(
				this, informacjeCat, "sciezkaPref", "\u015acie\u017cki danych", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        sciezkaPref.setSummary("scie\u017cka \"swp_data\", zapisu SMS, log\u00f3w GPS i innych danych");
        sciezkaPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
                   Sciezka(SWP.activity);
             		finish();
          		        return true;
               }


		});
        ekranPref = Dlg_PreferencesProcs.SetMyPreference(
				this, informacjeCat, "ekranPref", "Ekran", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        ekranPref.setSummary("wymiary, dpi");
        ekranPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
                   Ekran(SWP.activity);
             		finish();
          		        return true;
               }


		});
        gsmPref = Dlg_PreferencesProcs.SetMyPreference(
				this, informacjeCat, "gsmPref", "GSM", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        gsmPref.setSummary("operator, lac i cid, csq");
        gsmPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
                   GSM(SWP.activity);
		       		finish();
		        return true;
               }


		});
        
        
        // A second category with a single-space title adds a nearly blank header after the five
        // entries.
        PreferenceCategory emptyCat = new PreferenceCategory(this);
        		emptyCat.setTitle(" ");
        root.addPreference(emptyCat);
    
        return root;
      }
	/**
	 * Collects the build string, loaded-data text, map info and compile date from native code. It
	 * adds the address and locality data dates only when that data is present.
	 */
	void AboutSwp(Activity act)
	   {
    	String sW,sS;
		String sADR = "",sLCL = "";
		sS = SwpNative.chSWPBUILD();
		sW = SwpNative.chWCZYTANA();
		String sOSM = SwpNative.chOSMinfo();
		String sDP = SwpNative.TekstDataKompilacji();
        int densitydpi,wi,he;
        double przek = 0;
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	   	densitydpi = metrics.densityDpi;
	   	wi = metrics.widthPixels;
	   	he = metrics.heightPixels;
	   	
        // sADR begins with two newlines and sLCL with one, so they separate from the map info.
        // When the data is absent both stay empty and the message ends with sOSM.
        if (SwpNative.CODGIKaddrPresent()) sADR = "\n\nAdresy PRG  "+SwpNative.CodgikAdrDate();
        if (SwpNative.CODGIKlclPresent()) sLCL = "\nMiejscowo\u015bci PRNG "+SwpNative.CodgikLclDate();

	   	if (densitydpi > 0)
	      {
	        // screen diagonal in inches, truncated to two decimals
	        przek = Math.hypot(((double)wi) / densitydpi, 
	        			((double) he) / densitydpi);
	        int ip = (int) (100 * przek);
	        przek = ((double) ip) / 100;
	      }
	   	SwpUI.msgInfo(act, false,
	   				"SWP "+sS, 
	   				"System Wizualizacji i Pozycjonowania\n\n" +
					"Kompilacja: "+ sDP+"\n"+
					sW+"\n" +
					sOSM+sADR+sLCL);
		
	   }
	/**
	 * Builds brand/model, release, SDK and IMEI/MAC lines from static SWP fields and native IMEI
	 * getters, then shows them in one dialog.
	 */
	void Urzadzenie(Activity act)
	   {
    	int wi,he;
        int densitydpi;
        double przek = 0;
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	   	densitydpi = metrics.densityDpi;
	   	wi = metrics.widthPixels;
	   	he = metrics.heightPixels;
	   	if (densitydpi > 0)
	      {
	        przek = Math.hypot(((double)wi) / densitydpi, 
	        			((double) he) / densitydpi);
	        int ip = (int) (100 * przek);
	        przek = ((double) ip) / 100;
	      }

	   	String model = SWP.BRAND+"  "+SWP.model;
        String sys = "\nSystem: "+SWP.RELEASE;
        String sdk = "\nSDK: "+SWP.SDK+"  "+SWP.ID;
        String sim = "";
        String imei1 = "";
        String imei2 = "";
        // With dual SIM there are two IMEI lines, and each gets "  SIM" appended when that slot is
        // ready. Otherwise there is one "IMEI:" line, and imei2 stays empty.
        if (SWP.isDualSIM)
          {
           sim="\nDual SIM";
	   	   imei1 = "\nIMEI1: "+SwpNative.chIMEI1();
	   	   if (SWP.sim1ready) imei1 +="  SIM";
	   	   imei2 = "\nIMEI2: "+SwpNative.chIMEI2();
	   	   if (SWP.sim2ready) imei2 +="  SIM";
	   	   }
	   	   else imei1 = "\nIMEI: "+SwpNative.chIMEI1();

	   	String mac = "\nMAC : "+SWP.imac;
	   	// The literal "\n" before sim adds a blank line between the SDK line and the SIM/IMEI
	   	// block.
	   	SwpUI.msgInfo(act, false, "Urz\u0105dzenie", model+sys+sdk+"\n"+sim+imei1+imei2+mac);
	   }
	/**
	 * Works out whether the map-data path and the app-data path lie on device memory or a card. It
	 * tests each path's prefix against the external storage directory, then SECONDARY_STORAGE,
	 * then EXTERNAL_STORAGE. It strips the matched prefix and shows the raw storage values below.
	 */
	@SuppressLint("NewApi")
	void Sciezka(Activity  act)
	   {
       boolean p23;
       boolean extEmu = false;
	   String outstr1,outstr2,outstr3,memtype;
	   String secStore,extStore,datapath,extPath,swppath;
	   int epl;
       datapath = SwpNative.PodajAppDataPath();
       swppath = SwpNative.PodajSwpDataPath();
       Log.i("PATH swp",swppath);
       Log.i("PATH data",datapath);
       // Either variable may be unset and come back null. The null checks in the branches below
       // guard the startsWith tests, and the ""+ in the logs prints "null" instead of failing.
       secStore = System.getenv("SECONDARY_STORAGE");
       extStore = System.getenv("EXTERNAL_STORAGE");
       Log.i("PATH secStore",""+secStore);
       Log.i("PATH extStore",""+extStore);
       outstr3 = "extStore (wwn):"+extStore+"\n"+
    		   "secStore (SD):"+secStore+"\n";
       Log.i("PATH SYSTEM",SWP.RELEASE);
       // p23 is true only for releases whose string starts with "2.3" or "1.3".
       if(SWP.RELEASE.startsWith("2.3")) p23 = true;
       else if(SWP.RELEASE.startsWith("1.3")) p23 = true;
       else p23 = false;
       Log.i("PATH BELOW 2.3",""+p23);
       
       // emulation check is not available on these old releases
       if (!p23)
    	    extEmu = Environment.isExternalStorageEmulated();
       extPath = Environment.getExternalStorageDirectory().toString();
       outstr3 += "extDir:"+extPath+"\n"+
    		   "emulacja:"+extEmu;
       epl = extPath.length();
        Log.i("PATH EXT",extPath+", len:"+epl);
       Log.i("PATH EMU", ""+extEmu);
       
	   // The order of the tests matters: a path under extPath is labelled by the emulation flag
	   // even if it is also under secStore or extStore. Example: extPath "/storage/emulated/0",
	   // swppath "/storage/emulated/0/swp_data", extEmu true gives device memory, epl 19, shown
	   // "/swp_data".
	   if( swppath.startsWith(extPath) && extEmu)
	      {
		   memtype = "Pami\u0119\u0107 urz\u0105dzenia (extDir emu)";
	   	   epl = extPath.length();
		  }
	   else if( swppath.startsWith(extPath) && !extEmu)
	      {
		   memtype = "Karta pami\u0119ci (extDir)";
   		   epl = extPath.length();
		  }
	   else if( secStore != null && swppath.startsWith(secStore))
	      {
		   memtype = "Karta pami\u0119ci (secStore)";
	   	   epl = secStore.length();
		  }
	   else if( extStore != null && swppath.startsWith(extStore))
	      {
		   memtype = "Pami\u0119\u0107 urz\u0105dzenia (extStore)";
	   	   epl = extStore.length();
		  }
	   else {
		   memtype = "Pami\u0119\u0107 nieustalona";
	   	   epl = 0;
		    }
       outstr1 = "Scie\u017cka danych mapowych:\r\n"+
		   memtype+"\n--------------\n"+
		   swppath.substring(epl);
      	   
       // The same classification is repeated for datapath, reusing memtype and epl. Every branch
       // therefore sets both, so no value carries over from the swppath result.
       if( datapath.startsWith(extPath) && extEmu)
	      {
		   memtype = "Pami\u0119\u0107 urz\u0105dzenia (extDir emu)";
	   	     epl = extPath.length();
		  }
	   else if( datapath.startsWith(extPath) && !extEmu)
	      {
		   memtype = "Karta pami\u0119ci (extDir)";
   		     epl = extPath.length();
		  }
	   else if( secStore != null && datapath.startsWith(secStore))
	      {
		   memtype = "Karta pami\u0119ci (secStore)";
	   	   epl = secStore.length();
		  }
	   else if( extStore != null && datapath.startsWith(extStore)) 
	      {
		   memtype = "Pami\u0119\u0107 urz\u0105dzenia (extStore)";
	   	   epl = extStore.length();
		  }
	   else {
		   memtype = "Pami\u0119\u0107 nieustalona";
   	   	   epl = 0;
		    }
       outstr2 = "Scie\u017cka danych SMS, BTS, logi:\r\n"+
		   memtype+"\n---------------\n"+
		       datapath.substring(epl);
       
	   // Three sections separated by dashed lines: the map path, the data path, then the raw
	   // storage diagnostics in outstr3.
	   SwpUI.msgInfo(act, false, "Scie\u017cka map i danych",
			   outstr1+"\n--------------\n\n"+
			   outstr2+"\n--------------\n\n"+
			   outstr3);
	   }
	/**
	 * Shows the screen diagonal in inches, the pixel size, the dpi and the density scale factor.
	 */
	void Ekran(Activity act)
	   {
	    float density;
	    int densitydpi,wi,he;
	    double przek = 0;
	    
      DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	   density = metrics.density;
	   	densitydpi = metrics.densityDpi;
	   	wi = metrics.widthPixels;
	   	he = metrics.heightPixels;
	   	// The guard avoids dividing by a zero dpi; przek then stays 0 and shows as "0.0". Example:
	   	// 1080x1920 at 480 dpi gives hypot(2.25, 4.0) = 4.589, and truncation gives 458/100 =
	   	// 4.58.
	   	if (densitydpi > 0)
	      {
	        przek = Math.hypot(((double)wi) / densitydpi, 
	        			((double) he) / densitydpi);
	        int ip = (int) (100 * przek);
	        przek = ((double) ip) / 100;
	      }
	   	String den="\nDEN: " + density;
	   	String sD = "Ekran: "+przek+"\"   "+wi+" x "+he+"\nDPI: "+
		   	    densitydpi+den;
	   	SwpUI.msgInfo(act, false, "Ekran", ""+sD);
	   
	   }
	/**
	 * Formats operator, network, roaming, LAC, CID and signal strength. It uses array indices 1
	 * and 2 for a working dual SIM, otherwise index 0.
	 */
	void GSM(Activity act)
	   {
		int i1;
	    String sD,lac1="",lac2="";
	    String cid1="",cid2="";
	    String oper1,oper2="";
	    String csq1,csq2="";
	    String dual = "";

	    if(SWP.isDualSIM) dual = "Dual SIM\n";
	    // A dual-SIM phone without okDualSIM falls to the single block at index 0 but still prints
	    // the "Dual SIM" header.
	    if(SWP.isDualSIM && SWP.okDualSIM)
	      {
		    // Each LAC/CID is shown in hex and also split as thousands.units. Example: 12345 gives
		    // "3039, 12.345".
		    lac1 = String.format(Locale.US,"\nLAC: %04X, %02d.%03d"  ,SWP.mLAC[1],
		    		SWP.mLAC[1]/1000,SWP.mLAC[1]%1000);
		    cid1 = String.format(Locale.US,"\nCID: %04X, %02d.%03d"  ,SWP.mCID[1],
		    		SWP.mCID[1]/1000,SWP.mCID[1]%1000);
		    lac2 = String.format(Locale.US,"\nLAC: %04X, %02d.%03d"  ,SWP.mLAC[2],
		    		SWP.mLAC[2]/1000,SWP.mLAC[2]%1000);
		    cid2 = String.format(Locale.US,"\nCID: %04X, %02d.%03d"  ,SWP.mCID[2],
		    		SWP.mCID[2]/1000,SWP.mCID[2]%1000);
		    oper1 = "\nGSM : "+SWP.mOPERL[1]+" ("+SWP.mNET[1]+")";
		    if(SWP.mROM[1]) oper1 += " Roaming";
		    oper2 = "\n\nGSM : "+SWP.mOPERL[2]+" ("+SWP.mNET[2]+")";
		    if(SWP.mROM[2]) oper2 += " Roaming";
		    csq1 = String.format(Locale.US,"\nCSQ: %s (%d)",    
		    		SwpProcs.NapiszDBM(SWP.mCSQ[1]),SWP.mCSQ[1]);
		    csq2 = String.format(Locale.US,"\nCSQ: %s (%d)",    
		    		SwpProcs.NapiszDBM(SWP.mCSQ[2]),SWP.mCSQ[2]);
	      }
	    else
	      {
	    	i1 = 0;
		    lac1 = String.format(Locale.US,"\nLAC: %04X, %02d.%03d",SWP.mLAC[i1],SWP.mLAC[i1]/1000
		    		,SWP.mLAC[i1]%1000);
		    cid1 = String.format(Locale.US,"\nCID: %04X, %02d.%03d",SWP.mCID[i1],SWP.mCID[i1]/1000,
		    						SWP.mCID[i1]%1000);
		    // Unlike the dual branch, oper1 has no leading newline, so the operator is the first
		    // line of the dialog.
		    oper1 = "GSM : "+SWP.mOPERL[i1]+" ("+SWP.mNET[i1]+")";
		    if(SWP.mROM[i1]) oper1 += " Roaming";
		    csq1 = String.format(Locale.US,"\nCSQ: %s (%d)",    
		    		SwpProcs.NapiszDBM(SWP.mCSQ[i1]),SWP.mCSQ[i1]);
	    		
	      }
	    // In single mode oper2 to csq2 stay empty, so only one block appears.
	    sD = dual+oper1+lac1+cid1+csq1+oper2+lac2+cid2+csq2+"\n";

	   	SwpUI.msgInfo(act, false, "Sie\u0107 kom\u00f3rkowa", ""+sD);

	   }
	/**
	 * Reports sizes and an error text from native code in a "Serwis" dialog.
	 */
	void Serwis(Activity act)
	   {
	    String sD,len,mal,siz,err;
	    
	    len = "cm8len:  "+SwpNative.NapiszCM8LEN()+" B";
	    mal = "\nmalloc:  "+SwpNative.NapiszMALLOC()+" B";
	    siz = "\nbmpsiz:  "+SwpNative.NapiszMBMPSIZE()+" B";
	    err = "\ncm8err:  "+SwpNative.NapiszCM8ERR();
	    sD = len+mal+siz+err;
	   	SwpUI.msgInfo(act, false, "Serwis", ""+sD);

	   }
}
