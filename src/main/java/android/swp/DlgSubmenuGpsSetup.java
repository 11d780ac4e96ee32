/*
 * Builds a GPS settings screen in code, under a single "GPS" category, and shows it from onCreate.
 * Each checkbox starts from the boolean that an SwpNative call returns with (false, false), and
 * its change listener passes the new state back through the same native method. Click preferences
 * toggle GPS reception, open a confirmation for deleting the track, or open a colour picker that
 * writes SWP.PREF_GpsDotsColor in memory. onDestroy stores that colour and repaints the main view.
 * The static fields are reassigned on every build, so listeners act on the newest preferences.
 */
package android.swp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

@SuppressLint("NewApi")
public class DlgSubmenuGpsSetup extends PreferenceActivity
{

	/**
	 * Item id for the only entry added in onCreateOptionsMenu; onOptionsItemSelected matches on it
	 * to close the screen.
	 */
	private static final int CMENU_OK = 101;
	/**
	 * Reassigned on each build; the click listeners use its context to parent the confirmation and
	 * the colour picker dialogs.
	 */
	static PreferenceScreen root;
	static String m_Text = "";
	private static CheckBoxPreference obracajGpsPref;
	private static CheckBoxPreference rysujGpsPref;
	private static Preference skasujGpsPref;
	private static CheckBoxPreference przekazujGpsPref;
	private static Preference odbierajGpsPref;
	private static CheckBoxPreference pasekGpsPref;
	static DlgColorPicker colorPicker;
	/**
	 * Scratch flag shared by every change listener; it holds a value only for the length of one
	 * listener call.
	 */
	private static boolean bStan;
	private static MyPreference GpsKropkiKolorPref;



	/**
	 * The colour picker only changes SWP.PREF_GpsDotsColor in memory, so this is where the chosen
	 * colour is written under the "PREF_GpsDotsColor" key. The commit comes before the main view
	 * is invalidated.
	 */
	@Override
	protected void onDestroy()
	{
		//zapisz ustawienia kolorów
		SWP.preferencesEditorSwp.putInt("PREF_GpsDotsColor", SWP.PREF_GpsDotsColor);
		SWP.preferencesEditorSwp.commit();
		SWP.swpview.invalidate();

		Log.e("Setup","onDestroy ");
		finish();
		Log.i("Setup", "super");
		super.onDestroy();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("Setup","onCreate");

		// The hierarchy is built in code rather than inflated, so every preference and listener is
		// created inside createPreferenceHierarchy.
		setPreferenceScreen(createPreferenceHierarchy());
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		SubMenu subMenu = menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij");
		subMenu.setIcon(R.drawable.icomenu_cancel);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
		{ 
			 boolean ret=false;
			 // Any other item id leaves ret false, which tells the framework the selection was not
			 // handled here.
			 switch (item.getItemId())
			{
			 case CMENU_OK: 
				 finish();
				 ret=true;
				 break;
			} 
		return ret;
		}

	
	
	private PreferenceScreen createPreferenceHierarchy() {
		// Root
		root = getPreferenceManager().createPreferenceScreen(this);
		
	   PreferenceCategory GpsCat = new PreferenceCategory(this);
	   
	   GpsCat.setTitle("GPS");
	   root.addPreference(GpsCat);

	   // A plain click preference rather than a checkbox. FillPreference gets both labels and the
	   // current GPSwlaczony() state, so the shown text follows whether GPS is on.
	   odbierajGpsPref  = Dlg_PreferencesProcs.SetPreferenceT(this, GpsCat, "odbierajGpsPref", "");
	   Dlg_PreferencesProcs.FillPreference(odbierajGpsPref, "Odbieraj GPS", "Wyłącz GPS", SwpNative.GPSwlaczony());
	   odbierajGpsPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        @Override
	        public boolean onPreferenceClick(Preference p) {
	        	// Toggle first, then refill from a fresh GPSwlaczony() read, so the labels
	        	// describe the state after the flip.
	        	SWP.FlipFlopGPS();//FlipFlop
	        	Dlg_PreferencesProcs.FillPreference(p, "Odbieraj GPS", "Wyłącz GPS", SwpNative.GPSwlaczony());
	        	return true;
	        }});
	   
