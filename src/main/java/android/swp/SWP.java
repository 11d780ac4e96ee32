/*
 * Main activity of the app. It loads the native SWP library and passes it the storage path, build
 * string, device identifiers, screen DPI and raw resources, and then builds the main layout. After
 * that, a 100 ms Handler loop (swpUpdateTimeTask) does most of the work. The loop first shows the
 * banner. It then polls native flags for redraws, message boxes and queued SMS, and consumes
 * one-shot static flags such as RUN_GETLOG, gps_lm_on or bMustDraw, so actions requested from
 * other classes run on this thread. Outgoing SMS go through a native buffer. TestujSMSout sends at
 * most one message per tick, and only while SMSready is true. The sent-status receiver sets
 * SMSready back to true when the platform reports the result. Each lifecycle callback reports its
 * own state number to SwpNative.SWPJAVASTATE.
 */
package android.swp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Calendar;

/**
 * GPS fixes reach native code through the LocationListener methods. The listener is registered and
 * removed only inside the update loop, when FlipFlopGPS has set gps_lm_on or gps_lm_off.
 */
public class SWP extends Activity implements LocationListener
{
	/**
	 * These hold the same values as TelephonyManager's DATA_ACTIVITY_* and DATA_* connection-state
	 * constants.
	 */
	static final int DATA_ACTIVITY_DORMANT = 4;
	static final int DATA_ACTIVITY_IN = 1;
	static final int DATA_ACTIVITY_INOUT = 3;
	static final int DATA_ACTIVITY_NONE = 0;
	static final int DATA_ACTIVITY_OUT = 2;
	static final int DATA_CONNECTED = 2;
	static final int DATA_CONNECTING = 1;
	static final int DATA_DISCONNECTED = 0;
	static final int DATA_SUSPENDED = 3;
	private static final long FIG_TEXT_CHNAME = 0L;

	/**
	 * Accuracy of the last GPS fix in metres, stored by onLocationChanged.
	 */
	public static float GPS_accuracy;
	static long LV_interval;
	static boolean PREV_GetLvOneDay;

	public static final String METERPREFERENCES = "SWP_METERPREFERENCES";
	public static SharedPreferences MeterPreferences;
	public static SharedPreferences.Editor MeterPreferencesEditor;

	public static final String MY_PREFERENCES = "SWP_Preferences";
	public static SharedPreferences preferencesSwp;
	public static SharedPreferences.Editor preferencesEditorSwp;

	public static final String MY_PREFERENCESOSM = "SWPOSM_Preferences";
	public static SharedPreferences preferencesOsm;
	public static SharedPreferences.Editor preferencesEditorOsm;

	/**
	 * Timestamp in seconds (SMS date / 1000) of the last inbox message passed to SMSdopiszPLOK. It
	 * is persisted so that rescans skip messages already handled.
	 */
	static long PREF_LastSmsTimestamp;

	/**
	 * One-shot guard for the inbox scan. It is static, so only the first activity in a process
	 * reads the inbox, even if onCreate runs again.
	 */
	static boolean bReadInbox = true;
	static boolean bDebugInbox = false;
	
	static File filesDirectory, fileDbg;
	static boolean SD_CardOK;

	static boolean binit = true;
	/**
	 * Both values are days of the month (1–31), not full dates. A map question asked on the 5th of
	 * one month therefore counts as already asked on the 5th of the next month.
	 */
	static int todayDAY = 0;
	static int pytanieOmapeDAY = 0;
	/**
	 * Counts down by one per update-loop tick and stops at 0, so 100 lasts about 10 seconds.
	 */
	static int crsrTout = 100;
	/**
	 * The SMS infobar line appears only once cSMSin + cSMSout is above zero. cSMSout grows only on
	 * a RESULT_OK sent report.
	 */
	static int cSMSout = 0;
	static int cSMSin = 0;	
	
	/**
	 * Latches that make DrawInfobar call PozycjonujOkna only the first time each infobar gets
	 * text.
	 */
	static boolean bToolbarSg = false;
	static boolean bToolbarPlok = false;
	
	/**
	 * Suffix that SetSwpTitle appends to SWP_NAME. It keeps its old value when none of
	 * SetSwpTitle's cases apply.
	 */
	static String swpTitle = "";
	
	/**
	 * Application context, not the activity. The static helpers use it for Intents and Toasts.
	 */
	public static Context context;
	
	static LocationManager lm;

	static TelephonyManager tpm;
	static TelephonyManager tpm2;
	static int gsmNetType;

	public static int iNET;
	public static int iPSC;
	public static int iRSI;
	public static int iSGS;
	public static String imac;
	public static String imsi;
	public static String telefon;
	public static String model;

	public static boolean isDualSIM;
	public static boolean okDualSIM;
	public static boolean sim1ready;
	public static boolean sim2ready;

	public static SwpView swpview;

	/**
	 * Copied in onCreate from Resources.getSystem() display metrics.
	 */
	public static float screen_density;
	public static int screen_densitydpi;
	public static int screen_height;
	public static float screen_scaled;
	public static int screen_width;
	public static float screen_xdpi;
	public static float screen_ydpi;

	public static int SDK = 0;
	public static String RELEASE = "";
	public static String BRAND = "";
	public static String ID = "";
	/**
	 * While true, onCreate keeps the title bar and colours it. While false, it requests
	 * FEATURE_NO_TITLE, which must happen before setContentView.
	 */
	private static boolean B_TITLEBAR = true;
	public static String SWP_NAME = "SWP v";
	
	/**
	 * Ticks of the update loop after the banner, about 100 ms each. Dividing by 10 gives the
	 * seconds shown by SetSwpTitle and the infobar.
	 */
	public static long tRun = 0;
	public static long tWait = 0;
	
	/**
	 * These hold the Intents returned by registerReceiver, not the receivers. onDestroy
	 * unregisters the receiver objects kept in smsSentReceiver and smsDeliverReceiver.
	 */
	static Intent sentReceiver, deliverReceiver;
	private BroadcastReceiver smsSentReceiver, smsDeliverReceiver;
	/**
	 * False while one SMS is waiting for its sent report, so TestujSMSout never hands a second
	 * message to SmsManager before the first is reported.
	 */
	static boolean SMSready = false;
	/**
	 * Drawing scale chosen from densityDpi: 1 up to 240 dpi, 1.5 above 240, 2 from 480.
	 */
	static float factor = 1;
	static float streetFactor = 1;
	/**
	 * factor truncated to an int, so 1.5 becomes 1 and 2.5 becomes 2.
	 */
	static int ifactor = 1;
	static float poiFactor = 1;

	public static boolean markSmsREAD = false;
	/**
	 * Lookup tables of i*factor for i = 0..100, filled by ObliczFactor. Entries 101–107 stay 0.
	 */
	static int[] iF = new int[108];
	static float[] fF = new float[108];

	/**
	 * ARGB colours. onCreate overwrites them from preferences, using these same values as
	 * defaults.
	 */
	static int PREF_GpsDotsColor = 0xFF0079F2;
	static int PREF_LogDotsColor = 0xFFFF00FF;
	static int PREF_LogLineColor = 0xFFFF0000;
	  
	static boolean PREF_LogOnMap = true;
	static boolean PREF_LogKropki = true;
	static boolean PREF_LogLinie = true;
	static boolean PREF_LacCidHex = false;
	static boolean PREF_bts0Pref = true;
	static boolean PREF_bts1Pref = true;
	static boolean PREF_bts2Pref = true;
	static boolean PREF_bts3Pref = true;
	static boolean PREF_bts6Pref = true;
	static boolean PREF_bDrawBTS = false;
	static boolean PREF_sprawdzajPolandMap = false;

	static boolean PREF_powiekszajElementyEkranu = false;
	static boolean PREF_powiekszajToolbar = false;
	static boolean PREF_powiekszajTabliczki = false;
	static boolean PREF_powiekszajObiekty = false;
	static boolean PREF_poszerzajListe = false;
	static boolean PREF_zwezajListe = false;
	static boolean PREF_powiekszajToolbarGPS = false;
	static boolean PREF_powiekszajSpeedGPS = false;
	static boolean PREF_powiekszajPanelLogview = false;
	static boolean PREF_powiekszajKropkiLog = false;

	/**
	 * The map-download popup and its views. msgLoadOSM creates them when the user picks download,
	 * SetPopupWindow refreshes them every fifth tick, and popupWindow returns to null when it is
	 * dismissed.
	 */
	static PopupWindow popupWindow = null;
	static TextView popupWindowText1 = null;
	static TextView popupWindowText2 = null;
	static TextView popupWindowText3 = null;
	static TextView popupWindowTitle = null;
	static Button popupWindowButton = null;
	static ProgressBar popupWindowSpinner = null;
 
	/**
	 * Per-SIM phone listeners for dual-SIM devices. Entries stay null unless created, and
	 * onDestroy unregisters only the non-null ones.
	 */
	static MultiSimListener[] msl = new MultiSimListener[2];

	/**
	 * Per-SIM state indexed by SIM number. The single-SIM listener psl writes only index 0.
	 */
	public static int[] mNET = new int[3];
	public static int[] mCSQ = new int[3];
	public static int[] mLAC = new int[3];
	public static int[] mCID = new int[3];
	public static boolean[] mROM = new boolean[3];

	static int[] tabcsq0 = new int[3 * 100];
	static int[] tabcsq1 = new int[3 * 100];
	static int[] tabcsq2 = new int[3 * 100];

