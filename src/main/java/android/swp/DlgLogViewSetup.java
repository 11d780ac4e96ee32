/*
 * Builds, in code, a preference screen for the archive (LV) display. It covers panel visibility,
 * points on the map, dots and lines, their two colours, the list-only-with-panel flag and a delete
 * confirmation. Settings are read from SwpNative or the shared SWP fields, and most changes are
 * written back at once and followed by a map redraw, with several handlers closing the screen
 * right after. The dots and lines boxes share stanKL, a four-state code they step between and push
 * to native code. Chosen colours change only SWP fields until onDestroy writes them to
 * preferences.
 */
package android.swp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class DlgLogViewSetup extends PreferenceActivity
{

	public static MyPreference myPref1;
	public static MyPreference myPref2;
	private static CheckBoxPreference listaLVPref;
	
	public static CheckBoxPreference LogViewPref;
	public static CheckBoxPreference LogOnMapPref;
	public static CheckBoxPreference LogLiniePref;
	public static CheckBoxPreference LogKropkiPref;
	public static Preference colorPref1;
	public static Preference colorPref2;
	public static Preference LogInfoPref;
	public static Preference LogKropkiKolorPref;
	public static Preference LogLinieKolorPref;
	private static Preference skasujArchiwumPref;
	
	/**
	 * Read from native code once, when the class loads, and then kept in step by the dots and
	 * lines handlers and the archive panel's lines button (APanelLV.PrzelaczLinie). From those
	 * mappings: 1 is neither, 2 is dots, 3 is lines, 4 is both.
	 */
	static int stanKL = SwpNative.PodajStanLVKropkiLinie(false);
	
	private static final int CMENU_OK = 101;
	
	private static final String TAG = "COLORWIDGET";
	/**
	 * Kept static so the colour-picker click handlers can take their dialog context from it.
	 */
	static PreferenceScreen root;
	static DlgColorPicker colorPicker;


	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.e("DlgLogViewSetup", "onCreate");
		// An empty archive closes the screen with a toast, but finish does not return early, so
		// the hierarchy below is still built for the closing activity.
		if(SwpNative.LOGenumInit()<1)
		{
			Toast.makeText(this, "Archiwum jest puste", Toast.LENGTH_LONG).show();
			finish();
		}
		setPreferenceScreen(createPreferenceHierarchy());
	}
	
	
	@Override
	protected void onDestroy()
	{
		// Colours picked in the dialogs reach storage only here, in one commit, and the map is
		// then redrawn with the final settings.
		SWP.preferencesEditorSwp.putInt("PREF_LogDotsColor", SWP.PREF_LogDotsColor);
		SWP.preferencesEditorSwp.putInt("PREF_LogLineColor", SWP.PREF_LogLineColor);
		SWP.preferencesEditorSwp.commit();
		SWP.swpview.invalidate();
		Log.e("DlgLogViewSetup", "onDestroy ");
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.e("DlgLogViewSetup", "onBackPressed ");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The only menu entry, which onOptionsItemSelected answers by finishing.
		menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij").setIcon(R.drawable.icomenu_cancel);

		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch(item.getItemId())
		{
			case CMENU_OK:
				finish();
				res = true;
				break;
		}

		// Other ids return false so the base class can handle them.
		return res;
	}


	/**
	 * Preference.setIcon needs API level 11, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	private PreferenceScreen createPreferenceHierarchy()
	{
		// Root
		root = getPreferenceManager().createPreferenceScreen(this);

		PreferenceCategory infoCat = Dlg_PreferencesProcs.RegisterPrefCat(this,root, "");
		LogInfoPref = Dlg_PreferencesProcs.SetPreferenceT(this, infoCat, "LogInfoPref", "");
		LogInfoPref.setSummary(SwpNative.TekstMapaLV(true));
		LogInfoPref.setIcon(R.drawable.icomenu_info);
		
		PreferenceCategory archiwumCat = Dlg_PreferencesProcs.RegisterPrefCat(this,root, "---");
		LogViewPref = Dlg_PreferencesProcs.SetPreferenceC(this, archiwumCat, "LogViewPref", "Wyświetlaj panel archiwum", SwpNative.StanPanelLV(false,false) );
		LogViewPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p)
			{
				// Called with false,false it supplies the current panel state, as for the
				// checkbox's initial value above; the second call passes true and the inverse.
				boolean bStan = SwpNative.StanPanelLV(false,false);
				SwpNative.StanPanelLV(true,!bStan);
				// Turning the panel on also forces map points on and saves that choice, while
				// turning it off leaves PREF_LogOnMap unchanged.
				if (!bStan)
				{
					SWP.PREF_LogOnMap = true;
					SWP.preferencesEditorSwp.putBoolean("PREF_LogOnMap", SWP.PREF_LogOnMap);
	    		    SWP.preferencesEditorSwp.commit();
				}
				// The windows are repositioned for the new panel state before the screen closes.
				SWP.swpview.PozycjonujOkna(true);
				SWP.swpview.invalidate();
				finish();
				return true;
			}
		});
		
			
		LogOnMapPref = Dlg_PreferencesProcs.SetPreferenceC(this, archiwumCat, "LogOnMapPref", "Punkty archiwum na mapie", SWP.PREF_LogOnMap );
		LogOnMapPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange (Preference p, Object n)
			{
				if(n.toString() == "true")
					SWP.PREF_LogOnMap = true;
				else
					SWP.PREF_LogOnMap = false;
				SWP.preferencesEditorSwp.putBoolean("PREF_LogOnMap", SWP.PREF_LogOnMap);
    		    SWP.preferencesEditorSwp.commit();
				SWP.swpview.invalidate();
		        finish();
		        return true;
			}
		});
				
		// Checkbox states are derived from stanKL each time the screen is built: 2 or 4 means dots
		// on, and 3 or 4 means lines on.
		if ((stanKL == 2) || (stanKL == 4))
			SWP.PREF_LogKropki = true;
		else
			SWP.PREF_LogKropki = false;
		
		LogKropkiPref = Dlg_PreferencesProcs.SetPreferenceC(this, archiwumCat, "LogKropkiPref", "Kropki / strzałki", SWP.PREF_LogKropki);
		LogKropkiPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange (Preference p, Object n)
			{
				if(n.toString() == "true")
					SWP.PREF_LogKropki = true;
				else
					SWP.PREF_LogKropki = false;
				// Turning dots on moves 1 to 2 and 3 to 4, and turning them off moves 2 to 1 and 4
				// to 3. For example, lines only (3) plus dots gives 4, and any other stanKL is
				// left as it is.
				if (SWP.PREF_LogKropki)
				{
					if (stanKL == 1)
					{
						stanKL = 2;
						SwpNative.UstawStanLVKropkiLinie(2);
					}
					else if (stanKL == 3)
					{
						stanKL = 4;
						SwpNative.UstawStanLVKropkiLinie(4);
					}	
				}
				else
				{
					if (stanKL == 2)
					{
						stanKL = 1;
						SwpNative.UstawStanLVKropkiLinie(1);
					}
					else if (stanKL == 4)
					{
						stanKL = 3;
						SwpNative.UstawStanLVKropkiLinie(3);
					}	
				}
				// stanKL is pushed again even when a branch above already sent it, so native code
				// receives the value also when no transition applied.
				SwpNative.UstawStanLVKropkiLinie(stanKL);
			
				// Changing dots forces map points on, saves that and closes the screen.
				SWP.PREF_LogOnMap = true;
				SWP.preferencesEditorSwp.putBoolean("PREF_LogOnMap", SWP.PREF_LogOnMap);
	    		SWP.preferencesEditorSwp.commit();
				SWP.swpview.invalidate();
		        finish();
		        return true;
			}
		});
		
		// A picked colour updates SWP.PREF_LogDotsColor and the swatch only; onDestroy persists
		// it.
		myPref1 = Dlg_PreferencesProcs.SetMyPreference(this, archiwumCat, "myPref1", "Kolor punktów", SWP.PREF_LogDotsColor, MyPreference.CIRCLE);
		myPref1.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
		        DlgColorPicker.OnColorChangedListener listener = new DlgColorPicker.OnColorChangedListener()
		        {
					@Override
					public void colorChanged(String key, int color)
					{
						SWP.PREF_LogDotsColor = color;
						myPref1.onSetColor(SWP.PREF_LogDotsColor);
					}
			         	
		        };

		        @Override
		        public boolean onPreferenceClick(Preference p)
		        {
		        	colorPicker = new DlgColorPicker(root.getContext(), listener, "Kolor punktów", SWP.PREF_LogDotsColor);
		        	colorPicker.show();
		        	return true;
		        }
		  
		});
		if ((stanKL == 3) || (stanKL == 4))
			SWP.PREF_LogLinie = true;
		else
			SWP.PREF_LogLinie = false;
		LogLiniePref = Dlg_PreferencesProcs.SetPreferenceC(this, archiwumCat, "LogLiniePref", "Łącz liniami", SWP.PREF_LogLinie);
		
		LogLiniePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange (Preference p, Object n)
			{
				if(n.toString() == "true")
					SWP.PREF_LogLinie = true;
				else
					SWP.PREF_LogLinie = false;
				
				// Turning lines on moves 1 to 3 and 2 to 4, and turning them off moves 3 to 1 and
				// 4 to 2; the same re-push follows below.
				if (SWP.PREF_LogLinie)
				{
					if (stanKL == 1)
					{
						stanKL = 3;
						SwpNative.UstawStanLVKropkiLinie(3);
					}
					else if (stanKL == 2)
					{
						stanKL = 4;
						SwpNative.UstawStanLVKropkiLinie(4);
					}	
				}
				else
				{
					if (stanKL == 3)
					{
						stanKL = 1;
						SwpNative.UstawStanLVKropkiLinie(1);
					}
					else if (stanKL == 4)
					{
						stanKL = 2;
						SwpNative.UstawStanLVKropkiLinie(2);
					}	
				}
				SwpNative.UstawStanLVKropkiLinie(stanKL);
				// Unlike the dots handler, this one also ticks LogOnMapPref and does not finish,
				// so the screen stays open.
				SWP.PREF_LogOnMap = true;
				LogOnMapPref.setChecked(true);
				SWP.preferencesEditorSwp.putBoolean("PREF_LogOnMap", SWP.PREF_LogOnMap);
			    SWP.preferencesEditorSwp.commit();
				SWP.swpview.invalidate();
		        return true;
			}
		});
		
		myPref2 = Dlg_PreferencesProcs.SetMyPreference(this, archiwumCat, "myPref2", "Kolor linii", SWP.PREF_LogLineColor, MyPreference.RECTANGLE);
		myPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
		        DlgColorPicker.OnColorChangedListener listener = new DlgColorPicker.OnColorChangedListener()
		        {
					@Override
					public void colorChanged(String key, int color)
					{
						SWP.PREF_LogLineColor = color;
						myPref2.onSetColor(SWP.PREF_LogLineColor);
					}
			         	
		        };

		        @Override
		        public boolean onPreferenceClick(Preference p)
		        {
		        	colorPicker = new DlgColorPicker(root.getContext(), listener, "Kolor linii", SWP.PREF_LogLineColor);
		        	colorPicker.show();
		        	return true;
		        }
		  
		});
		// Each click reads the native flag and writes its inverse; nothing is saved to the SWP
		// preferences here.
		listaLVPref = Dlg_PreferencesProcs.SetPreferenceC(this, archiwumCat, "listaLVPref", "Lista tylko gdy panel", SwpNative.StanStandListOnlyWithLV(false,false) );
		listaLVPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p)
			{
				boolean bStan = SwpNative.StanStandListOnlyWithLV(false,false);
				if (bStan) SwpNative.StanStandListOnlyWithLV(true, false);
				else SwpNative.StanStandListOnlyWithLV(true,true);
				SWP.swpview.invalidate();
				return true;
			}
		});
		PreferenceCategory deleteCat = Dlg_PreferencesProcs.RegisterPrefCat(this,root, "---");
		// Only asks for confirmation: this click deletes nothing itself, and the dialog is given
		// DlgStandard.uiMsgHandler and the id deleteLvDlgId.
		skasujArchiwumPref = Dlg_PreferencesProcs.SetMyPreference(this, deleteCat, "skasujArchiwumPref", "Skasuj archiwum", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
		skasujArchiwumPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p)
			{
				new DlgStandard(DlgLogViewSetup.this, DlgStandard.uiMsgHandler, "Archiwum", 
						"Skasować archiwum?", DlgStandard.dlgTypeYesNo, DlgStandard.deleteLvDlgId, R.drawable.ico_help_small);
				return true;
			}
		});
		
		Log.e(TAG + " PREF D", "return root");
		return root;

	}
	
	/**
	 * Starts DlgListaObiektow as a new activity on top of this screen.
	 */
	public void UruchomListeStand()
	{
		Intent ilg = new Intent(this, DlgListaObiektow.class);
		startActivity(ilg);
	}
	
	public void UruchomNowyTmobile()
	{
		Intent ildsm = new Intent(this, DlgNowyTmobile.class);
		startActivity(ildsm);
	}
	
}
