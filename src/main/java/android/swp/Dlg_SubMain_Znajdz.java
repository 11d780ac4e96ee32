/*
 * Builds the search menu. Two entries open the city search or the area and address search on
 * SwpMenu.actM, and a third, in its own category, clears the current selection through SwpNative.
 * Each entry closes this screen right after acting, so the screen works as a one-shot launcher.
 * onCreate builds the hierarchy through createPreferenceHierarchy, and the options menu offers a
 * single close item.
 */
package android.swp;

import android.content.Intent;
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

public class Dlg_SubMain_Znajdz extends PreferenceActivity {
	/**
	 * Static, so each new instance replaces it when it builds its hierarchy.
	 */
	static PreferenceScreen root=null; 
	
	private static Preference skasujPref;
	private static Preference miejscowoscPref, ulicePref;		//znajdz
	
	static final private int CMENU_OK = 101;

	@Override	// Metoda wywolywana przy ZAMKNIECIU Activity
	protected void onDestroy() 
	{
	    Log.e("DlgSubmenuZnajdz", "onDestroy ");
	
	    finish();
	    Log.i("DlgSubmenuZnajdz", "super");
	    super.onDestroy();
	
	}


	@Override	// Metoda wywolywana przy TWORZENIU Activity
    protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
		
		Log.e("DlgSubmenuZnajdz", "onCreate");

        setPreferenceScreen(createPreferenceHierarchy());	//tu wywolam Preferences	

        
  }

 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	        
	    // CMENU_OK is the only id handled in onOptionsItemSelected.
	    SubMenu subMenu = menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij");
	         subMenu.setIcon(R.drawable.icomenu_cancel);
	    
	    return true;
	}
	
 @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    // Only CMENU_OK closes the screen; other ids return false, leaving them to the default menu
    // handling.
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
 	 
//PreferenceScreen
    private PreferenceScreen createPreferenceHierarchy() {
    	root = getPreferenceManager().createPreferenceScreen(this);

    	PreferenceCategory znajdzCat=null;
		
		//---------------------------------------------------------------------------------------------------------------
	    
		znajdzCat = new PreferenceCategory(this);
		// The blank title gives the two search entries a category with no visible header.
		znajdzCat.setTitle("");
	    root.addPreference(znajdzCat);

	    //---------------------------------------------------------------------------------------------------------------
	    
	    miejscowoscPref = Dlg_PreferencesProcs.SetMyPreference(this, znajdzCat, "miejscowoscPref","Miejscowość", SwpConst.DEFAULT_ARROWRCLR,MyPreference.ARROW_RIGHT);
	    miejscowoscPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        public boolean onPreferenceClick(Preference p) {
	        
	        		Intent ifc = new Intent(SWP.context, DlgFindCity.class);
	        		// Started with no request code, so this screen expects no result from the city
	        		// search.
	        		SwpMenu.actM.startActivity(ifc);	

	        		finish();	   
			      return true;	 
			  
	        }
	    	});
	    
	    //---------------------------------------------------------------------------------------------------------------
	    
	    ulicePref = Dlg_PreferencesProcs.SetMyPreference(this, znajdzCat, "ulicePref","Ulicę, punkt adresowy", SwpConst.DEFAULT_ARROWRCLR,MyPreference.ARROW_RIGHT);
	    ulicePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	        public boolean onPreferenceClick(Preference p) {

	        		Intent ifs = new Intent(SWP.context, DlgFindArea.class);
	        		// The result comes back under SwpConst.ACTIVITY_FINDAREA to SwpMenu.actM, not
	        		// to this screen, which finishes right after.
	        		SwpMenu.actM.startActivityForResult(ifs, SwpConst.ACTIVITY_FINDAREA);
	        		
	        		finish();	   
			      return true;	        		    
			      
	        }
	    	});
	  
	    //---------------------------------------------------------------------------------------------------------------
	    
	    PreferenceCategory deleteCat = Dlg_PreferencesProcs.RegisterPrefCat(this,root,"---");
	    skasujPref = Dlg_PreferencesProcs.SetMyPreference(this, deleteCat, "skasujPref","Skasuj zaznaczenie", SwpConst.DEFAULT_ARROWRCLR,MyPreference.ARROW_RIGHT);
        skasujPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
  	        public boolean onPreferenceClick(Preference p) {
	        	 
	  	        	// Clears the selection natively and then closes the screen, with no
	  	        	// confirmation.
	  	        	SwpNative.SkasujZaznaczenie();
	                
	  	          	finish();
	  	          	return true;
  	        		    
  	        }
  	    	});

	    //---------------------------------------------------------------------------------------------------------------
	  
	    return root;
	}

	
	public void UruchomListeStand()
	{
	
			  // Started from this activity itself rather than through SwpMenu.actM, unlike the
			  // entries above.
			  Intent ilg = new Intent(this, DlgListaObiektow.class);
			  startActivity(ilg);
	}

	public void UruchomNowyTmobile()
	{
	
			  // Also started directly from this activity, with no result expected.
			  Intent ildsm = new Intent(this, DlgNowyTmobile.class);
			  startActivity(ildsm);
	}
	
}