	/**
	 * Makes the file picker display only names ending in ".map". A separate select filter decides
	 * which files can be picked.
	 */
	private final static FileFilter FILE_FILTER_EXTENSION_MAP = new FilterByFileExtension(".map");

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Only logs the new orientation. No layout or native state is changed here.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) //1
		{
			Log.d("onConfigurationChanged", "PORTRAIT");
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) //2
		{
			Log.d("onConfigurationChanged", "LANDSCAPE");
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_SQUARE) //3
		{
			Log.d("onConfigurationChanged", "SQUARE");
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) //0
		{
			Log.d("onConfigurationChanged", "UNDEFINED");
		}
	}

	/**
	 * Start the file picker activity with a single valid map file filter.
	 */
	public void startMapFilePicker()
	{
		// The picked file comes back through onActivityResult with SELECT_MAP_FILE, which forwards
		// it to jmbMapView.
		Intent ifs = new Intent(this, FilePicker.class);
		FilePicker.setFileDisplayFilter(FILE_FILTER_EXTENSION_MAP);
		FilePicker.setFileSelectFilter(new FilePickerValidMapFile());
		startActivityForResult(ifs, SwpConst.SELECT_MAP_FILE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: the native library must be loaded before any SwpNative call, the
		// native paths and resources must be set before the map loads, and binit is cleared last
		// so the banner loop cannot switch to the map early.
		super.onCreate(savedInstanceState);
		// Keeps swpUpdateTimeTask in banner mode until the end of onCreate sets this back to
		// false.
		binit = true;
		filesDirectory = this.getFilesDir();
		Log.i("PATH getAbsolutePath", filesDirectory.getAbsolutePath());
		Log.i("PATH getPath", filesDirectory.getPath());
		   
		Resources res = Resources.getSystem();
		context = getApplicationContext();
		 
		DisplayMetrics metrics = res.getDisplayMetrics();
		screen_densitydpi = metrics.densityDpi;
		// factor is computed early so the dialog sizes can use it, and is computed again after the
		// metrics are read. At 320 dpi factor is 1.5, so dlgCPcx is 414 and dlgCPcy is 549.
		if (screen_densitydpi >= 480)
			factor = 2;
		else if (screen_densitydpi > 240)
			factor = 1.5f;
		else
			factor = 1;
		dlgCPcx = 276 * factor;
		dlgCPcy = 366 * factor;
		
		SWP_NAME = "SWP v";
		{
			try
			{
				// Gives, for example, "SWP v" plus the versionName. If the package lookup fails,
				// the name is just "SWP".
				SWP_NAME += getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				SWP_NAME = "SWP";
			}
		}
		// Removing the callback first keeps this runnable from being queued twice on the shared
		// static handler.
		mHandler.removeCallbacks(swpUpdateTimeTask);
		mHandler.postDelayed(swpUpdateTimeTask, 100);
		activity = this;

		if( ! B_TITLEBAR)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		else
		{
			setTitleColor(Color.WHITE);
			// The parent of android.R.id.title is treated as the title bar and recoloured. If
			// either view is missing, nothing is changed.
			title = getWindow().findViewById(android.R.id.title);
			if( title != null)
			{
				View titleBar = (View)title.getParent();
				if( titleBar != null)
					titleBar.setBackgroundColor(0xFF1E3096);
			}
		}
		
		System.loadLibrary("SWP"); // wczytanie natywnej biblioteki
		Log.i("SWPLIFE", "A:onCreate");
		Log.i("SWP", "" + cCreate);

		Log.i("LA", "" + listaObiektow);

		// Reads the ADB_ENABLED setting, using 0 if it is absent. It is only logged here.
		adb = android.provider.Settings.Secure.getInt(getContentResolver(), android.provider.Settings.Secure.ADB_ENABLED, 0);
		Log.i("ADB state", "" + adb);

		Log.i("ADB state", "" + adb);
		SwpNative.SetDebugon(true, false); // print java() - natywne jako
											// loginfo()
		SwpNative.SetDebugon(true, true); // print native()
		// Lifecycle state numbers sent to native code: 1 create, 2 restart, 3 start, 4 resume, 5
		// pause, 6 stop, 7 destroy.
		SwpNative.SWPJAVASTATE(1);
		Log.i("SWPLIFE", "A:Load libswp.so");
		// cCreate counts onCreate calls in this process. Raw resources and GDI init are set up
		// only on the first pass, when cCreate becomes 1; every instance sets its content view.
		cCreate++;
		{
			String state = Environment.getExternalStorageState();
			File directory;

			// Uses the app's external files directory when external storage is mounted, and
			// internal files otherwise. The absolute path becomes the native data directory.
			if (Environment.MEDIA_MOUNTED.equals(state))
			{
				directory = getExternalFilesDir(null);
				Log.i("PATH EXTERNAL", directory.getPath());
			}
			else
			{
				directory = getFilesDir();
				Log.i("PATH INTERNAL", directory.getPath());
			}
			SwpNative.UstawSciezkeDanychAplikacji(directory.getAbsolutePath());
			Log.i("PATHX ABSOLUTE", directory.getAbsolutePath());
		}
		preferencesSwp = this.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
		preferencesEditorSwp = preferencesSwp.edit();

		preferencesOsm = this.getSharedPreferences(MY_PREFERENCESOSM, MODE_PRIVATE);
		preferencesEditorOsm = preferencesOsm.edit();

		PREF_LastSmsTimestamp = preferencesSwp.getLong("PREF_LastSmsTimestamp", 0L);
		Log.e("Sms SWP PREF_LastSmsTimestamp", "" + PREF_LastSmsTimestamp);

		PREF_poszerzajListe = preferencesSwp.getBoolean("PREF_poszerzajListe", false);
		PREF_zwezajListe = preferencesSwp.getBoolean("PREF_zwezajListe", false);
		PREF_powiekszajElementyEkranu = preferencesSwp.getBoolean("PREF_powiekszajElementyEkranu", false);
		PREF_powiekszajToolbar = preferencesSwp.getBoolean("PREF_powiekszajToolbar", false);
		PREF_powiekszajTabliczki = preferencesSwp.getBoolean("PREF_powiekszajTabliczki", false);
		PREF_powiekszajObiekty = preferencesSwp.getBoolean("PREF_powiekszajObiekty", false);
		PREF_powiekszajToolbarGPS = preferencesSwp.getBoolean("PREF_powiekszajToolbarGPS", false);
		PREF_powiekszajSpeedGPS = preferencesSwp.getBoolean("PREF_powiekszajSpeedGPS", false);
		PREF_powiekszajPanelLogview = preferencesSwp.getBoolean("PREF_powiekszajPanelLogview", false);
		PREF_powiekszajKropkiLog = preferencesSwp.getBoolean("PREF_powiekszajKropkiLog", false);

		// The two list-width options exclude each other. If both are stored as true,
		// PREF_poszerzajListe wins, because the first test clears PREF_zwezajListe before the
		// second test runs.
		if (PREF_poszerzajListe)
			PREF_zwezajListe = false;
		if (PREF_zwezajListe)
			PREF_poszerzajListe = false;

		PREF_sprawdzajPolandMap = preferencesOsm.getBoolean("PREF_sprawdzajPolandMap", true);

		// Build string for native code: "v" plus versionName, or "SWP" if the lookup fails.
		String SWP_BUILD = "v";
 
		{	
			try
			{
				SWP_BUILD += getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				SWP_BUILD = "SWP";
			}
		}
		SwpNative.getBUILD(SWP_BUILD);

		Log.e("v.release", android.os.Build.VERSION.RELEASE);
		Log.e("v.incre", android.os.Build.VERSION.INCREMENTAL);           
		Log.e("v.sdk", android.os.Build.VERSION.SDK);                
		Log.e("v.board", android.os.Build.BOARD); 
		Log.e("v.brand", android.os.Build.BRAND);
		Log.e("v.device", android.os.Build.DEVICE);
		Log.e("v.finger", android.os.Build.FINGERPRINT);
		Log.e("v.host", android.os.Build.HOST);
		Log.e("v.id", android.os.Build.ID);
		
		// Build.VERSION.SDK is a string, so it is parsed to get the API level as an int.
		SDK = Integer.valueOf(android.os.Build.VERSION.SDK);
		RELEASE = android.os.Build.VERSION.RELEASE;
		BRAND = android.os.Build.BRAND;
		ID = android.os.Build.ID;
		
		// kalendarz
		Calendar c = Calendar.getInstance();
		todayDAY = c.get(Calendar.DAY_OF_MONTH);
		pytanieOmapeDAY = preferencesSwp.getInt("PREF_pytanieLoadMap", 0);
		// Native code is told to check the map only when the stored question day differs from
		// today and PREF_sprawdzajPolandMap, default true, is set.
		if (todayDAY != pytanieOmapeDAY && PREF_sprawdzajPolandMap) // nowy dzień, czy sprawdzać mapę
			SwpNative.CheckPolandMap(true);
		else
			SwpNative.CheckPolandMap(false);
		Log.i("CALENDAR",
				"pytanie o mapę  DAY: " + pytanieOmapeDAY);
		Log.i("CALENDAR",
				"pytanie o mapę dziś: " + todayDAY);

		TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);
		String imeiSIM1 = telephonyInfo.getImeiSIM1();
		String imeiSIM2 = telephonyInfo.getImeiSIM2();
		boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
		boolean isSIM2Ready = telephonyInfo.isSIM2Ready();

		SWP.isDualSIM = telephonyInfo.isDualSIM();
		SWP.sim1ready = telephonyInfo.isSIM1Ready();
		SWP.sim2ready = telephonyInfo.isSIM2Ready();

		Log.i("DUAL", "IME1 : " + imeiSIM1);
		Log.i("DUAL", "IME2 : " + imeiSIM2);
		Log.i("DUAL", "IS DUAL SIM : " + isDualSIM);
		Log.i("DUAL", "IS SIM1 READY : " + isSIM1Ready);
		Log.i("DUAL", "IS SIM2 READY : " + isSIM2Ready);
		
		tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tpm2 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// Null identifiers become dash placeholders, so the native getters always receive non-null
		// strings.
		timei1 = tpm.getDeviceId();
		if (timei1 == null)
			timei1 = "-          ";
		timei2 = imeiSIM2;
		if (timei2 == null)
			timei2 = "-          ";
		gsmNetType = tpm.getNetworkType();
		Log.i("GSM", "gsmNetType " + gsmNetType);
		
		imsi = tpm.getSubscriberId();
		if (imsi == null)
			imsi = "-         ";
		Log.i("GSM", "imsi " + imsi);

		mOPERS[0] = tpm.getNetworkOperatorName();
		if (mOPERS[0] == null)
			mOPERS[0] = "-              ";
		Log.i("GSM", "oper " + mOPERS[0]);
		
		telefon = tpm.getLine1Number();
		if (telefon == null)
			telefon = "-              ";
		Log.i("GSM", "telefon " + telefon);
		
		model = android.os.Build.MODEL;
		if (model == null)
			model = "-              ";

		for (int cc = 0; cc < 256; cc++)
			tabcsq0[cc] = 0;
		for (int cc = 0; cc < 256; cc++)
			tabcsq1[cc] = 0;
		for (int cc = 0; cc < 256; cc++)
			tabcsq2[cc] = 0;

		// The operator code is a digit string parsed as one int, so leading zeros are lost. An
		// empty or one-character value leaves mNET[0] unchanged.
		String NO = tpm.getNetworkOperator();
		if (NO != null && NO.length() > 1)
		{
			mNET[0] = Integer.parseInt(NO);
		}
		Log.i("GSM", "networkOperator " + mNET[0]);
		
		WifiManager wimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		imac = wimanager.getConnectionInfo().getMacAddress();
		if (imac == null)
			imac = "-               ";

		Log.i("DUAL IMEI_TM: ", timei1);
		Log.i("MAC : ", imac);

		SwpNative.getIMEI1(timei1);
		SwpNative.getIMEI2(timei2);
		SwpNative.getIMAC(imac);

		// Each resource is passed with its own type number 1–9. A failure shows an alert, but
		// startup continues.
		if (cCreate == 1) // czy już wczytane
		{
			CzytajZasoby(R.raw.ar14, "ar14", 1);
			CzytajZasoby(R.raw.cmf, "cmf", 2);
			CzytajZasoby(R.raw.cmh, "cmh", 3);
			CzytajZasoby(R.raw.cml, "cml", 4);
			CzytajZasoby(R.raw.jmbglcdw, "jmbglcdw", 5);
			CzytajZasoby(R.raw.laut, "laut", 6);
			CzytajZasoby(R.raw.nsymbols, "nsymbols", 7);
			CzytajZasoby(R.raw.polskatst, "polskatst", 8);
			CzytajZasoby(R.raw.symbols, "symbols", 9);
		}

		SD_CardOK = SwpNative.SprawdzajSDcard();

		{
			Display getOrient = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Log.i("orientation", String.valueOf(getOrient.getRotation())); 
		}

		// A stored path shorter than 3 characters, including the empty default, is replaced by the
		// native map directory plus "/poland.map" and saved before loading.
		String path = preferencesOsm.getString("PREF_OsmMapPath", "");
		if (path.length() < 3)
		{
			path = SwpNative.PodajMapPath(); 
			path += "/poland.map";
			preferencesEditorOsm.putString("PREF_OsmMapPath", path);
			preferencesEditorOsm.commit();
			Log.i("NOSM SWP", "new path: " + path);
		}
		else
			Log.i("NOSM SWP", "old path: " + path);

		Log.i("PATH OSM", path);
		SwpNative.nativeLoadMapOSM(path, false);
		AJmbMapView.bDrawOSM = preferencesSwp.getBoolean("PREF_bDrawOSM", false);

		SwpNative.nativeDrawOSM(AJmbMapView.bDrawOSM, true);

		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		Log.i("FRAME", "L = " + rect.left + " T = " + rect.top + " R = " + rect.right + " B = " + rect.bottom);

		DisplayMetrics mtr = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mtr);
		int height = mtr.heightPixels;
		int width = mtr.widthPixels;
		Log.i("METR", "H = " + height + " W = " + width);

		// These come from the same system metrics read at the top of onCreate. The window metrics
		// in mtr are only logged.
		screen_density = metrics.density;
		screen_densitydpi = metrics.densityDpi;
		screen_scaled = metrics.scaledDensity;
		screen_xdpi = metrics.xdpi;
		screen_ydpi = metrics.ydpi;
		screen_width = metrics.widthPixels;
		screen_height = metrics.heightPixels;
 
		SwpNative.UstawDPI(screen_densitydpi);

		if (screen_densitydpi >= 480)
			factor = 2;
		else if (screen_densitydpi > 240)
			factor = 1.5f;
		else
			factor = 1;

		streetFactor = factor;
		poiFactor = factor;
		
		// Override for large 320-dpi screens. With 1600×2560 pixels, factor becomes 2.5 and
		// ifactor 2, streetFactor becomes 1.8, and poiFactor keeps the 1.5 assigned just before.
		if (screen_densitydpi == 320 && screen_height > 1500 && screen_width> 1500)
		{
			streetFactor = 1.8f;
			factor = 2.5f;
		}
		
		ifactor = (int)factor;
		ObliczFactor();

		// The vertical multiplier passed to native code is chosen by whether the density is at
		// least 320 dpi.
		if (screen_densitydpi >= 320)
			SwpNative.MEsetVmul(1.042);
		else
			SwpNative.MEsetVmul(1.04884);

		// Native graphics init and the background service start happen only on the first onCreate
		// in the process.
		if (cCreate == 1)
		{
			SwpNative.InicjujGDI();
			startService(new Intent(this, MyService.class));
		}
		setContentView(R.layout.main);
		swpview = (SwpView) findViewById(R.id.main_swpview);
		// The banner's end hands the views to the map view, so every instance starts with it.
		SwpView.bBanner = true;
		// Restarts the banner countdown. The loop leaves the banner after 72 ticks.
		btick = 0;

		// PREF_bObracaj, default true, lets the sensor rotate the screen. When false, portrait is
		// locked.
		SwpMenu.PREF_bObracaj = preferencesSwp.getBoolean("PREF_bObracaj", true);
		if (!SwpMenu.PREF_bObracaj)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		PREF_LogDotsColor = preferencesSwp.getInt("PREF_LogDotsColor", 0xFFFF00FF);
		PREF_LogLineColor = preferencesSwp.getInt("PREF_LogLineColor", 0xFFFF0000);
		PREF_GpsDotsColor = preferencesSwp.getInt("PREF_GpsDotsColor", 0xFF0079F2);
		
		PREF_LogOnMap = preferencesSwp.getBoolean("PREF_LogOnMap", true);
		PREF_LogKropki = preferencesSwp.getBoolean("PREF_LogKropki", true);
		PREF_LogLinie = preferencesSwp.getBoolean("PREF_LogLinie", true);
		PREF_LacCidHex = preferencesSwp.getBoolean("PREF_LacCidHex", false);

		PREF_bDrawBTS = preferencesSwp.getBoolean("PREF_bDrawBTS", true);
		PREF_bts0Pref = preferencesSwp.getBoolean("PREF_bts0Pref", true);
		PREF_bts1Pref = preferencesSwp.getBoolean("PREF_bts1Pref", true);
		PREF_bts2Pref = preferencesSwp.getBoolean("PREF_bts2Pref", true);
		PREF_bts3Pref = preferencesSwp.getBoolean("PREF_bts3Pref", true);
		PREF_bts6Pref = preferencesSwp.getBoolean("PREF_bts6Pref", true);

		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// The one-time inbox scan runs 500 ms after creation on the UI handler.
		mHandler.removeCallbacks(swpReadInboxTimeTask);
		mHandler.postDelayed(swpReadInboxTimeTask, 500);

		SetBacklight();

		// Both toasts are queued one after the other. This happens when the native SD card check
		// failed.
		if (!SD_CardOK)
		{
			Toast.makeText(this, "Problem z kartą pamięci...", Toast.LENGTH_SHORT).show();
			Toast.makeText(this, "Uruchom SWP ponownie", Toast.LENGTH_SHORT).show();
		}

		// Forced to true, so the view lookups below always run.
		blokowanaELA = true;
		Log.i("SWPSTART", "Load views");

		if (blokowanaELA)
		{

			swp_infobar_plok = (TextView) findViewById(R.id.swp_infobar_plok);
			swp_infobar_plok.setVisibility(View.INVISIBLE);

			swp_infobar_sg = (TextView) findViewById(R.id.swp_infobar_sg);
			swp_infobar_sg.setVisibility(View.INVISIBLE);

			// The view with this id must be an AJmbMapView, and list_listapostojow must be an
			// AListaPostojow, or the casts below throw ClassCastException.
			imgJmbMaps = (ImageView) findViewById(R.id.imageJmbMaps);
			imgJmbMaps.setVisibility(View.INVISIBLE);
			SwpView.imgJmbMaps = imgJmbMaps;
			jmbMapView = (AJmbMapView) imgJmbMaps;

			listaObiektow = (ListView) findViewById(R.id.list_tabelanotowan); // LA
			listaObiektow.setVisibility(View.INVISIBLE);
			Log.i("SWPSTART", "Load views 2");
			listaPostojow = (ListView) findViewById(R.id.list_listapostojow); // LA
			listaPostojow.setVisibility(View.INVISIBLE);
			APanelLV.listaPostojow = (AListaPostojow) listaPostojow;

			Log.i("SWPSTART", "Load views 3");

			imgPanelLV = (ImageView) findViewById(R.id.imagePanelLV);
			imgPanelLV.setVisibility(View.INVISIBLE);
			SwpView.imgPanelLV = imgPanelLV;
			Log.i("SWPSTART", "setOnTouchListener");

			// onTouch passes every touch on the panel to the gesture detector. Only a downward
			// swipe acts, calling StanPanelLV(true, false) and then repositioning the windows.
			imgPanelLV.setOnTouchListener(new OnSwipeTouchListener(context)
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return gestureDetector.onTouchEvent(event);
				}

				@Override
				public boolean onSwipeBottom()
				{
					SwpNative.StanPanelLV(true, false);
					swpview.PozycjonujOkna(true);
					return false;
				}
			});

			imgSwpToolbar = (ImageView) findViewById(R.id.imageToolbar);
			imgSwpToolbar.setVisibility(View.INVISIBLE);
			SwpView.imgSwpToolbar = imgSwpToolbar;
			Log.i("SWPSTART", "setOnTouchListener 2");

			// On the toolbar, a swipe up calls StanPanelLV(true, true) and a swipe down calls
			// StanPanelLV(true, false). Each is followed by PozycjonujOkna.
			imgSwpToolbar.setOnTouchListener(new OnSwipeTouchListener(context)
			{
				public boolean onSwipeTop()
				{
					SwpNative.StanPanelLV(true, true);
					swpview.PozycjonujOkna(true);
					return false;
				}

				public boolean onSwipeBottom()
				{
					SwpNative.StanPanelLV(true, false);
					swpview.PozycjonujOkna(true);
					return false;
				}
			});
		}

		Log.i("SWPSTART", "Load views 3");
		headerLA_1 = (TextView) findViewById(R.id.header1_listaaut); // LA
		headerLA_1.setVisibility(View.INVISIBLE);

		SwpView.headerLA_1 = headerLA_1;

		Log.i("SWPSTART", "Load views 4");
		headerLA_2 = (TextView) findViewById(R.id.header2_listaaut); // LA
		headerLA_2.setVisibility(View.INVISIBLE);

		SwpView.headerLA_2 = headerLA_2;
		Log.i("SWPSTART", "Load views FOOTER LS");

		footerLS = (View) findViewById(R.id.footer_listastand); // LS
		SwpView.footerLS = footerLS;
		Log.i("SWPSTART", "Load view footerLS: " + footerLS);

		footerLS.setVisibility(View.INVISIBLE);
		Log.i("SWPSTART", "Load views setVisibility");

		footerLS_1 = (TextView) findViewById(R.id.text_1s); // LS
		Log.i("SWPSTART", "Load view footerLS_1: " + footerLS_1);
		footerLS_2 = (TextView) findViewById(R.id.text_2s); // LS
		Log.i("SWPSTART", "Load view footerLS_2: " + footerLS_2);
		footerLS_3 = (TextView) findViewById(R.id.text_3s); // LS
		Log.i("SWPSTART", "Load view footerLS_3: " + footerLS_3);
		footerLS_4 = (TextView) findViewById(R.id.text_4s); // LS
		Log.i("SWPSTART", "Load view footerLS_4: " + footerLS_4);

		Log.i("SWPSTART", "Load views 6");

		footerLA = (View) findViewById(R.id.footer_listaaut); // LA
		SwpView.footerLA = footerLA;
		footerLA.setVisibility(View.INVISIBLE);

		footerLA_1 = (TextView) findViewById(R.id.text_1); // LA
		footerLA_2 = (TextView) findViewById(R.id.text_2); // LA
		footerLA_3 = (TextView) findViewById(R.id.text_3); // LA
		footerLA_4 = (TextView) findViewById(R.id.text_4); // LA
		footerLA_7 = (TextView) findViewById(R.id.text_7); // LA
		footerLA_8 = (TextView) findViewById(R.id.text_8); // LA

		footerLA_bars = (ImageView) findViewById(R.id.image_bars);

		Log.i("SWPSTART", "SetTitle"); 
		SetSwpTitle();
		Log.i("SWPSTART", "SDK: " + SDK);

		if (isDualSIM)
		{
			// okDualSIM records whether MultiSimListener managed to set up the per-SIM listeners.
			okDualSIM = MultiSimListener.CreateMultiSimListener();
		}

		{
			// psl gets signal, cell and service-state events for the default SIM, stored at index
			// 0.
			tpm.listen(psl, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION
					| PhoneStateListener.LISTEN_SERVICE_STATE);
		}

		// Cleared again in onDestroy.
		SmsReceiver.activated = true;

		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
 
		sentReceiver = registerReceiver(smsSentReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Any sent report, success or error, makes the next queued SMS eligible. Only
				// RESULT_OK increases cSMSout.
				int res = getResultCode();
				SMSready = true;
				switch (res)
				{
				case Activity.RESULT_OK:
					Log.i("SMS sentReceiver", "Activity.RESULT_OK");
					cSMSout++;
					Log.i("SMS ", "cSMSout:"+cSMSout);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Log.i("SMS sentReceiver", "Activity.RESULT_ERROR_GENERIC_FAILURE");
					Toast.makeText(SWP.this, "Błąd wysyłania SMS", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Log.i("SMS sentReceiver", "Activity.RESULT_ERROR_RADIO_OFF");
					Toast.makeText(SWP.this, "Nie można wysłać SMS, telefon jest wyłączony", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Log.i("SMS sentReceiver", "Activity.RESULT_ERROR_NULL_PDU");
					Toast.makeText(SWP.this, "Nie można wysłać SMS, błąd w treści", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Log.i("SMS sentReceiver", "Activity.RESULT_ERROR_NO_SERVICE");
					Toast.makeText(SWP.this, "Nie można wysłać SMS, brak usługi", Toast.LENGTH_SHORT).show();
					break;
				default:
					Log.i("SMS sentReceiver", "Activity.? " + res);
					break;
				}
			}

		}, new IntentFilter(SENT));

		// A delivery report shows a toast only for RESULT_OK or RESULT_CANCELED. Other codes are
		// ignored.
		deliverReceiver = registerReceiver(smsDeliverReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				int res = getResultCode();
				switch (res)
				{
				case Activity.RESULT_OK:
					Log.i("SMS deliverReceiver", "Activity.RESULT_OK");

					Toast.makeText(SWP.this, "SMS T-Mobile dostarczony", Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					Log.i("SMS deliverReceiver", "Activity.RESULT_CANCELED");

					Toast.makeText(SWP.this, "SMS T-Mobile nie został dostarczony", Toast.LENGTH_SHORT).show();
					break;
				}

			}

		}, new IntentFilter(DELIVERED));

		// The last steps of onCreate open the SMS queue and let the banner loop move on.
		SMSready = true;
		binit = false;
	}

	@Override
	protected void onRestart() // Called after your activity has been stopped,
								// prior to it being started again.
	{
		super.onRestart();
		SwpNative.SWPJAVASTATE(2);
		Log.i("SWPLIFE", "A:onRestart");
	}

	@Override
	protected void onStart() // Called when the activity is becoming visible to
								// the user.
	{
		super.onStart();
		SwpNative.SWPJAVASTATE(3);
		Log.i("SWPLIFE", "A:onStart");
	}

	@Override
	protected void onResume()
	{
		Log.i("SWPLIFE", "A:onResume");

		super.onResume();
		SwpNative.SWPJAVASTATE(4);

		//---SMS odbierane
		IntentFilter filter = new IntentFilter();
		// Incoming SMS broadcasts go to smsReceiver. It is registered on each resume and
		// unregistered in onDestroy.
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SwpNative.SWPJAVASTATE(5);
		Log.i("SWPLIFE", "A:onPause");
		// Native parameters are saved on both pause and stop, so they persist even if the process
		// is killed before onDestroy.
		SwpNative.StoreNativeParms();
		if (this.isFinishing())
			Log.i("SWPLIFE", "A:isFinishing");		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.i("SWPLIFE", "A:onStop");
		SwpNative.SWPJAVASTATE(6);
		SwpNative.StoreNativeParms();
		if (this.isFinishing())
			Log.i("SWPLIFE", "A:isFinishing");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops incoming SMS handling first, then saves map data, stops both handler tasks, and
		// detaches every phone listener and SMS receiver.
		SmsReceiver.activated = false;
		SwpNative.SWPJAVASTATE(7);
		Log.i("SWPLIFE", "A:onDestroy ");
		SwpNative.StoreMapData();
		mHandler.removeCallbacks(swpUpdateTimeTask);
		mHandler.removeCallbacks(swpReadInboxTimeTask);
		
		tpm.listen(psl, PhoneStateListener.LISTEN_NONE); // zdejmowanie nasłuchu
		if (msl[0] != null)
			tpm.listen(msl[0], PhoneStateListener.LISTEN_NONE); // zdejmowanie
																// nasłuchu
		if (msl[1] != null)
			tpm.listen(msl[1], PhoneStateListener.LISTEN_NONE); // zdejmowanie
																// nasłuchu
		if(smsReceiver != null)
			unregisterReceiver(smsReceiver);
		unregisterReceiver(smsSentReceiver);
		unregisterReceiver(smsDeliverReceiver);
	}

	@Override
	public void onBackPressed()
	{
		Log.e("SWPLIFE", "back key pressed");
		// Moves the task to the background instead of finishing, so the activity and its update
		// loop keep running.
		moveTaskToBack(true);
	}

	boolean CzytajZasoby(int idr, String rname, int styp)
	{
		// Passes the raw resource's file descriptor, start offset and length to native code, which
		// reads it in place. Returns false when the descriptor is null, the native read fails, or
		// an IOException occurs.
		boolean ok = true;
		try
		{
			AssetFileDescriptor rad = getResources().openRawResourceFd(idr);
			if (rad == null)
			{
				SwpUI.MsgAlert(this, rname, "Problem (1) z zasobami!", 0); 
				ok = false;
			}
			else
			{
				FileDescriptor fd = rad.getFileDescriptor();
				long off = rad.getStartOffset();
				long len = rad.getLength();
				if (!SwpNative.nativeCzytajZasoby(fd, off, len, rname, styp))
				{
					ok = false;
				}
				else
					rad.close();
			}
		}
		catch (IOException e)
		{
			SwpUI.MsgAlert(this, rname, "Problem (2) z zasobami!", 0); 
			ok = false;
		}
		return ok;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Menu building, preparation and selection are all handled by SwpMenu. Which menu opens
		// depends on SwpMenu.menuToOpen, set by the update loop.
		super.onCreateOptionsMenu(menu);
		return SwpMenu.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		SwpMenu.onPrepareOptionsMenu(menu, false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return SwpMenu.onOptionsItemSelected(this, context, swpview, item, false, -1);
	}

	public static void UruchomListeFig(Activity act)
	{
		// The static Uruchom* helpers each start one dialog activity from the Activity or Context
		// they are given.
		Intent ilg = new Intent(act, DlgListaObiektow.class);
		act.startActivity(ilg);
	}

	public static void UruchomPlokSetupDlg(Activity act)
	{
		Intent ildss = new Intent(act, DlgPlokSetup.class);
		act.startActivity(ildss);
	}

	public static void UruchomCamSetupDlg(Activity act)
	{
		Intent ildss = new Intent(act, DlgCamSetup.class);
		act.startActivity(ildss);
	}

	public static void UruchomSubmenuGPS(Activity act)
	{
		Intent ildss = new Intent(act, Dlg_SubMain_GpsBts.class);
Log.i("MENU startActivity", "DlgSubmenuGpsBts");
		act.startActivity(ildss);
	}
	public static void UruchomSubmenuZnajdz(Activity act)
	{
		Intent ildss = new Intent(act, Dlg_SubMain_Znajdz.class);
Log.i("MENU startActivity", "DlgSubmenuZnajdz");
		act.startActivity(ildss);
	}

	public static void UruchomSubmenuSerwer(Activity act)
	{
		Intent ildss = new Intent(act, Dlg_SubMain_SerwerSms.class);
Log.i("MENU startActivity", "DlgSubmenuSerwer");
		act.startActivity(ildss);
	}
	public static void UruchomSubmenuUstawienia(Activity act)
	{
		Intent ildss = new Intent(act, Dlg_SubMain_Ustawienia.class);
Log.i("MENU startActivity", "DlgSubmenuUstawienia");
		act.startActivity(ildss);
	}
	public static void UruchomSubmenuInformacje(Activity act)
	{
		Intent ildss = new Intent(act, Dlg_SubMain_Informacje.class);
Log.i("MENU startActivity", "UruchomSubmenuInformacje");
		act.startActivity(ildss);
	}
	public static void UruchomSubmenuPowiekszanie(Activity act)
	{
		Intent ildss = new Intent(act, DlgSubmenuPowiekszanie.class);
		Log.i("MENU startActivity", "DlgSubmenuPowiekszanie");
		act.startActivity(ildss);
	}

	
	public static void UruchomEraSetup(Context context)
	{
		Intent ild = new Intent(context, DlgERAplok.class);
		context.startActivity(ild);
	}

	public void startMapFilePicker(Activity act)
	{
		// Works like the no-argument version. The result returns to this activity's
		// onActivityResult.
		Intent ifs = new Intent(context, FilePicker.class);
		FilePicker.setFileDisplayFilter(FILE_FILTER_EXTENSION_MAP);
		FilePicker.setFileSelectFilter(new FilePickerValidMapFile());
		startActivityForResult(ifs, SwpConst.SELECT_MAP_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Log.i("ACTIVITY RESULT", "SWP REQUEST: " + requestCode + ", RESULT: " + resultCode);
		// Map-file and request-105 results go to the map view. A RESULT_OK from the area search
		// opens the street search. A RESULT_FIRST_USER from the street search, not RESULT_OK,
		// opens the address dialog.
		if (requestCode == SwpConst.SELECT_MAP_FILE)
		{
			if (jmbMapView != null)
				jmbMapView.onActivityResult(requestCode, resultCode, intent);
		}
		else if (requestCode == 105)
		{
			if (jmbMapView != null)
				jmbMapView.onActivityResult(requestCode, resultCode, intent);
		}
		else if (resultCode == Activity.RESULT_OK && requestCode == SwpConst.ACTIVITY_FINDAREA)
		{
			Log.i("ACTIVITY RESULT", "OK from FINDAREA");
			Intent ifs = new Intent(this, DlgFindStreet.class);
			startActivityForResult(ifs, SwpConst.ACTIVITY_FINDSTREET);
		}
		else if (resultCode == Activity.RESULT_FIRST_USER && requestCode == SwpConst.ACTIVITY_FINDSTREET)
		{
			Log.i("ACTIVITY RESULT", "OK from FINDSTREET");
			Intent ifa = new Intent(this, DlgFindAdr.class);
			startActivity(ifa);
		}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		Log.i("LOCATION", "changed");

		// Longitude is passed before latitude, and speed is converted from m/s to km/h, so 10 m/s
		// becomes 36.
		SwpNative.DaneGPS(location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy(),
				location.getTime(), location.getSpeed() * 3.6f, location.getBearing());
		GPS_accuracy = location.getAccuracy();

	}

	@Override
	public void onProviderDisabled(String provider)
	{
		Toast.makeText(this, "Usługa GPS wyłączona", Toast.LENGTH_SHORT).show();
		// Opens the system location settings so the user can turn GPS back on.
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		startActivity(intent);
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		Toast.makeText(this, "Usługa GPS włączona", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		// ciągły monitoring gpsStatus
		switch (status)
		{
		// Only OUT_OF_SERVICE gives feedback. Other status values are ignored.
		case LocationProvider.OUT_OF_SERVICE:
			Toast.makeText(this, "GPS nieczynny", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	public void msgInfo(boolean bError, String sTitle, String sMsg)
	{
		// The dialog's single OK button only closes it.
		if (context != null)
		{
			Log.e("sMsg", sMsg);
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(sTitle);
			alertDialog.setMessage(sMsg);
			if (bError)
				alertDialog.setIcon(R.drawable.error);
			else
				alertDialog.setIcon(R.drawable.swp);

			alertDialog.setButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * The most recently created instance. SetSwpTitle sets its title.
	 */
	public static Activity activity;

	private static final int OPEN_MENU_MAIN = 100;

	static int adb = 0;

	/**
	 * Counts onCreate calls in this process. It is static, so it survives activity re-creation.
	 */
	static long cCreate = 0;

	/**
	 * Created when the class is initialised and bound to that thread's looper. Both runnables run
	 * there, one at a time.
	 */
	private static Handler mHandler = new Handler();

	private Runnable swpReadInboxTimeTask = new Runnable()
	{
		public void run()
		{
			// The flag is cleared before scanning, so the scan runs at most once per process.
			if (bReadInbox)
			{
				bReadInbox = false;
				ReadINBOX();
			}
		}
	};
	static boolean bRunColorPicker = false;
	/**
	 * Loop tick counters. ttick counts post-banner ticks for periodic work, and btick counts
	 * banner ticks.
	 */
	static long ttick = 0;
	static long btick = 0;

	/**
	 * The view fields below are found in onCreate and many are copied into SwpView statics so the
	 * drawing code can show or hide them.
	 */
	public static boolean blokowanaELA = false;
	public static ListView listaObiektow = null; // LA
	public static ListView listaPostojow = null; // LA
	public static TextView headerLA_1 = null; // LA
	public static TextView headerLA_2 = null; // LA

	public static View footerLA = null; // LA
	public static TextView footerLA_1 = null; // LA
	public static TextView footerLA_2 = null; // LA
	public static TextView footerLA_3 = null; // LA
	public static TextView footerLA_4 = null; // LA
	public static TextView footerLA_7 = null; // LA
	public static TextView footerLA_8 = null; // LA
	public static ImageView footerLA_bars = null; // LA
	public static View footerLS = null; // LS
	public static TextView footerLS_1 = null; // LS
	public static TextView footerLS_2 = null; // LS
	public static TextView footerLS_3 = null; // LS
	public static TextView footerLS_4 = null; // LS

	public static ImageView imgSwpToolbar = null;
	public static ImageView imgPanelLV = null;

	public static ImageView imgJmbMaps = null;
	public static AJmbMapView jmbMapView = null;

	public static TextView swp_infobar_plok = null;
	public static TextView swp_infobar_sg = null;

	public static String timei1 = ""; // IMEI1
	public static String timei2 = ""; // IMEI2

	
	/**
	 * Operator names per SIM index. onCreate and psl overwrite index 0 with the network operator
	 * name.
	 */
	public static String[] mOPERL = { "nieznany", "nieznany", "nieznany" };
	public static String[] mOPERS = { "nieznany", "nieznany", "nieznany" };

	/**
	 * Makes sure the wrong-system-time alert appears at most once per process.
	 */
	static boolean infoBadSystemTime = false;

	/**
	 * One-shot requests. The update loop clears each one before opening the matching dialog, so
	 * each request opens at most one dialog.
	 */
	static boolean bURUCHAMIAJ_MAPA_SETUP = false;
	static boolean RUN_GETLOG = false;
	static boolean RUN_GETLOGPLOK = false;
	static boolean RUN_IMMO = false;
	public static boolean LA_MUSTSETUP = false;

	public static View title = null;
	
	private static final int SCREENMODE_MAPA = 2; 
 	
	/**
	 * Throttles redraws while native code asks for a predraw. Starting from 0, the first tick only
	 * drops it to -1 and the second tick draws and resets it to 6. After that, seven ticks count
	 * down to -1 and the next one draws, so a redraw comes about every 800 ms.
	 */
	private static int predrawDelayer;
	/**
	 * Every run re-posts itself, except on the shutdown path. In banner mode it redraws every 100
	 * ms. In normal mode it does all periodic polling in a fixed order and re-posts after 100 ms.
	 */
	private Runnable swpUpdateTimeTask = new Runnable()
	{
		// Native answer code for a location query: 1 to 5 each show their own toast, and other
		// values are ignored.
		long ans; // odpytanie T-Mobile

		public void run()
		{
			if( SwpView.bBanner)
			{
				btick ++;

				// 72 ticks of 100 ms is about 7.2 s. The switch also waits for onCreate to clear
				// binit. It hands the list and footer views to SwpView and re-posts quickly, after
				// 15 ms.
				if( btick >= 72 && ! binit)
				{
					SwpView.bBanner = false;   
					SwpView.screenMode = SCREENMODE_MAPA;
					
					if (blokowanaELA)
						swpview.UstawKontrolki(listaObiektow, listaPostojow, headerLA_1, footerLA);
					    	
					swpview.invalidate();
					mHandler.postDelayed(this, 15);
				}
				else
				{	
					swpview.invalidate();
					mHandler.postDelayed(this, 100); 
				}
			}
			else
			{
			tRun ++;
			tWait ++;

			// tRun % 10 == 9 refreshes the infobar and title once every ten ticks, about once per
			// second.
			if( tRun % 10 == 9)
				DrawInfobar();
			
			if (crsrTout > 0)
				crsrTout--;

			TestujSMSout();
			
			if( markSmsREAD)
			{
				markSmsREAD = false;
				MarkSmsAsREAD();
			}
			
			// sprawdzajSystemTime
			if (!infoBadSystemTime)
			{
				// Native code is asked about three system-time error checks, 0 to 2. Any of them
				// failing raises the alert once.
				boolean bkomk = false;

				if (SwpNative.SystemTimeError(0))
					bkomk = true;
				if (SwpNative.SystemTimeError(1))
					bkomk = true;
				if (SwpNative.SystemTimeError(2))
					bkomk = true;

				if (bkomk)
				{
					infoBadSystemTime = true;
					SwpUI.MsgAlert(SWP.this, "Uwaga:",
							"Błąd ustawienia zegara systemowego urządzenia.\n\nBrak łączności z serwerem, SMS i GPS.", 0);
				}
			}
			// InfoMB

			if (SwpNative.CAMinfoEnable())
			{
				String Tytul = "Punkt dostępu \"Z\"";
				String Tresc = SwpNative.CAMinfo();
				SwpUI.MsgAlert(SWP.this, Tytul, Tresc, 0);
			}
			if (SwpNative.SGinfoEnable())
			{
				String Tytul = "Serwer monitoringu";
				String Tresc = SwpNative.SGinfo();
				SwpUI.MsgAlert(SWP.this, Tytul, Tresc, 0);
			}
			// JestRamkaMB(false) only checks for a pending message. The title and text are read
			// first, and JestRamkaMB(true) then acknowledges it.
			if (SwpNative.JestRamkaMB(false))
			{
				String Tytul = SwpNative.TytulMB();
				String Tresc = SwpNative.TrescMB();
				
				SwpNative.JestRamkaMB(true);
Log.e("tresc", Tresc);
 				SwpUI.MsgAlert(SWP.this, Tytul, Tresc, 0);
			}

			// On the shutdown request, native graphics are closed, teardown runs and the process
			// exits. The task is not re-posted.
			if (SwpUI.bSWPmustClose)
			{
				SwpNative.ZamknijGDI();
				SWP.this.onDestroy();
				System.exit(0);
			}
			else
			{
				if (gps_lm_on)
				{
					gps_lm_on = false;
					// Requests GPS fixes every 2000 ms with no minimum distance. They are
					// delivered to onLocationChanged.
					lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, SWP.this);
				}

				if (gps_lm_off)
				{
					gps_lm_off = false;
					lm.removeUpdates(SWP.this);
				}
				if (RUN_GETLOG)
				{
					RUN_GETLOG = false;
					UruchomGetLogDlg();
				}
				if (RUN_GETLOGPLOK)
				{
					RUN_GETLOGPLOK = false;
					UruchomGetLogDlgPLOK();
				}
				if (RUN_IMMO)
				{
					RUN_IMMO = false;
					UruchomSterowanieImmoDlg();
				}
				if (bURUCHAMIAJ_MAPA_SETUP)
				{
					bURUCHAMIAJ_MAPA_SETUP = false;
					UruchomMapaSetupDlg(SWP.this);
				}
				// ctimer is milliseconds since starttimer. It is compared with the previous tick's
				// value below to detect when a new whole second begins.
				ctimer = System.currentTimeMillis() - starttimer;
				ttick++; 

				if (ttick % 100 == 0)
					Log.e("SWP tick", "" + ttick / 100);

				PytanieOpobranieMapy(); 

				// The download popup is refreshed every fifth tick, about every 500 ms.
				if( (ttick % 5) == 0)
					SetPopupWindow();

				if (bRunColorPicker)
				{
					bRunColorPicker = false;
					UruchomColorPicker();
				}

				if (OverlayGPS.bGPSchange)
				{
					OverlayGPS.bGPSchange = false;
					FlipFlopGPS();
				}
				
				if (SwpNative.nativeMustPredraw() != 0)
				{
					if( predrawDelayer < 0)
					{
						SwpView.bMustDraw = true;				
						predrawDelayer = 6;
						Log.e( "", "MUST 1");
					}
					else
						predrawDelayer--;
				}				
				if (SwpNative.nativeMustDraw() != 0)
				{	
					SwpView.bMustDraw = true;
				}
				// Outside map mode, a redraw is forced once per second, whenever ctimer/1000
				// changes between two ticks.
				if( ctimer/1000 != pctimer/1000 && SwpView.screenMode != SCREENMODE_MAPA)
				{	
					SwpView.bMustDraw = true;
					Log.e( "", "MUST 3");
				}
				// Every redraw source above only sets bMustDraw. A single invalidate happens here,
				// and only while the view is shown.
				if (SwpView.bMustDraw)
				{
					SwpView.bMustDraw = false;
					{
						if( swpview.isShown())
						{
							swpview.invalidate();
						}
					}
				}
				// StanLAMUSTSETUP(false, false) asks for the native flag and (true, false) clears
				// it. The flag or the Java LA_MUSTSETUP opens the OPEN_MENU_LAUT menu.
				if (SwpNative.StanLAMUSTSETUP(false, false) || LA_MUSTSETUP)
				{
					Log.i("Timer", "LA_MUST_SETUP");
					SwpNative.StanLAMUSTSETUP(true, false);
					LA_MUSTSETUP = false;
					SwpMenu.menuToOpen = SwpConst.OPEN_MENU_LAUT;// LA obrazkowa; 
					openOptionsMenu();
				}
				if (SwpView.bOpenOptionsMenu)
				{
					SwpView.bOpenOptionsMenu = false;
					SwpMenu.menuToOpen = OPEN_MENU_MAIN;
					openOptionsMenu();
				}
				// ZoomoutTout holds a wall-clock deadline in milliseconds, and 0 means none. Once
				// the deadline passes it is cleared and the view redrawn once.
				if( SwpView.ZoomoutTout > 0)
				if( SwpView.ZoomoutTout <= System.currentTimeMillis())
				{
					SwpView.ZoomoutTout = 0;
					if( swpview.isShown())
					{
						Log.e( "", "INVALIDATE 3");
						
						swpview.invalidate();
					}
				}
				if( SwpNative.EraBrakUprawnien())
				{
					Toast.makeText(SWP.this, "T-Mobile: brak uprawnień do odpytań", Toast.LENGTH_SHORT).show();
				}

			ans = SwpNative.OdpowiedzTmobileSerwer();
			if( ans == 1)
						{
							Toast.makeText(SWP.this, "Serwer przyjął odpytanie T-Mobile", Toast.LENGTH_SHORT).show();
						}
					else if( ans == 2)
						{
							Toast.makeText(SWP.this, "Serwer nie może przyjąć polecenia odpytania T-Mobile", Toast.LENGTH_SHORT).show();
						}
					else if( ans == 3)
						{
							Toast.makeText(SWP.this, "Brak uprawnień do odpytania T-Mobile", Toast.LENGTH_SHORT).show();
						}
					else if( ans == 4)
						{
							Toast.makeText(SWP.this, "SIM T-Mobile poza siecią GSM", Toast.LENGTH_SHORT).show();
						}
					else if( ans == 5)
					{
						Toast.makeText(SWP.this, "Odmowa operatora GSM do odpytania T-Mobile", Toast.LENGTH_SHORT).show();
					}

					// A query SMS is sent only when native code holds a number of at least 4
					// characters and a text of at least 9. A number whose length is not exactly 4,
					// for example 6, triggers a warning, but the SMS is still queued and PLOKsend
					// is called.
					String smsc = SwpNative.nativePodajERARQSMSC();
					String fig = SwpNative.nativePodajERARQFIG();
					if( smsc.length() >= 4 && fig.length() >= 9)
					{
						if( smsc.length() != 4)
							Toast.makeText(SWP.context, "Odpytanie SMSC: " + smsc + "\nNiepoprawny numer, zawiera " + String.valueOf(smsc.length()) + " cyfr", Toast.LENGTH_LONG).show();
	
						Log.i("Ready SMS", "SMSC: " + smsc + ", " + fig);
	
						SendSMS(smsc, fig);
						SwpNative.PLOKsend();
					}
			
				// pctimer is saved after the second-change test above, so each new second triggers
				// it only once.
				pctimer = ctimer;
				mHandler.postDelayed(this, 100);
			}
			}
		}

	};
	/**
	 * Receiver for incoming SMS, registered in onResume.
	 */
	private final SmsReceiver smsReceiver = new SmsReceiver();

	static boolean gps_lm_on = false;
	static boolean gps_lm_off = false;
	static long ctimer = 0;
	static long pctimer = 0;
	static long starttimer = 0;
 
	/**
	 * Listener for the default SIM, which is always stored at index 0. Each event updates the
	 * shared per-SIM arrays and asks MultiSimListener to report them.
	 */
	PhoneStateListener psl = new PhoneStateListener()
	{ 
		@Override
		public void onServiceStateChanged(ServiceState serviceState)
		{
int sim = 0;
				MultiSimListener.UstalOperatora(sim, serviceState);

			serviceState.getState();
			super.onServiceStateChanged(serviceState);
		}

		@Override
		public void onCellLocationChanged(CellLocation cl) 
		{
			super.onCellLocationChanged(cl);
			if (cl instanceof GsmCellLocation)
			{
int sim = 0;
				GsmCellLocation cll = (GsmCellLocation) cl;
				if (cll != null)
				{
					int LAC = cll.getLac();
					int CID = cll.getCid();
					// Only the low 16 bits of LAC and CID are kept. The log also shows the rest of
					// each value divided by 0x10000, so a CID of 0x1A2B3C is stored as 0x2B3C and
					// logged with 0x1A.
					SWP.mLAC[sim] = LAC &0xFFFF;
					SWP.mCID[sim] = CID &0xFFFF;

					MultiSimListener.RaportujCell(sim);

					if (SWP.mLAC[sim] != 0 && SWP.mCID[sim] != 0)
						Log.i("GSM S" + sim, "CELL - LAC: " + SWP.mLAC[sim]+":"+LAC/0x10000
								+ ", CID: " + SWP.mCID[sim]+":"+CID/0x10000);
				}
			}
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength)
		{
int sim = 0;
			super.onSignalStrengthsChanged(signalStrength);
			// Signal strength is converted by MultiSimListener.przeliczCSQ. The operator name and
			// code are refreshed with it, so they follow network changes.
			SWP.mCSQ[sim] = MultiSimListener.przeliczCSQ(signalStrength, 0);

			mOPERS[sim] = tpm.getNetworkOperatorName();
			if (mOPERS[sim] == null)
				mOPERS[sim] = "-              ";
			String NO = tpm.getNetworkOperator();
			if (NO != null && NO.length() > 1)
				mNET[0] = Integer.parseInt(NO);

			MultiSimListener.RaportujCell(sim);
		}

	};

	public static void SetSwpTitle()
	{
		// Later tests override earlier ones: the time-limited licence text beats the no-licence
		// text, which beats the OSM map name. The uptime from tRun/10 seconds is always appended.
		boolean li = SwpNative.LICENSEok();

		if (AJmbMapView.bDrawOSM)
		{
			String of = SwpNative.PodajOsmFilename();
			if (of == null || of.length() == 0)
				of = "brak mapy";
			SWP.swpTitle = " OSM " + of;
		}
		if (!li)
			SWP.swpTitle = " - brak licencji na monitoring";

		if (SwpNative.bLicencjaCzasowa())
			SWP.swpTitle = " Lic. czasowa do: " + SwpNative.tLicencjaCzasowa();
		SWP.activity.setTitle(SWP.SWP_NAME + SWP.swpTitle + 
				"     (" + SwpProcs.NapiszUplywCzasu(SWP.tRun / 10, true) + ")");
	}

	public void DrawInfobar()
	{
		// The server line is filled each second while native code reports socket info. The SMS
		// line appears once any SMS has been counted and shows the counts and the time from tWait.
		if (swp_infobar_sg != null)
			if (SwpNative.JestInfoSocket())
			{
				if (!bToolbarSg)
				{
					bToolbarSg = true;
					swpview.PozycjonujOkna(true);
				}
				byte[] bb = SwpNative.InfoSocketB();
				String s = SwpProcs.ByteArrayToString(bb);
				swp_infobar_sg.setText(" Serwer " + s);
			}

		if( SWP.cSMSin + SWP.cSMSout > 0)
			if (swp_infobar_plok != null)
			{
				if (!bToolbarPlok)
				{
					bToolbarPlok = true;
					swpview.PozycjonujOkna(true);
				}
				swp_infobar_plok.setText(" SMS  we: " + SWP.cSMSin + ",  wy: " + SWP.cSMSout + ",  czeka: " + SwpProcs.NapiszUplywCzasu(SWP.tWait / 10, true));
			}

		SetSwpTitle();
	}



	void ReadINBOX()
	{
		// Read SMS INBOX
		int cread = 0, unread = 0, cRead = 0;

		{
			// Scans the inbox only for unread messages. Those that SMStestujPLOK accepts are
			// marked read, and those more than 60 s newer than PREF_LastSmsTimestamp are also
			// passed to SMSdopiszPLOK.
			Uri uriSMSURI;
			try
			{
				uriSMSURI = Uri.parse("content://sms/inbox");
			}
			catch (Exception e)
			{
				Log.e("uri", "exception");
				return;
			}
			Cursor cur;
			try
			{
				cur = getContentResolver().query(uriSMSURI, null, null, null, null);
			}
			catch (Exception e)
			{
				Log.e("cur", "exception");
				return;
			}
			// The cursor is walked from its last row back to its first.
			if (cur.moveToLast())
			{
				int cnt = cur.getCount();

				Log.e("SmsReceiver:", "CNT MSG INBOX: " + cnt);
				// Above 100 messages, the user is warned that the scan may take a while, and
				// progress toasts follow every 100 rows.
				if( cnt > 100)
					Toast.makeText(this, "Skrzynka odbiorcza zawiera " + cnt + " SMS", Toast.LENGTH_LONG).show();
				do
				{
					String IBid = null, IBaddress = null, IBdate = null, IBbody = null, IBread = null,
							IBtype = null;
					long lDate = 0;
					cread++;

					boolean chk = false;

					for (int idx = 0; idx < cur.getColumnCount(); idx++)
					{
						if (cur.getColumnName(idx).equalsIgnoreCase("_id"))
							IBid = cur.getString(idx);
						if (cur.getColumnName(idx).equalsIgnoreCase("address"))
							IBaddress = cur.getString(idx);
						if (cur.getColumnName(idx).equalsIgnoreCase("date"))
						{
							IBdate = cur.getString(idx);
							lDate = cur.getLong(idx) / 1000;
						}
						if (cur.getColumnName(idx).equalsIgnoreCase("body"))
							IBbody = cur.getString(idx);
						if (cur.getColumnName(idx).equalsIgnoreCase("type"))
							IBtype = cur.getString(idx);
						if (cur.getColumnName(idx).equalsIgnoreCase("read"))
						{
							// When the read column is not "0", the column loop stops early and chk
							// stays false, so read messages are skipped.
							IBread = cur.getString(idx);
							// przeczytane SMS są pomijane
							if (IBread == null || !IBread.equalsIgnoreCase("0"))
								break;
							chk = true;
						}
					}
					if (chk)
					{
						// All five columns must have values, otherwise the row is ignored even if
						// it is unread.
						if ((IBid != null) && (IBaddress != null) && (IBdate != null) && (IBbody != null)
								&& (IBtype != null))
						{
							unread++;
							if (bDebugInbox)
								Log.e("Sms INBOX ? t" + IBtype + " r" + IBread + " #" + IBid, "t:" + lDate + " sender:" + IBaddress
										+ " @" + IBbody);

							if (bDebugInbox)
								Log.e("Sms INBOX timestamp", "" + lDate);
							boolean plok = SwpNative.SMStestujPLOK(IBbody, IBaddress, lDate);
							if( plok)
							{
								ContentValues values = new ContentValues();
								values.put("read", true);
								getContentResolver().update( Uri.parse("content://sms/"), values, "_id=" + IBid, null );
							}
							if( !plok && bDebugInbox)
								Log.i("Sms INBOX N t" + IBtype + " r" + IBread + " #" + IBid, "t:" + lDate + " @" + IBbody);
							// With a stored timestamp of 1000, a message dated 1050 is marked read
							// but not forwarded. One dated 1061 is forwarded and becomes the new
							// stored timestamp.
							if (plok && lDate > PREF_LastSmsTimestamp + 60)
							{
								PREF_LastSmsTimestamp = lDate;
								preferencesEditorSwp.putLong("PREF_LastSmsTimestamp", PREF_LastSmsTimestamp);
								preferencesEditorSwp.commit();

								SwpNative.SMSdopiszPLOK(IBbody, IBaddress, lDate, false);
								if (bDebugInbox)
									Log.e("Sms INBOX P t" + IBtype + " r" + IBread + " #" + IBid, "t:" + lDate + " sender:" + IBaddress
											+ " @" + IBbody);
	
								cRead++;
							}
							else if( bDebugInbox)
								Log.e("Sms INBOX timestamp", "OLD");
						}
					}
					if( cread % 100 == 0)
						Toast.makeText(this, "Czyta "+unread+"/"+cread+" SMS", Toast.LENGTH_SHORT).show();
				} while (cur.moveToPrevious());
				cur.close();
				
				Log.e("Sms INBOX cRead", "" + cRead);

				if( cRead > 0)
				Toast.makeText(this, "SWP odczytał " + cRead + " SMS PLOK\nze skrzynki odbiorczej", Toast.LENGTH_LONG).show();
			}
			else
			{
				Log.i("INBOX", "moveToLast error");
				cur.close();
			}
		}
	}

	void MarkSmsAsREAD()
	{
		// Looks only at the first row of the inbox cursor and marks it read if its read column is
		// "0". The update loop calls it when markSmsREAD is set.
		Log.i("SmsReceiver", "MarkSmsAsREAD()");
		
		String IBid = null, IBbody = null, IBread = null;
		Uri uriSMSURI;
		try
		{
			uriSMSURI = Uri.parse("content://sms/inbox");
		}
		catch (Exception e)
		{
			Log.e("SmsReceiver", "exception 1");
			return;
		}
		Cursor cur;
		try
		{
			cur = getContentResolver().query(uriSMSURI, null, null, null, null);
		}
		catch (Exception e)
		{
			Log.e("SmsReceiver", "exception 2");
			return;
		}
		if (cur.moveToFirst())
		{ 
			for (int idx = 0; idx < cur.getColumnCount(); idx++)
			{
				if (cur.getColumnName(idx).equalsIgnoreCase("_id"))
					IBid = cur.getString(idx);
				if (cur.getColumnName(idx).equalsIgnoreCase("body"))
					IBbody = cur.getString(idx);
				if (cur.getColumnName(idx).equalsIgnoreCase("read"))
					IBread = cur.getString(idx);
			}
			if( IBid == null)
				Log.i("SmsReceiver", "IBid==null");
			if( IBbody == null)
				Log.i("SmsReceiver", "IBbody==null");
			if( IBread == null)
				Log.i("SmsReceiver", "IBread==null");
			
			if( IBid != null && IBbody != null && IBread != null)
			{
				if(IBread.equalsIgnoreCase("0"))
				{
					Log.e("SmsReceiver", "INBOX ? r" + IBread + " @" + IBbody);

					ContentValues values = new ContentValues();
					values.put("read", true);
					getContentResolver().update( Uri.parse("content://sms/"), values, "_id=" + IBid, null );
					Log.e("SmsReceiver", "MARK AS READ: " + IBbody);
				}
			}
			cur.close();
		}
		else				
		{
			Log.i("SmsReceiver", "MarkSmsAsREAD: moveToFirst error");
			cur.close();
		}
	}
	
	static int sss = 0;

	public void PlikDebug(String txt, boolean init) 
	{
	}

	@SuppressLint("InflateParams")
	void msgLoadOSM(String sTitle, String sMsg)
	{
		// The negative button only closes the dialog. The positive button creates the popup, keeps
		// its views in the static fields, and starts the native map download.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(sTitle);
		alertDialog.setMessage( sMsg);
		alertDialog.setIcon(R.drawable.swp);

		alertDialog.setButton( "Nie", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		alertDialog.setButton2( "Pobierz", new DialogInterface.OnClickListener()
		{
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which)
			{
				View popupView = ((LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup, null);
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				popupWindowButton = (Button) popupView.findViewById(R.id.popup_dismiss);
				popupWindowTitle = (TextView) popupView.findViewById(R.id.popup_title);
				
				popupWindowText1 = (TextView) popupView.findViewById(R.id.popup_text1);
				popupWindowText2 = (TextView) popupView.findViewById(R.id.popup_text2); 
				popupWindowText3 = (TextView) popupView.findViewById(R.id.popup_text3);
				popupWindowSpinner = (ProgressBar) popupView.findViewById(R.id.popup_spinner);

				popupWindowButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// The dismiss button stops the native download and drops the popup, so
						// SetPopupWindow stops refreshing it.
						SwpNative.StopLoadMap();
						popupWindow.dismiss();
						popupWindow = null;
					}
				});

				// The popup is not shown here. SetPopupWindow shows it and fills its text on its
				// next run.
				popupWindowSpinner.setActivated(true);
				SwpNative.LoadPolandMap();
			}
		});

		alertDialog.show();
	}

	void SetPopupWindow()
	{
		if (swpview != null && popupWindow != null)
		{
			String l1, l2, l3;

			// A null info line is shown as an empty string. When all three lines are exactly ".",
			// the download is treated as finished and the popup is closed.
			byte[] bb1 = SwpNative.PodajLuInfo1();
			byte[] bb2 = SwpNative.PodajLuInfo2();
			byte[] bb3 = SwpNative.PodajLuInfo3();

			l1 = (bb1 == null) ? "" : SwpProcs.ByteArrayUtf8toString(bb1);
			l2 = (bb2 == null) ? "" : SwpProcs.ByteArrayUtf8toString(bb2);
			l3 = (bb3 == null) ? "" : SwpProcs.ByteArrayUtf8toString(bb3);
			
			if( l1.equalsIgnoreCase(".") && l2.equalsIgnoreCase(".") && l3.equalsIgnoreCase("."))
			{
				popupWindow.dismiss();
				popupWindow = null;
			}
			else
			{
				Log.e("HTML LUinfo", "1:" + l1 + " 2:" + l2 + " 3:" + l3);
				popupWindowTitle.setText( "©OpenStreetMap");
				popupWindowTitle.setBackgroundColor(0xFF1E3096);
				popupWindowText1.setText(l1);
				popupWindowText2.setText(l2);
				popupWindowText3.setText(l3);
				// Shown centred over swpview each time. update() then applies the popup's current
				// size.
				popupWindow.showAtLocation(swpview, Gravity.CENTER, 0, 0);
				popupWindow.update(0, 0, popupWindow.getWidth(), popupWindow.getHeight());
			}
		}
	}

	void PytanieOpobranieMapy()
	{
		// Runs every tick while the day differs. Once native code has both info lines, the day is
		// saved first, so the question is asked at most once per day of the month.
		if (todayDAY != pytanieOmapeDAY)
		{
			byte[] bb1 = SwpNative.PodajInfoNowaOSM1();
			byte[] bb2 = SwpNative.PodajInfoNowaOSM2();

			if (bb1 != null && bb2 != null)
			{
				pytanieOmapeDAY = todayDAY;
				preferencesEditorSwp.putInt("PREF_pytanieLoadMap", todayDAY);
				preferencesEditorSwp.commit();

				String name1 = SwpProcs.ByteArrayToString(bb1);
				Log.i("HTML SWP.java", name1);
				String name2 = SwpProcs.ByteArrayToString(bb2);
				Log.i("HTML SWP.java", name2);

				msgLoadOSM("Czy pobrać mapę?", name1 + "\n" + name2);
			}
		}
	}

	public void UruchomColorPicker()
	{
		Intent ilg = new Intent(context, DlgSymbolLaut.class);
		startActivity(ilg);
	}

	public static void UruchomTMsetup(Context context)
	{
		Intent ild = new Intent(context, DlgTMsetup.class);
		context.startActivity(ild);
	}
	
	public static void UruchomMapaSetupDlg(Activity act)
	{
		Intent ildsm = new Intent(act, DlgMapaSetup.class);
		act.startActivity(ildsm);
	}


	public static void UruchomGpsSetupDlg(Activity act)
	{
		Intent ildsm = new Intent(context, DlgSubmenuGpsSetup.class); 
		act.startActivity(ildsm);
	}

	public static void UruchomBtsSetupDlg(Activity act)
	{
		Intent ildsm = new Intent(context, DlgBtsSetup.class); 
		act.startActivity(ildsm);
	}

	public static void UruchomInternetSmsDlg(Activity act)
	{
Log.e("dialog", "DlgServerSetup");
Toast.makeText(context, "UruchomInternetSmsDlg", Toast.LENGTH_SHORT).show();
		Intent ildsm = new Intent(act, DlgServerSetup.class); 
		// Blocks the calling thread for 3 seconds before starting the dialog.
		SystemClock.sleep(3000);
		act.startActivity(ildsm);
	}

	public void UruchomGetLogDlg()
	{
		Intent ildsm = new Intent(this, DlgGetLog.class);
		startActivity(ildsm);
	}

	public void UruchomGetLogDlgPLOK()
	{
		Intent ildsm = new Intent(this, DlgGetLogPLOK.class);
		startActivity(ildsm);
	}

	public void UruchomSterowanieImmoDlg()
	{
		Intent ildsm = new Intent(this, DlgImmo.class);
		startActivity(ildsm);
	}

	public static void UruchomLautSetupDlg(Activity act)
	{
		Intent ildsl = new Intent(act, DlgLautSetup.class);
		act.startActivity(ildsl);
	}

	public void SendSMS(String phoneNumber, String message)
	{
		Log.e("SMS send", phoneNumber);
		// Nothing is sent here. The number and then the text are appended to the native SMS
		// buffer, and the text is added only if adding the number returned a value of 0 or more.
		// TestujSMSout picks the message up later.
		long res = SwpNative.DodajSMSdoBuforaEx(phoneNumber, false);
		Log.e("SMS", "res:" + res);
		if (res >= 0)
		{
			Log.e("SMS send", message);
			res = SwpNative.DodajSMSdoBuforaEx(message, true);
			Log.e("SMS", "res:" + res);
		}
	}

	public void TestujSMSout()
	{
		// PodajSMS(0) returning "-" means the queue is empty. Codes 1 and 2 give the number and
		// text, and 3 removes the entry. The entry is removed even when the number or text is "-",
		// so a bad entry cannot block the queue.
		if( SMSready)
			if( ! SwpNative.PodajSMS(0).equalsIgnoreCase("-"))
			{
				String tel = SwpNative.PodajSMS(1);
				String msg = SwpNative.PodajSMS(2);
				
				if( ! tel.equalsIgnoreCase("-") && ! msg.equalsIgnoreCase("-"))
				{
					MainSendSMS(tel, msg);
					Log.e("SMS", "from QUEUE");
				}
				SwpNative.PodajSMS(3);
			}
	}
	
	public void MainSendSMS(String phoneNumber, String message)
	{

		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
Log.e("SMS MainSendSMS", " "+phoneNumber+", " +message);
		// The actions SMS_SENT and SMS_DELIVERED match the receivers registered in onCreate.
		// Setting SMSready to false holds the queue until the sent report arrives.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED), 0);
		Log.i("SmsManager", "SmsManager");
		SMSready = false;
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
		Log.i("sendTextMessage", "To: " + phoneNumber + " Msg: " + message);
	}

	static void ObliczFactor()
	{
		// With factor 1.5, iF[3] is 4 (4.5 truncated) and fF[3] is 4.5.
		for (int i = 0; i < 101; i++)
		{
			iF[i] = (int)(i * factor);
			fF[i] = i * factor;
		}
	}

	static int telephonyCnt = 0;

	void SetBacklight()
	{
		// Keeps the screen on while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void FlipFlopGPS()
	{
		Log.e("SWP", "ffGPS");
		// Flips the native GPS state. The LocationManager change is only requested through
		// gps_lm_on or gps_lm_off, and the update loop carries it out.
		if (!SwpNative.GPSwlaczony())
		{
			SwpNative.StartGPS(true);
			gps_lm_on = true;
		}
		else
		{
			gps_lm_off = true;
			SwpNative.StartGPS(false);
		}
	}

	static Dialog setupDialog = null;
	static DatePicker datePicker = null;
	static Dialog setupNameDlg = null;
	static float dlgCPcx = 0, dlgCPcy = 0;
	static TextView textNAME;
	public static void DialogSETUPNAME(Activity act, Context context)
	{
		// The dialog starts with the current native text and keeps the dialog and text view in
		// statics, so DoWorkSETUPNAME works only after this has run.
		final Dialog dialog = new Dialog(act);
		dialog.setContentView(R.layout.set_lautname);
		String nstring = SwpNative.nativeLFneedText(0, 9, SwpConst.FIG_TEXT_CHNAME);
		dialog.setTitle("Nowa nazwa dla: " + nstring);
		dialog.setCancelable(true);
		setupNameDlg = dialog;

		textNAME = (TextView) dialog.findViewById(R.id.chname);
		textNAME.setText(nstring);

		Button btnOk = (Button) dialog.findViewById(R.id.ok);
		btnOk.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				DoWorkSETUPNAME();
			}
		});

		Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				setupNameDlg.dismiss();
			}
		});

		dialog.show();
	}

	public static void DoWorkSETUPNAME()
	{
		// Writes the edited name back to native code, then closes the dialog.
		String str = textNAME.getText().toString();
		SwpNative.nativeLFsetText(SwpConst.FIG_TEXT_CHNAME, str);
		setupNameDlg.dismiss();
	}

	static void CallDataTx(Activity act, String idstring)
	{
		Log.i("CALL", idstring);
		// In a tel: URI, the comma is a dialling pause, after which the digit 4 is sent during the
		// call.
		String url = "tel:" + idstring + ",4";
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse(url));

		act.startActivity(callIntent);
	}

	void RxeadINBOX()
	{
	}

}