	   // Reads the toolbar state with (false, false); the listener below passes (bStan, true) to
	   // apply the new value.
	   pasekGpsPref  = Dlg_PreferencesProcs.SetPreferenceC(this, GpsCat,"pasekGpsPref", "Pasek przycisków na stałe", SwpNative.GPSToolbar(false,false));
	   pasekGpsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
		   @Override
		   public boolean onPreferenceChange(Preference p, Object n) {
			   if(n.toString() == "true") bStan = true; else bStan = false;
			   SwpNative.GPSToolbar(bStan,true);
			   return true;
		   }});
	   obracajGpsPref  = Dlg_PreferencesProcs.SetPreferenceC(this, GpsCat,"obracajGpsPref", "Obracaj mapę do azymutu", SwpNative.GPSObracajMape(false,false));
	   obracajGpsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
		   @Override
		   public boolean onPreferenceChange(Preference p, Object n) {
			   if(n.toString() == "true") bStan = true; else bStan = false;
			   SwpNative.GPSObracajMape(bStan,true);
			   // Of all the listeners on this screen, only the map-rotation one raises
			   // AJmbMapView.resizeMap.
			   AJmbMapView.resizeMap=true;
			   return true;
		   }});
	   rysujGpsPref  = Dlg_PreferencesProcs.SetPreferenceC(this, GpsCat,"rysujGpsPref", "Rysuj ślad", SwpNative.RysujSladGPS(false, false));
	   // Sets the checkbox again from a second RysujSladGPS(false, false) read, after
	   // SetPreferenceC was already given the same value.
	   if(SwpNative.RysujSladGPS(false, false)) rysujGpsPref.setChecked(true); else rysujGpsPref.setChecked(false);
	   rysujGpsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
		   @Override
		   public boolean onPreferenceChange(Preference p, Object n) {
			   if(n.toString() == "true") bStan = true; else bStan = false;
			   // Here the argument order is (true, bStan), unlike the (bStan, true) used by
			   // GPSToolbar and GPSObracajMape.
			   SwpNative.RysujSladGPS(true, bStan);
			   return true;
		   }});
	   skasujGpsPref = Dlg_PreferencesProcs.SetPreferenceT(this, GpsCat,"skasujGpsPref", "Skasuj ślad GPS");
	   skasujGpsPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        @Override
	        public boolean onPreferenceClick(Preference p) {
	        	// Nothing is deleted at this point; the click only opens SwpUI's confirmation
	        	// message for clearing the whole track.
	        	SwpUI.msgKasujSladGPS(root.getContext(),"Ślad GPS", "Skasować cały zapis?");
	        	 return true;
	        }});
	   // A MyPreference in CIRCLE style, seeded with the current dot colour, so the row can show
	   // that colour.
	   GpsKropkiKolorPref = Dlg_PreferencesProcs.SetMyPreference(this, GpsCat, "GpsKropkiKolorPref","Kolor punktów",SWP.PREF_GpsDotsColor,MyPreference.CIRCLE);
	   GpsKropkiKolorPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
		   public boolean onPreferenceClick(Preference p) {
			   // A new picker is created on every click, starting from the current colour and
			   // reporting back through the listener field declared below.
			   colorPicker = new DlgColorPicker(root.getContext(),listener,"Kolor punktów",SWP.PREF_GpsDotsColor);
			   colorPicker.show();
			   return true;
		   }
		   DlgColorPicker.OnColorChangedListener listener = new DlgColorPicker.OnColorChangedListener() {
			   // Updates the global colour and the row's swatch right away; saving to storage
			   // waits for onDestroy.
			   public void colorChanged(String key,int col) {
				   SWP.PREF_GpsDotsColor = col;
				   GpsKropkiKolorPref.onSetColor(SWP.PREF_GpsDotsColor);
				}};
		   });
	   przekazujGpsPref  = Dlg_PreferencesProcs.SetPreferenceC(this, GpsCat,"przekazujGpsPref", "Przekazuj GPS do serwera", SwpNative.PrzekazujGPSdoSerwera(false, false));
	   przekazujGpsPref.setSummary("własna pozycja przekazywana do serwera");
	   przekazujGpsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
		   @Override
		   public boolean onPreferenceChange(Preference p, Object n) {
			   if(n.toString() == "true") bStan = true; else bStan = false;
			   SwpNative.PrzekazujGPSdoSerwera(true, bStan);
			   return true;
		   }});
	   return root;
	}
}//end DlgSubmenuGpsSetup
//================Koniec========================
