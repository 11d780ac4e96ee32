/*
 * Builds a settings screen of checkboxes for map display, grouped into a vector-map category and a
 * raster-map category, and mirrors every toggle into SwpNative. onCreate installs the screen built
 * by createPreferenceHierarchy. That method reads each checkbox's starting state by calling the
 * matching SwpNative Stan method with (false, false). It then attaches a change listener that
 * calls the same method with the chosen state and true. Vector, POI and BTS listeners pass the
 * state through the shared field bStan to Dlg_PreferencesProcs.SetSummaryCheckboxPreference, while
 * the five raster listeners set their summary text themselves; one options-menu item closes the
 * screen.
 */
package android.swp;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public class DlgMapaSetup extends PreferenceActivity
{
   /**
    * Static, so these references outlive a single activity instance; each run of
    * createPreferenceHierarchy replaces them with fresh preferences.
    */
   private static CheckBoxPreference mapaWektorowaPref; 
   private static CheckBoxPreference poiPref; 
   private static CheckBoxPreference btsPref; 
   private static CheckBoxPreference bkgaPref;
   private static CheckBoxPreference bkg10Pref;
   private static CheckBoxPreference bkg50Pref;  
   private static CheckBoxPreference bkg200Pref;
   private static CheckBoxPreference bkg102Pref; 
   
   /**
    * Reassigned on every onCreate; it is the same object handed to setPreferenceScreen and
    * returned by createPreferenceHierarchy.
    */
   static PreferenceScreen root;

   
   private void SetSummaryCheckboxPreference(Preference p, boolean bStan)
   {
   	return;
   }
     
   /**
    * Shared scratch value for the vector, POI and BTS listeners: each writes it and reads it
    * straight back in the same call, so no state carries over between changes.
    */
   boolean bStan;
   
	@Override
	protected void onDestroy()
	{
		Log.i("Setup", "onDestroy ");
		
		finish();
		
		Log.i("Setup", "super");
		
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.e("Setup","onCreate");
		
		// The hierarchy has to exist before it is set as the screen, so nothing is shown until
		// createPreferenceHierarchy has queried every native state.
		setPreferenceScreen(createPreferenceHierarchy());
	}

   /**
    * Menu id matched in onOptionsItemSelected; the value only has to differ from other ids in this
    * menu.
    */
   private static final int CMENU_OK = 101;
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
			
	   // Added as a submenu rather than a plain item, but it has no children; selecting it still
	   // reaches onOptionsItemSelected with this id.
	   menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij").setIcon(R.drawable.icomenu_cancel);
	
	   return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bOK = false;
		
		 // Only CMENU_OK is handled; any other id falls through with bOK still false and super is
		 // not consulted.
		 switch (item.getItemId()) 
		   {
		     
		     case CMENU_OK:
		        
		     {
		     	
		     	finish();
		     	
		      bOK = true;
		      
		     }
		     break;
		     
		     
		   } //switch
		
		 return bOK;
	}

	private PreferenceScreen createPreferenceHierarchy()
	{
	
   	// Root screen that receives both categories; a category must be added to root before
   	// preferences are placed in it.
   	root = getPreferenceManager().createPreferenceScreen(this);
   	
      PreferenceCategory mapaPrefCat = new PreferenceCategory(this);
   	mapaPrefCat.setTitle("Mapa wektorowa");
   	root.addPreference(mapaPrefCat);   	

   	// The second argument false is used for reads here, while the listener below passes true
   	// together with the new state; the returned boolean becomes the checkbox's initial value.
   	mapaWektorowaPref = Dlg_PreferencesProcs.SetPreferenceC(this, mapaPrefCat,
   		  "mapaWektorowaPref", 
   		  "Wyświetlaj Mapę wektorową", SwpNative.StanVector(false, false));
   	
		 mapaWektorowaPref.setOnPreferenceChangeListener(new 
					Preference.OnPreferenceChangeListener()
	   		{
	   			public boolean onPreferenceChange(Preference p, Object newValue)
	   			{
	   				// The branch picks the state that is forwarded; the listener always returns
	   				// true, so Android keeps the new checkbox value whatever the native call does.
	   				if(newValue.toString() == "true")
	   				   bStan = true;
	   				else
	   					bStan = false;
	   				
	   			   // The summary is refreshed before the native state changes, so the label
	   			   // follows the user's choice even if the native call has no effect.
	   			   Dlg_PreferencesProcs.SetSummaryCheckboxPreference(p, bStan);
	   			   
	   			   SwpNative.StanVector(bStan, true);

	   				return true;
	   			}
	   		}); 

		// Same read-then-listen pattern as the vector checkbox, using StanPOI for both the initial
		// read and the update.
		poiPref = Dlg_PreferencesProcs.SetPreferenceC(this, mapaPrefCat,
	 		  "poiPref", 
	 		  "Rysuj POI", SwpNative.StanPOI(false, false));
		
		poiPref.setOnPreferenceChangeListener(new 
				Preference.OnPreferenceChangeListener()
	   		{
	   			public boolean onPreferenceChange(Preference p, Object newValue)
	   			{
	   				if(newValue.toString() == "true")
	   				   bStan = true;
	   				else
	   					bStan = false;
	   				
	   			   Dlg_PreferencesProcs.SetSummaryCheckboxPreference(p, bStan);
	   			   
	   			   SwpNative.StanPOI(bStan, true);

	   				return true;
	   			}
	   		});

		// Same pattern again with StanBTS; it is the last entry of the vector category.
		btsPref = Dlg_PreferencesProcs.SetPreferenceC(this, mapaPrefCat,
	 		  "btsPref", 
	 		  "Dane BTS", SwpNative.StanBTS(false, false));
	 		
		btsPref.setOnPreferenceChangeListener(new 
				Preference.OnPreferenceChangeListener()
	   		{
	   			public boolean onPreferenceChange(Preference p, Object newValue)
	   			{
	   				if(newValue.toString() == "true")
	   				   bStan = true;
	   				else
	   					bStan = false;
	   				
	   			   Dlg_PreferencesProcs.SetSummaryCheckboxPreference(p, bStan);
	   			   
	   			   SwpNative.StanBTS(bStan, true);

	   				return true;
	   			}
	   		});
		
	   //-----------------------------------------
	   PreferenceCategory bkgPrefCat = new PreferenceCategory(this);
		// Second category; preferences created with bkgPrefCat after this point appear under it.
		bkgPrefCat.setTitle("Mapy rastrowe");
		root.addPreference(bkgPrefCat);
   	
	   bkgaPref = Dlg_PreferencesProcs.SetPreferenceC(this, bkgPrefCat,
	      "bkgaPref", 
	      "Bkg automatyczny", SwpNative.StanAutomatRaster(false, false));
	
		// Unlike the vector-group listeners, this one writes the summary inline ("aktualnie: Tak"
		// or "aktualnie: Nie") and passes a literal true or false to the native call instead of
		// using bStan.
		bkgaPref.setOnPreferenceChangeListener(new 
				Preference.OnPreferenceChangeListener()
	   		{
	   			public boolean onPreferenceChange(
	   					Preference p, Object newValue)
	   			{
	   				if(newValue.toString() == "true")
	   				{
	   					p.setSummary("aktualnie: Tak");	
	   				   SwpNative.StanAutomatRaster(true, true);
	   				}
	   				else
	   				{
	   					p.setSummary("aktualnie: Nie");	
	   				   SwpNative.StanAutomatRaster(false, true);
	   				} 	   			   

	   				return true;
	   			}
	   		});
		
		// Raster checkboxes from here to the end repeat the bkgaPref listener shape, each bound to
		// its own Stan method for both reading and writing.
		bkg10Pref = Dlg_PreferencesProcs.SetPreferenceC(this, bkgPrefCat,
		      "bkg10Pref", 
		      "Bkg 1:10.000", SwpNative.StanBkg10(false, false));
		
		bkg10Pref.setOnPreferenceChangeListener(new 
				Preference.OnPreferenceChangeListener()
	   		{
	   			public boolean onPreferenceChange(
	   					Preference p, Object newValue)
	   			{
	   				if(newValue.toString() == "true")
	   				{
	   					p.setSummary("aktualnie: Tak");	
	   				   SwpNative.StanBkg10(true, true);
	   				}
	   				else
	   				{
	   					p.setSummary("aktualnie: Nie");	
	   				   SwpNative.StanBkg10(false, true);
	   				} 	   			   

	   				return true;
	   			}
	   		});

		bkg50Pref = Dlg_PreferencesProcs.SetPreferenceC(this, bkgPrefCat,
		      "bkg50Pref", 
		      "Bkg 1:50.000", SwpNative.StanBkg50(false, false));
		
		bkg50Pref.setOnPreferenceChangeListener(new 
				Preference.OnPreferenceChangeListener()
	   		{
	   			public boolean onPreferenceChange(
	   					Preference p, Object newValue)
	   			{
	   				if(newValue.toString() == "true")
	   				{
	   					p.setSummary("aktualnie: Tak");	
	   				   SwpNative.StanBkg50(true, true);
	   				}
	   				else
	   				{
	   					p.setSummary("aktualnie: Nie");	
	   				   SwpNative.StanBkg50(false, true);
	   				} 	   			   

	   				return true;
	   			}
	   		});

		bkg200Pref = Dlg_PreferencesProcs.SetPreferenceC(this, bkgPrefCat,
		      "bkg200Pref", 
		      "Bkg 1:200.000", SwpNative.StanBkg200(false, false));
		
		bkg200Pref.setOnPreferenceChangeListener(new 
				Preference.OnPreferenceChangeListener()
	   		{
	   			public boolean onPreferenceChange(
	   					Preference p, Object newValue)
	   			{
	   				if(newValue.toString() == "true")
	   				{
	   					p.setSummary("aktualnie: Tak");	
	   				   SwpNative.StanBkg200(true, true);
	   				}
	   				else
	   				{
	   					p.setSummary("aktualnie: Nie");	
	   				   SwpNative.StanBkg200(false, true);
	   				} 	   			   

	   				return true;
	   			}
	   		});

		// Last checkbox in the raster category; its listener is identical in shape and calls
		// StanBkg102.
		bkg102Pref = Dlg_PreferencesProcs.SetPreferenceC(this, bkgPrefCat,
		      "bkg102Pref", 
		      "Bkg 1:10.000 #2", SwpNative.StanBkg102(false, false));
		
		bkg102Pref.setOnPreferenceChangeListener(new 
				Preference.OnPreferenceChangeListener()
	   		{
	   			public boolean onPreferenceChange(
	   					Preference p, Object newValue)
	   			{
	   				if(newValue.toString() == "true")
	   				{
	   					p.setSummary("aktualnie: Tak");	
	   				   SwpNative.StanBkg102(true, true);
	   				}
	   				else
	   				{
	   					p.setSummary("aktualnie: Nie");	
	   				   SwpNative.StanBkg102(false, true);
	   				} 	   			   

	   				return true;
	   			}
	   		});

		// Returning the static root lets onCreate install it with setPreferenceScreen.
		return root;
   	
    }	

}
