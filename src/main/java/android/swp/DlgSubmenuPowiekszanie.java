/*
 * Builds a screen of checkboxes that enlarge or narrow parts of the main interface. Each change
 * listener copies the new state into the matching SWP.PREF_ static field and writes it under a key
 * of the same name through SWP.preferencesEditorSwp. It then commits and asks
 * SWP.swpview.PozycjonujOkna(true) to lay out the windows again. The two list-width options
 * exclude each other: turning one on clears the other in memory, in storage and on its checkbox.
 * Every change is saved as it happens, so onDestroy has nothing to store.
 */
package android.swp;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public class DlgSubmenuPowiekszanie extends PreferenceActivity
{
	private static final int CMENU_OK = 101;
	/**
	 * Reassigned on each createPreferenceHierarchy call; it is the screen that onCreate installs.
	 */
	static PreferenceScreen root;
	private static CheckBoxPreference poszerzonaListaPref;
	private static CheckBoxPreference zwezonaListaPref;
	private static Preference powiekszajToolbar;
	private static Preference powiekszajToolbarGPS;
	private static Preference powiekszajSpeedGPS;
	private static Preference powiekszajPanelLogview;
	private static Preference powiekszajTabliczki;
	private static Preference powiekszajObiekty;
	private static Preference powiekszajKropkiLog;
	/**
	 * Scratch flag shared by all listeners; it is valid only within a single onPreferenceChange
	 * call.
	 */
	private static boolean bStan;

	/**
	 * No settings are written here, because each listener has already committed its own value.
	 */
	@Override
	protected void onDestroy()
	{
		Log.e("DlgSubmenuPowiekszanie","onDestroy ");
		finish();
		Log.i("DlgSubmenuPowiekszanie", "super");
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("DlgSubmenuPowiekszanie","onCreate");
		setPreferenceScreen(createPreferenceHierarchy());
	}
	
	/**
	 * Overrides the Activity method even without the annotation, since the signature matches.
	 */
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
		
		PreferenceCategory ustawieniaCat = new PreferenceCategory(this);
		ustawieniaCat.setTitle("");
		root.addPreference(ustawieniaCat);

		// Both list checkboxes are created before either listener is attached, because each
		// listener calls setChecked on the other one.
		poszerzonaListaPref  = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"poszerzonaListaPref", "Poszerz listę obiektów", SWP.PREF_poszerzajListe);
		// The preference key "zwezonaListaPref" is separate from the "PREF_zwezajListe" key the
		// listener stores, so renaming one does not move the stored value.
		zwezonaListaPref = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"zwezonaListaPref", "Zwęż listę obiektów", SWP.PREF_zwezajListe);
		poszerzonaListaPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_poszerzajListe = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_poszerzajListe", SWP.PREF_poszerzajListe);
				SWP.preferencesEditorSwp.commit();
				// Only turning an option on clears its partner. For example, with wide on and
				// narrow off, checking narrow stores PREF_zwezajListe true and PREF_poszerzajListe
				// false, and unticks the wide box. Unchecking an option leaves its partner alone,
				// so both can be off, but these listeners never turn both on.
				if(bStan == true) {
					SWP.PREF_zwezajListe = !bStan;
					// setChecked does not go through callChangeListener, so this does not fire
					// zwezonaListaPref's listener and the two listeners cannot call each other in
					// a loop.
					zwezonaListaPref.setChecked(false);
					SWP.preferencesEditorSwp.putBoolean("PREF_zwezajListe", SWP.PREF_zwezajListe);
					SWP.preferencesEditorSwp.commit();
				}
				// Unlike the size options below, a list-width change also invalidates
				// SwpMenu.cviewM, after the windows have been laid out again.
				SWP.swpview.PozycjonujOkna(true);
				SwpMenu.cviewM.invalidate();
				return true;
			}});
		zwezonaListaPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_zwezajListe = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_zwezajListe", SWP.PREF_zwezajListe);
				SWP.preferencesEditorSwp.commit();
				if(bStan == true) {
					SWP.PREF_poszerzajListe = !bStan;
					poszerzonaListaPref.setChecked(false);
					SWP.preferencesEditorSwp.putBoolean("PREF_poszerzajListe", SWP.PREF_poszerzajListe);
					SWP.preferencesEditorSwp.commit();
				}
				SWP.swpview.PozycjonujOkna(true);
				SwpMenu.cviewM.invalidate();
				return true;
			}});
		
		// From here on each option follows one pattern: update the SWP field, write bStan under
		// the PREF_ key of the same name, commit, then lay out again; none of them touches another
		// checkbox.
		powiekszajToolbar = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"powiekszajToolbar", "Powiększ pasek przycisków",SWP.PREF_powiekszajToolbar);
		powiekszajToolbar.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_powiekszajToolbar = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_powiekszajToolbar", bStan);
				SWP.preferencesEditorSwp.commit();
				SWP.swpview.PozycjonujOkna(true);
				return true;
			}});
		
		powiekszajToolbarGPS = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"powiekszajToolbarGPS", "Powiększ pasek GPS",SWP.PREF_powiekszajToolbarGPS);
		powiekszajToolbarGPS.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_powiekszajToolbarGPS = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_powiekszajToolbarGPS", bStan);
				SWP.preferencesEditorSwp.commit();
				SWP.swpview.PozycjonujOkna(true);
				return true;
			}});

		powiekszajSpeedGPS = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"powiekszajSpeedGPS", "Powiększ prędkość GPS",SWP.PREF_powiekszajSpeedGPS);
		powiekszajSpeedGPS.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_powiekszajSpeedGPS = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_powiekszajSpeedGPS", bStan);
				SWP.preferencesEditorSwp.commit();
				SWP.swpview.PozycjonujOkna(true);
				return true;
			}});

		// The preference key "powiekszajLogview" differs from the stored key
		// "PREF_powiekszajPanelLogview"; the listener writes only the latter.
		powiekszajPanelLogview = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"powiekszajLogview", "Powiększ panel archiwum",SWP.PREF_powiekszajPanelLogview);
		powiekszajPanelLogview.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_powiekszajPanelLogview = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_powiekszajPanelLogview", bStan);
				SWP.preferencesEditorSwp.commit();
				SWP.swpview.PozycjonujOkna(true);
				return true;
			}});

		powiekszajTabliczki  = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"powiekszajTabliczki", "Powiększ tabliczki na mapie",SWP.PREF_powiekszajTabliczki);
		powiekszajTabliczki.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_powiekszajTabliczki = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_powiekszajTabliczki", bStan);
				SWP.preferencesEditorSwp.commit();
				SWP.swpview.PozycjonujOkna(true);
				return true;
			}});
		
		powiekszajObiekty  = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"powiekszajObiekty", "Powiększ obiekty na mapie",SWP.PREF_powiekszajObiekty);
		powiekszajObiekty.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_powiekszajObiekty = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_powiekszajObiekty", bStan);
				SWP.preferencesEditorSwp.commit();
				SWP.swpview.PozycjonujOkna(true);
				return true;
			}});
		powiekszajKropkiLog = Dlg_PreferencesProcs.SetPreferenceC(this, ustawieniaCat,"powiekszajKropkiLog", "Powiększ punkty archiwum na mapie",SWP.PREF_powiekszajKropkiLog);
		powiekszajKropkiLog.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object n) {
				if(n.toString() == "true") bStan = true; else bStan = false;
				SWP.PREF_powiekszajKropkiLog = bStan;
				SWP.preferencesEditorSwp.putBoolean("PREF_powiekszajKropkiLog", bStan);
				SWP.preferencesEditorSwp.commit();
				SWP.swpview.PozycjonujOkna(true);
				return true;
			}});
		
		// A second category, titled with a single space and holding no preferences, is added after
		// all the checkboxes so that it closes the list.
		PreferenceCategory emptyCat = new PreferenceCategory(this);
		emptyCat.setTitle(" ");
		root.addPreference(emptyCat);
		return root;
	}
}//end DlgSubmenuPowiekszanie

//================Koniec========================
