/*
 * Builds the settings screen. Each entry either opens another screen and then closes this one, or
 * changes a boolean that is written to static fields, native state or a preference editor.
 * onCreate calls createPreferenceHierarchy, which makes a fresh root holding one category with a
 * blank title. It attaches a listener to each entry and adds a spacer category at the end. The
 * file picker and the Google map screen are started on SwpMenu.actM rather than on this activity.
 * The change listeners share the static bStan as scratch space, and each one assigns it before
 * reading it.
 */
package android.swp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import java.io.FileFilter;

public class Dlg_SubMain_Ustawienia extends PreferenceActivity {
	/**
	 * Static, so every new instance of this screen overwrites it in createPreferenceHierarchy.
	 */
	static PreferenceScreen root=null; 
	
	private static Preference obracajEkranPref,pokazGooglePref;
	private static Preference zamykajListePref, sprawdzajPolandMap;
	private static MyPreference powiekszajElementyEkranu,zmienOsmPref,oknoMapyPref,informacjeObiektyPref; 
	/**
	 * Scratch value for the new checkbox state, written and then read within a single listener
	 * call.
	 */
	private static boolean bStan;
	
	static final private int CMENU_OK = 101;
	/**
	 * Menu.FIRST is 1, so the request code is 0; because it is passed to
	 * SwpMenu.actM.startActivityForResult, the chosen file is delivered to that activity, not to
	 * this screen, which has already finished.
	 */
	static final private int SELECT_MAP_FILE = Menu.FIRST-1;
	
	/**
	 * One shared filter instance, handed to FilePicker.setFileDisplayFilter each time the map
	 * entry is clicked.
	 */
	private final static FileFilter FILE_FILTER_EXTENSION_MAP = new FilterByFileExtension(".map");

	
	@Override	// Metoda wywolywana przy ZAMKNIECIU Activity
	protected void onDestroy() {
	    Log.e("DlgSubmenuSerwer", "onDestroy ");
	
	    finish();
	    Log.i("DlgSubmenuSerwer", "super");
	    super.onDestroy();		
	  }

	
	@Override	// Metoda wywolywana przy TWORZENIU Activity
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
				
		Log.e("DlgSubmenuSerwer", "onCreate");

