/*
 * Builds a menu of four entries. Three open setup dialogs through SWP methods with SwpMenu.actM as
 * host. The fourth starts DlgLogViewSetup from SWP.activity. Each click then finishes this menu.
 * The close option uses this class's own id, 101. Two public helpers start other activities from
 * this instance.
 */
package android.swp;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public class Dlg_SubMain_SerwerSms extends PreferenceActivity
	{
	 /**
	  * Static and shared by all instances, reassigned on each build of the hierarchy.
	  */
	 static PreferenceScreen root =   null;
	 private static Preference serwerPref =   null;
	 private static Preference plokPref =   null;
	 private static Preference camPref =   null;
	 private static Preference archiwumPref =   null;
   	 /**
   	  * A local id used both when adding the close item and when matching it in
   	  * onOptionsItemSelected.
   	  */
   	 private static final int CMENU_OK      = 101;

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
		setPreferenceScreen(createPreferenceHierarchy());
		
	   }
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
      {         
        super.onCreateOptionsMenu(menu);   
       SubMenu subMenu = menu.addSubMenu(Menu.NONE,CMENU_OK,Menu.NONE,"Zamknij");
            subMenu.setIcon(R.drawable.icomenu_cancel);            
        
        return true;
      }
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
      {
        switch (item.getItemId())
          {                                
            case CMENU_OK:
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
        PreferenceCategory serwerCat = new PreferenceCategory(this);
        serwerCat.setTitle("");
        root.addPreference(serwerCat);
        serwerPref = Dlg_PreferencesProcs.SetMyPreference(
				this, serwerCat, "serwerPref", "Ustawienia serwera", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        serwerPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
            	   // The setup dialog is hosted by SwpMenu.actM, not by this activity, so the
            	   // finish() that follows closes only this menu.
            	   SWP.UruchomInternetSmsDlg(SwpMenu.actM);
                   finish();
               return true;
               }


		});
        plokPref = Dlg_PreferencesProcs.SetMyPreference(
    				this, serwerCat, "plokPref", "Lokalizacja SMS", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        plokPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
                   SWP.UruchomPlokSetupDlg(SwpMenu.actM);
                   finish();
                   return true;
               }


		});
        camPref = Dlg_PreferencesProcs.SetMyPreference(
    				this, serwerCat, "camPref", "Punkt dostępu \"Z\"", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        camPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
                   SWP.UruchomCamSetupDlg(SwpMenu.actM);
                   finish();
                   return true;
               }


		});
        // RegisterPrefCat adds a second category titled "---" under root, which separates the
        // archive entry from the setup entries.
        PreferenceCategory lvCat = Dlg_PreferencesProcs.RegisterPrefCat(this,root,"---");
        archiwumPref = Dlg_PreferencesProcs.SetMyPreference(
				this, lvCat, "archiwumPref", "Archiwum (LogView)", SwpConst.DEFAULT_ARROWRCLR, MyPreference.ARROW_RIGHT);
        archiwumPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
        {
               @Override
               public boolean onPreferenceClick(Preference p) {
               	// The intent is built with SWP.context and started from SWP.activity, so the log
               	// viewer is launched from that activity while this menu finishes.
               	Intent ildss = new Intent(SWP.context, DlgLogViewSetup.class);
               	SWP.activity.startActivity(ildss);
           		finish();
                   return true;
               }


		});
        
        return root;
      }


	/**
	 * Unlike the menu entries, this helper and the next start their activities from this instance.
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
