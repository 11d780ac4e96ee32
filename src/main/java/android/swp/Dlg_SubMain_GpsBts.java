/*
 * Builds a settings screen in code for GPS dot colour, drawing of the current BTS, LAC:CID hex
 * display, track writing and per-network BTS log drawing. onCreate builds the tree through
 * createPreferenceHierarchy, and each item's listener writes straight into static fields of SWP
 * and commits them through SWP.preferencesEditorSwp. The "select all" box and the five per-network
 * boxes all share the same SWP flags. The dot colour is only changed in memory while the screen is
 * open and is written to storage in onDestroy. Navigation items open another dialog or a message
 * box and then close this screen.
 */
package android.swp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public class Dlg_SubMain_GpsBts extends PreferenceActivity {
	/**
	 * Item id of the single "Zamknij" options entry; onOptionsItemSelected matches on it to close
	 * the screen.
	 */
	private static final int CMENU_OK = 101;
	/**
	 * Static so the colour-picker listener can take its Context from it; it is reassigned on every
	 * createPreferenceHierarchy call.
	 */
	static PreferenceScreen root;
	private static Preference ustawieniaGPS, ustawieniaBTS, serwisPref;
	/**
	 * Kept as fields because the "select all" handler sets each box's checked state directly.
	 */
	private static CheckBoxPreference bts0Pref, bts1Pref, bts2Pref, bts3Pref, bts6Pref;
	private static CheckBoxPreference laccidhexPref,rysujbtsPref;
	private static MyPreference GpsKropkiKolorPref;
	private static CheckBoxPreference btsAllPref, zapisujGpsBtsPref;

	static DlgColorPicker colorPicker;
	/**
	 * Scratch flag shared by every change listener below; each handler overwrites it before use,
	 * so nothing carries over between calls.
	 */
	boolean bStan = false;

	@Override
	protected void onDestroy() {
		// The colour picker updates only SWP.PREF_GpsDotsColor in memory, so the colour is
		// persisted here when the screen goes away, and the main view is invalidated to redraw
		// with it.
		SWP.preferencesEditorSwp.putInt("PREF_GpsDotsColor", SWP.PREF_GpsDotsColor); SWP.preferencesEditorSwp.commit();
		SWP.swpview.invalidate();
		Log.e("DlgSubmenuGpsBts","onDestroy ");
		finish();
		Log.i("DlgSubmenuGpsBts","super");
		super.onDestroy();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("DlgSubmenuGpsBts","onCreate");
		setPreferenceScreen(createPreferenceHierarchy());
	}

	/**
	 * Create the options menu. Triggered by Android OS
	 * 
	 * @param menu
	 *            choices
	 * @return True if options menu was created
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds one item with id CMENU_OK; its selection is handled below by closing the activity.
		menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij").setIcon(R.drawable.icomenu_cancel);
		return true;
	}

	/**
	 * Method that handles the user selection of the menu items. Triggered by
	 * Android OS
	 * 
	 * @param item
	 *            which was selected
	 * @return True if successful
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case CMENU_OK:
			finish();
			break;
		default:
			// Returning false for other ids lets the framework continue its normal handling.
			result = false;
			break;
		}
		return result;
	}

	/**
	 * create the preference screen
	 */
	@SuppressLint("NewApi")
	private PreferenceScreen createPreferenceHierarchy() {
		// Categories are added in display order: GPS, current BTS, BTS logging, per-network
		// drawing, then an empty spacer category.
		root = this.getPreferenceManager().createPreferenceScreen(this);
		PreferenceCategory ustawieniaCat = new PreferenceCategory(this);
		ustawieniaCat.setTitle(""); root.addPreference(ustawieniaCat);
		ustawieniaGPS = Dlg_PreferencesProcs.SetMyPreference(this, ustawieniaCat, "ustawieniaGPS", "Ustawienia GPS", SwpConst.DEFAULT_ARROWRCLR,MyPreference.ARROW_RIGHT);
		ustawieniaGPS.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference p) {
				// Launches the GPS setup dialog from the menu activity, then closes this screen so
				// it does not stay beneath it.
				SWP.UruchomGpsSetupDlg(SwpMenu.actM);
				finish();
				return true;
			}
		});

		GpsKropkiKolorPref = Dlg_PreferencesProcs.SetMyPreference(this, ustawieniaCat, "GpsKropkiKolorPref", "Kolor punktów", SWP.PREF_GpsDotsColor, MyPreference.CIRCLE);
		GpsKropkiKolorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			// Updates the in-memory colour and the item's circle swatch only; the value is
			// committed in onDestroy.
			DlgColorPicker.OnColorChangedListener listener = new DlgColorPicker.OnColorChangedListener() {
				@Override
				public void colorChanged(final String PrefKey, final int newColor) {
					SWP.PREF_GpsDotsColor = newColor;
					GpsKropkiKolorPref.onSetColor(SWP.PREF_GpsDotsColor);
				}
			};
			@Override
			public boolean onPreferenceClick(final Preference p) {
				// A new picker is created on each click and seeded with the current colour.
				colorPicker = new DlgColorPicker(root.getContext(), listener, "Kolor punktów", SWP.PREF_GpsDotsColor);
				colorPicker.show();
				return true;
			}
		});	
		
		PreferenceCategory ustawieniaBtsCat = new PreferenceCategory(this); ustawieniaBtsCat.setTitle(" "); root.addPreference(ustawieniaBtsCat);
		// The initial checked state is read from SWP.PREF_bDrawBTS.
		rysujbtsPref = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaBtsCat, "rysujbtsPref", "Rysuj aktualny BTS i CSQ", SWP.PREF_bDrawBTS);
		rysujbtsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference p, final Object newValue) {
				// Zapisz zmianę rysowania BTS w ustawieniach
				if (newValue.toString() == "true") {bStan = true;}
				else {bStan = false;}
				// The result of the string test on newValue is copied into the global flag and
				// committed at once.
				SWP.PREF_bDrawBTS = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_bDrawBTS", SWP.PREF_bDrawBTS); SWP.preferencesEditorSwp.commit();
				return true;
			}
		});
		
		laccidhexPref = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaBtsCat, "laccidhexPref", "LAC:CID hex", SWP.PREF_LacCidHex);
		laccidhexPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference p, final Object newValue) {
				if (newValue.toString() == "true") {bStan = true;}
				else {bStan = false;}
				// PREF_LacCidHex jest przełączane i zapisywane w ustawieniach
				if (SWP.PREF_LacCidHex == true) {SWP.PREF_LacCidHex = false;} 
				else {SWP.PREF_LacCidHex = true;}
				SWP.preferencesEditorSwp.putBoolean("PREF_LacCidHex", SWP.PREF_LacCidHex); SWP.preferencesEditorSwp.commit();
				return true;
			}
		});
		
		PreferenceCategory ustawieniaLogBtsCat = new PreferenceCategory(this); ustawieniaLogBtsCat.setTitle(" "); root.addPreference(ustawieniaLogBtsCat);
		ustawieniaBTS = Dlg_PreferencesProcs.SetMyPreference(this, ustawieniaLogBtsCat, "ustawieniaBTS", "Ustawienia log. BTS", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
		ustawieniaBTS.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference p) {
				SWP.UruchomBtsSetupDlg(SwpMenu.actM);
				finish();
				return true;
			}
		});

		// The initial checked state comes from SwpNative.GPSBTSstanWrite(false,false); the change
		// handler calls the same method with the new state and true as the second argument.
		zapisujGpsBtsPref = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaLogBtsCat, "zapisujGpsBtsPref", "Zapisuj ślad", SwpNative.GPSBTSstanWrite(false,false));
		zapisujGpsBtsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
		    @Override
		    public boolean onPreferenceChange(Preference p, final Object newValue) {
				if (newValue.toString() == "true") {bStan = true;} else {bStan = false;} 
				SwpNative.GPSBTSstanWrite(bStan,true);  
				return true;
			}
	   });
		


		PreferenceCategory rysowanieBtsCat = new PreferenceCategory(this); rysowanieBtsCat.setTitle(" "); root.addPreference(rysowanieBtsCat);
		
		// Always starts unchecked, because it only sends a value to the five boxes below and reads
		// no stored state.
		btsAllPref = Dlg_PreferencesProcs.SetPreferenceC(this, rysowanieBtsCat, "btsAllPref", "Zaznacz/odznacz wszystkie", false);
		btsAllPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference p, final Object newVal) {
				if (newVal.toString() == "true") {bStan = true;}
				else {bStan = false;}
				// setChecked does not call the boxes' own change listeners, so the SWP flags and
				// stored keys are also set directly below. This keeps the per-box toggle handlers
				// in step with their checkboxes.
				bts0Pref.setChecked(bStan);
				bts1Pref.setChecked(bStan);				
				bts2Pref.setChecked(bStan);
				bts3Pref.setChecked(bStan);
				bts6Pref.setChecked(bStan);
				SWP.preferencesEditorSwp.putBoolean("PREF_bts0Pref", bStan); 
				SWP.preferencesEditorSwp.putBoolean("PREF_bts1Pref", bStan);
				SWP.preferencesEditorSwp.putBoolean("PREF_bts2Pref", bStan); 
				SWP.preferencesEditorSwp.putBoolean("PREF_bts3Pref", bStan); 
				SWP.preferencesEditorSwp.putBoolean("PREF_bts6Pref", bStan);
				// A single commit writes all five keys together.
				SWP.preferencesEditorSwp.commit();
				SWP.PREF_bts0Pref = bStan;
				SWP.PREF_bts1Pref = bStan;
				SWP.PREF_bts2Pref = bStan;
				SWP.PREF_bts3Pref = bStan;
				SWP.PREF_bts6Pref = bStan;

				return true;
			}
		});
		
		// The summary explains that code 00 also covers older mixed files.
		bts0Pref = Dlg_PreferencesProcs.SetPreferenceC(this, rysowanieBtsCat, "bts0Pref", "Rysuj log BTS 00 nieznane", SWP.PREF_bts0Pref);
		bts0Pref.setSummary("00 albo stary plik mieszany");
		bts0Pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference p, final Object newVal) {
				if (newVal.toString() == "true") {bStan = true;}
				else {bStan = false;}
				// Like the other per-network boxes, this toggles the SWP flag rather than reading
				// newVal. It relies on the flag matching the checkbox, which the "select all"
				// handler maintains.
				if (SWP.PREF_bts0Pref == true) {SWP.PREF_bts0Pref = false;}
				else {SWP.PREF_bts0Pref = true;}
				// Commits only this box's key; the key name matches the one written by the "select
				// all" handler.
				SWP.preferencesEditorSwp.putBoolean("PREF_bts0Pref", SWP.PREF_bts0Pref); SWP.preferencesEditorSwp.commit();
				return true;
			}
		});
		
		bts1Pref = Dlg_PreferencesProcs.SetPreferenceC(this, rysowanieBtsCat, "bts1Pref", "Rysuj log BTS 01 Plus", SWP.PREF_bts1Pref);
		bts1Pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference p, final Object newVal) {
				if (newVal.toString() == "true") {bStan = true;}
				else {bStan = false;}
				// Toggles the code 01 flag in the same way as code 00.
				if (SWP.PREF_bts1Pref == true) {SWP.PREF_bts1Pref = false;}
				else {SWP.PREF_bts1Pref = true;}
				SWP.preferencesEditorSwp.putBoolean("PREF_bts1Pref", SWP.PREF_bts1Pref); SWP.preferencesEditorSwp.commit();
				return true;
			}
		});
		
		bts2Pref = Dlg_PreferencesProcs.SetPreferenceC(this, rysowanieBtsCat, "bts2Pref", "Rysuj log BTS 02 T-Mobile", SWP.PREF_bts2Pref);
		bts2Pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference p, final Object newVal) {
				if (newVal.toString() == "true") {bStan = true;}
				else {bStan = false;}
				// Toggles the code 02 flag in the same way as code 00.
				if (SWP.PREF_bts2Pref == true) {SWP.PREF_bts2Pref = false;}
				else {SWP.PREF_bts2Pref = true;}
				SWP.preferencesEditorSwp.putBoolean("PREF_bts2Pref", SWP.PREF_bts2Pref); SWP.preferencesEditorSwp.commit();
				return true;
			}
		});
		
		bts3Pref = Dlg_PreferencesProcs.SetPreferenceC(this, rysowanieBtsCat, "bts3Pref", "Rysuj log BTS 03 Orange", SWP.PREF_bts3Pref);
		bts3Pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference p, final Object newVal) {
				if (newVal.toString() == "true") {bStan = true;}
				else {bStan = false;}
				// Toggles the code 03 flag in the same way as code 00.
				if (SWP.PREF_bts3Pref == true) {SWP.PREF_bts3Pref = false;}
				else {SWP.PREF_bts3Pref = true;}
				SWP.preferencesEditorSwp.putBoolean("PREF_bts3Pref", SWP.PREF_bts3Pref); SWP.preferencesEditorSwp.commit();
				return true;
			}
		});

		bts6Pref = Dlg_PreferencesProcs.SetPreferenceC(this, rysowanieBtsCat, "bts6Pref", "Rysuj log BTS 06 Play", SWP.PREF_bts6Pref);
		bts6Pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(final Preference p, final Object newVal) {
				if (newVal.toString() == "true") {bStan = true;}
				else {bStan = false;}
				// Toggles the code 06 flag in the same way as code 00. Codes 04 and 05 have no box
				// here.
				if (SWP.PREF_bts6Pref == true) {SWP.PREF_bts6Pref = false;}
				else {SWP.PREF_bts6Pref = true;}
				SWP.preferencesEditorSwp.putBoolean("PREF_bts6Pref", SWP.PREF_bts6Pref); SWP.preferencesEditorSwp.commit();
				return true;
			}
		});
		
		serwisPref = Dlg_PreferencesProcs.SetMyPreference(this, rysowanieBtsCat, "serwisPref", "Bufory log BTS", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
		serwisPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference p) {
				// Shows the buffer summary on SWP.activity rather than on this activity, because
				// this one finishes right after the call.
				BuforyGPSBTS(SWP.activity);
				finish();
				return true;
			}
		});
		
		// Adds an empty category at the end as a spacer after the last item.
		PreferenceCategory emptyCat = new PreferenceCategory(this); emptyCat.setTitle(" "); root.addPreference(emptyCat);

		return root;
	}
	/**
	 * Pokazuje stan buforów GPS-BTS
	 * 
	 * @param act
	 *            activity dla okna komunikatu
	 */
	void BuforyGPSBTS(final Activity act) {
		// Each native value is split into whole and fractional thousandths. For example, 12345
		// prints as "12.345" and 7 prints as "0.007". Indices 0, 1 and 2 fill the w, c and s
		// fields, and each value is fetched twice, once for each part. Locale.US keeps the digit
		// format fixed.
		String btsBuf00 = String.format(java.util.Locale.US,"00 w: %d.%03d, c: %d.%03d, s: %d.%03d",
				SwpNative.GPSBTSbufferParms(0, 0)/1000,SwpNative.GPSBTSbufferParms(0, 0)%1000,
				SwpNative.GPSBTSbufferParms(0, 1)/1000,SwpNative.GPSBTSbufferParms(0, 1)%1000,
				SwpNative.GPSBTSbufferParms(0, 2)/1000,SwpNative.GPSBTSbufferParms(0, 2)%1000);
		// Later lines start with a newline so the five strings join into one block, one line per
		// network code.
		String btsBuf01 = String.format(java.util.Locale.US,"\n01 w:%d.%03d, c:%d.%03d, s:%d.%03d",
				SwpNative.GPSBTSbufferParms(1, 0)/1000,SwpNative.GPSBTSbufferParms(1, 0)%1000,
				SwpNative.GPSBTSbufferParms(1, 1)/1000,SwpNative.GPSBTSbufferParms(1, 1)%1000,
				SwpNative.GPSBTSbufferParms(1, 2)/1000,SwpNative.GPSBTSbufferParms(1, 2)%1000);
		String btsBuf02 = String.format(java.util.Locale.US,"\n02 w:%d.%03d, c:%d.%03d, s:%d.%03d",
				SwpNative.GPSBTSbufferParms(2, 0)/1000,SwpNative.GPSBTSbufferParms(2, 0)%1000,
				SwpNative.GPSBTSbufferParms(2, 1)/1000,SwpNative.GPSBTSbufferParms(2, 1)%1000,
				SwpNative.GPSBTSbufferParms(2, 2)/1000,SwpNative.GPSBTSbufferParms(2, 2)%1000);
		String btsBuf03 = String.format(java.util.Locale.US,"\n03 w:%d.%03d, c:%d.%03d, s:%d.%03d",
				SwpNative.GPSBTSbufferParms(3, 0)/1000,SwpNative.GPSBTSbufferParms(3, 0)%1000,
				SwpNative.GPSBTSbufferParms(3, 1)/1000,SwpNative.GPSBTSbufferParms(3, 1)%1000,
				SwpNative.GPSBTSbufferParms(3, 2)/1000,SwpNative.GPSBTSbufferParms(3, 2)%1000);
		// Code 06 follows code 03 here, matching the per-network checkboxes above.
		String btsBuf06 = String.format(java.util.Locale.US,"\n06 w:%d.%03d, c:%d.%03d, s:%d.%03d",
				SwpNative.GPSBTSbufferParms(6, 0)/1000,SwpNative.GPSBTSbufferParms(6, 0)%1000,
				SwpNative.GPSBTSbufferParms(6, 1)/1000,SwpNative.GPSBTSbufferParms(6, 1)%1000,
				SwpNative.GPSBTSbufferParms(6, 2)/1000,SwpNative.GPSBTSbufferParms(6, 2)%1000);
		String bufText=btsBuf00+btsBuf01+btsBuf02+btsBuf03+btsBuf06;
		// The concatenated text for codes 00, 01, 02, 03 and 06 is shown in a single information
		// box titled "Bufory GPS-BTS".
		SwpUI.msgInfo(act, false,"Bufory GPS-BTS", ""+bufText);
	}
}