		// The hierarchy is rebuilt on every creation, so the static preference fields always point
		// at objects belonging to the latest instance.
		setPreferenceScreen(createPreferenceHierarchy());	//tu wywolam Preferences	

	}

	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    super.onCreateOptionsMenu(menu);
		        
		    // A single "Zamknij" item whose id CMENU_OK is the only one onOptionsItemSelected
		    // handles.
		    SubMenu subMenu = menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij");
		         subMenu.setIcon(R.drawable.icomenu_cancel);
		    
		    return true;
		}
		
	 @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;
	    // Only CMENU_OK closes the screen and reports the item as handled; any other id returns
	    // false, leaving it to the default menu handling.
	    switch (item.getItemId()) {
	      case CMENU_OK:{
	          finish();
	          result = true;  
	          break;
	      }
	      
	      default: {
	        result = false;
	        break;
	      }
	    }
	    return result;
	  }
	 	 
	// PreferenceScreen
	private PreferenceScreen createPreferenceHierarchy() {
		root = getPreferenceManager().createPreferenceScreen(this);
		PreferenceCategory ustawieniaCat=null;
		//---------------------------------------------------------------------------------------------------------------
		
		ustawieniaCat = new PreferenceCategory(this);
		// All entries below go into this one category, whose blank title shows no visible header.
		ustawieniaCat.setTitle("");
	    root.addPreference(ustawieniaCat);

	    //---------------------------------------------------------------------------------------------------------------

	    zmienOsmPref = Dlg_PreferencesProcs.SetMyPreference(this, ustawieniaCat, "zmienOsmPref","Zmień mapę OpenStreetMap", SwpConst.DEFAULT_ARROWRCLR,MyPreference.ARROW_RIGHT);
	    zmienOsmPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
		      public boolean onPreferenceClick(Preference p) {  
		    	  
		    		  // Both picker filters are set through static FilePicker methods before the
		    		  // intent is started.
		    		  Intent ifs = new Intent(SWP.context, FilePicker.class);
		    		  FilePicker.setFileDisplayFilter(FILE_FILTER_EXTENSION_MAP);
		    		  FilePicker.setFileSelectFilter(new FilePickerValidMapFile());
		    		  SwpMenu.actM.startActivityForResult(ifs, SELECT_MAP_FILE);

		    		  // This screen closes at once, since the picker result goes back to
		    		  // SwpMenu.actM.
		    		  finish();	    		  
		    		   
		    		  return true;		    		
		    			   
		      }
		    	});
	    
	    //---------------------------------------------------------------------------------------------------------------
	
	    sprawdzajPolandMap = Dlg_PreferencesProcs.SetPreferenceC(this,ustawieniaCat,"sprawdzajPolandMap","Sprawdzaj dostępność", SWP.PREF_sprawdzajPolandMap);
	    sprawdzajPolandMap.setSummary("nowej wersji poland.map");
	    sprawdzajPolandMap.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	          public boolean onPreferenceChange(Preference p, Object n) {
	            String stan = n.toString();
	            if (stan == "true") bStan = true;else bStan = false;
	            
	             SWP.PREF_sprawdzajPolandMap = bStan;
	             // The native check is requested only when the setting is on and SWP.todayDAY
	             // differs from SWP.pytanieOmapeDAY. For example, with the setting on, todayDAY 12
	             // and pytanieOmapeDAY 11 it passes true; on the same day, or with the setting
	             // off, it passes false.
	             if((SWP.todayDAY!=SWP.pytanieOmapeDAY)&&SWP.PREF_sprawdzajPolandMap)SwpNative.CheckPolandMap(true);
	             else SwpNative.CheckPolandMap(false);
	             
	             // The value is committed to preferencesEditorOsm straight away, so it persists
	             // without any later save step.
	             SWP.preferencesEditorOsm.putBoolean("PREF_sprawdzajPolandMap", bStan);
	             SWP.preferencesEditorOsm.commit();
	             
	            // Returning true lets the checkbox keep the new value.
	            return true;
	          }
	    	});
 
	    //---------------------------------------------------------------------------------------------------------------

	    pokazGooglePref = Dlg_PreferencesProcs.SetPreferenceT(this,ustawieniaCat,"pokazGooglePref","");
	    // The title follows the current state. When bGoogleMap is already true, a click finishes
	    // the Google map screen (SwpMenu.actM) and this screen.
	    if(!SwpMenu.bGoogleMap)pokazGooglePref.setTitle("Pokaż Google Maps");else pokazGooglePref.setTitle("Zamknij Google Maps");
	    // Opening the map needs a valid license; closing it needs no check.
	    pokazGooglePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        public boolean onPreferenceClick(Preference p) {
	          
	        	int licOknoGoogle;

	        	if(!SwpMenu.bGoogleMap){
	        		// licOknoGoogle is only ever compared with 0, so the 5 merely marks the
	        		// licensed case.
	        		if(SwpNative.LICENSEok())licOknoGoogle = 5;
	        		else licOknoGoogle = 0;
	        		// Without a license the user gets both a toast and an alert on SwpMenu.actM,
	        		// and the early return skips finish(), so this screen stays open.
	        		if(licOknoGoogle==0){
	        			Toast.makeText(SwpMenu.actM, "Brak ważnej licencji SWP", Toast.LENGTH_SHORT).show();
						SwpUI.MsgAlert(SwpMenu.actM, "SWP", "Nie można uruchomić GoogleMaps\nBrak ważnej licencji SWP", 0); 
	        			return true;
	        		}
	        		
	    			// Both native values are divided by 3600000.0 before use; for example,
	    			// 187200000 becomes 52.0.
	    			double lat = SwpNative.nativeNeedMapData(5)/3600000.0;
	    			double lon = SwpNative.nativeNeedMapData(6)/3600000.0;
	    			Intent i = new Intent(SwpMenu.actM, GoogleMap.class);
	    			// The coordinates are handed over through the static GoogleMap.putLatLong
	    			// before the activity starts, not as intent extras.
	    			GoogleMap.putLatLong(lat, lon);    			
	    			SwpMenu.actM.startActivity(i);
	        		
	        	}
	        	else SwpMenu.actM.finish();
		        // Reached after starting the map or after finishing SwpMenu.actM, so this screen
		        // closes in both cases.
		        finish();		        
	           return true;
	        }
	    	});
	    
	    //---------------------------------------------------------------------------------------------------------------
	    
	    powiekszajElementyEkranu= Dlg_PreferencesProcs.SetMyPreference(this,ustawieniaCat,"powiekszajElementyEkranu","Rozmiar elementów ekranu", SwpConst.DEFAULT_ARROWRCLR,MyPreference.ARROW_RIGHT);
	    powiekszajElementyEkranu.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        public boolean onPreferenceClick(Preference p) {
	        	SWP.UruchomSubmenuPowiekszanie(SwpMenu.actM);
	        finish();
	          return true;
	        }
	    	});

	    //---------------------------------------------------------------------------------------------------------------
	    
	    zamykajListePref = Dlg_PreferencesProcs.SetPreferenceC(this,ustawieniaCat,"zamykajListePref","Zamykaj listę po centrowaniu", SwpNative.StanZamykajLautPoCtr(false,false));
	    zamykajListePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	          public boolean onPreferenceChange(Preference p, Object n) {
	            String stan = n.toString();
	            if (stan == "true") bStan = true;else bStan = false;
	            SwpNative.StanZamykajLautPoCtr(true,bStan);
	            return true;
	          }
	    	});
	    
	    //---------------------------------------------------------------------------------------------------------------
	    
	    oknoMapyPref= Dlg_PreferencesProcs.SetMyPreference(this,ustawieniaCat,"oknoMapyPref","Ustawienia mapy", SwpConst.DEFAULT_ARROWRCLR,MyPreference.ARROW_RIGHT);
	    oknoMapyPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        public boolean onPreferenceClick(Preference p) {
	        	SWP.UruchomMapaSetupDlg(SwpMenu.actM);
	        finish();
	          return true;
	        }
	    	});
	    
	    //---------------------------------------------------------------------------------------------------------------
	    
	    informacjeObiektyPref= Dlg_PreferencesProcs.SetMyPreference(this,ustawieniaCat,"informacjeObiektyPref","Info o obiektach na mapie", SwpConst.DEFAULT_ARROWRCLR,MyPreference.ARROW_RIGHT);
	    informacjeObiektyPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        public boolean onPreferenceClick(Preference p) {
	        	SWP.UruchomLautSetupDlg(SwpMenu.actM);
	        finish();
	          return true;
	        }
	    	});
	    
	    
	  //---------------------------------------------------------------------------------------------------------------
	    
		    obracajEkranPref= Dlg_PreferencesProcs.SetPreferenceC(this,ustawieniaCat,"obracajEkranPref","Obracaj ekran",SwpMenu.PREF_bObracaj);  
		    obracajEkranPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
		          public boolean onPreferenceChange(Preference p, Object n) {
		            String stan = n.toString();
		            if (stan == "true") bStan = true;else bStan = false;
		            
		            SwpMenu.PREF_bObracaj = bStan; 
					SWP.preferencesEditorSwp.putBoolean("PREF_bObracaj", SwpMenu.PREF_bObracaj); 
					SWP.preferencesEditorSwp.commit();
					
					// Off locks SwpMenu.actM to portrait; on lets the sensor choose the
					// orientation.
					if(bStan==false)SwpMenu.actM.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			        else SwpMenu.actM.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					
					// The main view is redrawn only while it is shown.
					if(SwpMenu.cviewM.isShown())SwpMenu.cviewM.invalidate();
					
		            return true;
		          }
		    	});
	  
	    //---------------------------------------------------------------------------------------------------------------
	    
	    PreferenceCategory emptyCat = new PreferenceCategory(this);
	    // The single-space title adds a spacer after the entries.
	    emptyCat.setTitle(" ");
	    root.addPreference(emptyCat);
	    
	    return root;
	}

	
	
}
