/*
 * Builds a preference screen that shows and edits the cyclic query settings of one object whose
 * values live in native code. createPreferenceHierarchy reads each value through
 * SwpNative.nativeLFneedData or nativeLFneedText to fill a preference. Each preference's change
 * listener writes the new value straight back with nativeLFsetData or nativeLFsetText, so nothing
 * is saved when the screen closes. onCreate reads the setup state, builds the screen and starts
 * the timer, and onDestroy stops it and clears the static flags. All state is held in static
 * fields, so a second instance overwrites what the first one set.
 */
package android.swp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public class DlgERAplok extends PreferenceActivity {

	private static final int CMENU_OK   = 101;
	private static final int CMENU_SEND = 102;
	
	/**
	 * Each key is passed to only one family of native calls, text or data, which is how CHNAME and
	 * DATA_TYP can both be 0 and still select different values.
	 */
	private static final long FIG_TEXT_CHNAME     	 = 0;
	private static final long FIG_TEXT_CHID     	 = 1;
	private static final long FIG_DATA_TYP       	 = 0;
	private static final long FIG_TEXT_RQ_SMSC       = 16;
	private static final long FIG_TEXT_RQ_FIGURANT   = 17;
	private static final long FIG_RQ_ON              = 18;
	private static final long FIG_RQ_PERIOD          = 19;
	
	/**
	 * The listeners below reach these preferences through static fields, not through their
	 * Preference argument.
	 */
	static PreferenceScreen root;
	private static EditTextPreference MINUTYpref;
	private static EditTextPreference FIGURANTpref;
	private static EditTextPreference SMSCpref;
	private static CheckBoxPreference PYTAJpref;
	static boolean bDestroyed;
	static String sOID;
	static String sONAME;
	static long typA;
	
	static boolean okSetup = false;
	
	/**
	 * Filled from getTMXsetup in onCreate and reset to 0 in onDestroy; the CMENU_SEND check reads
	 * it.
	 */
	static long TMsetupState = 0;
	static long pTMsetupState = -100;
	private static Handler mHandler = new Handler();
	static ProgressDialog dialogProgress = null;
	static boolean enableProgress = false;
	static boolean bInitialized = false;
	static boolean bInitialize;
	static boolean bSetupFilled = false;
	
	@Override
	protected void onDestroy() {
		Log.i("TMsetup","onDestroy ");
		// mHandler is static and outlives the activity, so the runnable would keep reposting
		// itself unless it is removed here.
		mHandler.removeCallbacks(swpUpdateTimeTask);
		bSetupFilled = false;
		bDestroyed = true;
		okSetup = false;
		TMsetupState = 0;
		this.finish();
		Log.i("TMsetup","super");
		super.onDestroy();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// bInitialize is true only while onCreate runs.
		bInitialize = true;
		bDestroyed = false;
		okSetup = false;
		enableProgress = true;
		pTMsetupState = -100;
		// Read before the screen is built, so the CMENU_SEND check sees the value for this
		// session.
		TMsetupState = SwpNative.getTMXsetup(true);
		Log.e("TMsetup","onCreate"+String.valueOf(TMsetupState));
		bInitialized = true;
        setPreferenceScreen(createPreferenceHierarchy());
        // Removing before posting keeps a recreated activity from running two chains of the same
        // runnable.
        mHandler.removeCallbacks(swpUpdateTimeTask);
        mHandler.postDelayed(swpUpdateTimeTask, 100);
    	bInitialize = false;
    }

	// Reschedules itself every 250 ms while the dialog is open.
	private Runnable swpUpdateTimeTask = new Runnable() {
		public void run() {
			mHandler.postDelayed(this, 250);
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij").setIcon(R.drawable.ico_close);
		menu.addSubMenu(Menu.NONE, CMENU_SEND, Menu.NONE, "Ustaw").setIcon(R.drawable.ico_setup);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case CMENU_OK:
				finish();
        		break;
			case CMENU_SEND:
				// A state below 1 shows a message; from 1 upward this case only consumes the
				// selection.
				if(TMsetupState<1) msgInfo("SWP","Nie można wysłać setup");
				break;
			default:
				// Unknown ids return false so the framework handles them.
				return false;
		}
	    return true;
	}
	
	private PreferenceScreen createPreferenceHierarchy() {
		// Read first because it decides at the end whether the SMS category is added.
		typA = SwpNative.nativeLFneedData(0, 9, FIG_DATA_TYP, 0);
		Log.e("FIG_DATA_TYP",String.valueOf(typA));
		sONAME = SwpNative.nativeLFneedText(0, 9, FIG_TEXT_CHNAME);
		sOID = SwpNative.nativeLFneedText(0, 9, FIG_TEXT_CHID);
        root = getPreferenceManager().createPreferenceScreen(this);
		Log.e("create pref",String.valueOf(TMsetupState));
        root.setTitle(" Odpytania: " + sONAME +", id: " + sOID);
        PreferenceCategory fqPrefCat = Dlg_PreferencesProcs.RegisterPrefCat(this, root, "Odpytywanie cykliczne");
		PYTAJpref = Dlg_PreferencesProcs.SetPreferenceCS(this, fqPrefCat, "PYTAJpref", "Włącz odpytywanie", "aktualnie: ?");
		PYTAJpref.setSummary("aktualnie: ?");
		// Any nonzero value counts as on; the summary and the checkbox both come from this one
		// read.
		long qon = SwpNative.nativeLFneedData(0, 9, FIG_RQ_ON, 0);
		if(qon!=0) PYTAJpref.setSummary("aktualnie: Tak");
		else PYTAJpref.setSummary("aktualnie: Nie");
		if(qon==0) PYTAJpref.setChecked(false);
		else PYTAJpref.setChecked(true);
		PYTAJpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(newValue.toString() == "true"){
					PYTAJpref.setSummary("aktualnie: Tak");
					// Written at once as 1 or 0; returning true lets the checkbox keep its new
					// state.
					SwpNative.nativeLFsetData(1,FIG_RQ_ON);
				}
				else{
					PYTAJpref.setSummary("aktualnie: Nie");
					SwpNative.nativeLFsetData(0,FIG_RQ_ON);
				}
				return true;
			}
        });
		MINUTYpref = Dlg_PreferencesProcs.SetPreferenceES(this, fqPrefCat, "Częstotliwość (min)", "MINUTYpref", "Częstotliwość (min)", "aktualnie: ?");
		long freq = SwpNative.nativeLFneedData(0, 9, FIG_RQ_PERIOD, 0);
		MINUTYpref.setSummary("aktualnie: " + String.valueOf(freq) + " min.");
		// Seeding the editor text makes editing start from the stored period, not from an empty
		// field.
		MINUTYpref.setText(String.valueOf(freq));
		MINUTYpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String str = (String)newValue;
				int cmin;
				// A field left empty or not a number is refused, and the stored period stays.
				try { cmin = Integer.parseInt(str); }
				catch (NumberFormatException e) { return false; }
				// Any text that parses as an int is written, including 0 or a negative number;
				// "15" writes 15, and the summary shows the raw text.
				SwpNative.nativeLFsetData(cmin, FIG_RQ_PERIOD);
				MINUTYpref.setSummary("aktualnie: " + str + " min.");
				return true;
			}
        });
		// type 3: queries are sent by SMS
		if(typA == 3) {
			PreferenceCategory sosgPrefCat = new PreferenceCategory(this);
			sosgPrefCat.setTitle("Parametry SMS");
			root.addPreference(sosgPrefCat);
			SMSCpref = Dlg_PreferencesProcs.SetPreferenceES(this, sosgPrefCat, "Nr SMSC odpytań", "SMSCpref", "Nr SMSC odpytań", "aktualnie: ?");
			String smsc = SwpNative.nativeLFneedText(0, 9, FIG_TEXT_RQ_SMSC);
			SMSCpref.setSummary("aktualnie: " + smsc);
			Log.i("smsc",smsc);
			SMSCpref.setText(smsc);
			SMSCpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					String str = (String)newValue;
					SMSCpref.setSummary("aktualnie: " + str);
					// The value is stored before the length check, so the warning never blocks it:
					// "123" is saved, the message appears and the change is accepted.
					SwpNative.nativeLFsetText(FIG_TEXT_RQ_SMSC, str);
					if(str.length()!=4) msgInfo("Odpytania cykliczne:","Numer SMSC powinien mieć 4 cyfry");
					return true;
				}
	        });
			FIGURANTpref = Dlg_PreferencesProcs.SetPreferenceES(this, sosgPrefCat, "Nr w treści odpytań", "FIGURANTpref", "Nr w treści odpytań", "aktualnie: ?");
			String fig = SwpNative.nativeLFneedText(0, 9, FIG_TEXT_RQ_FIGURANT);
			FIGURANTpref.setSummary("aktualnie: " + fig);
			FIGURANTpref.setText(fig);
			FIGURANTpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					String str = (String)newValue;
					FIGURANTpref.setSummary("aktualnie: " + str);
					// Stored as typed, with no check.
					SwpNative.nativeLFsetText(FIG_TEXT_RQ_FIGURANT, str);
					return true;
				}
	        });
		}
		return root;
	}
	
	/**
	 * Shows a dialog with one OK button that only closes it; the call returns at once and does not
	 * wait for the user.
	 */
	private void msgInfo(String sTitle, String sMsg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(sTitle);
		alertDialog.setMessage(sMsg);
		alertDialog.setIcon(R.drawable.swp);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		alertDialog.show();
	}
	
	
}
