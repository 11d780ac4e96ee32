/*
 * Shows an options screen with three clickable entries: simulate an incoming SMS, add an object
 * through DlgNowyTmobile, and delete all SMS-derived objects. The simulate entry opens a dialog
 * prefilled from SwpNative.nativePodajSms, and its OK button forwards the edited text to
 * nativeSymulujSMS. The delete entry asks for confirmation through an AlertDialog, keeping the
 * delete mode in the static kas_mode until a button is pressed. Either button of that dialog
 * finishes the whole activity.
 */
package android.swp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class DlgPlokSetup extends PreferenceActivity
{

   private static Preference symulujPlokPref;
   private static Preference skasujPlokPref;
   public static CheckBoxPreference LogViewPref;
   private static Preference nowyTmobilePref;
   
   /**
    * Static so the Cancel listener can dismiss the dialog most recently opened by
    * DialogINCOMINGSMS.
    */
   static Dialog incomingSmsDlg = null;
   /**
    * Set by DialogINCOMINGSMS and read by DoWorkINCOMINGSMS, so the OK handler depends on the
    * dialog having been built first.
    */
   static TextView textSMS;

   static PreferenceScreen root;

   
	
	@Override
	protected void onDestroy()
	{
		Log.e("SerwerSmsDlg", "onDestroy ");
		
		finish();
		
		Log.i("SerwerSmsDlg", "super");
		
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.e("SerwerSmsDlg","onCreate");
		
		// Same setup as the map settings screen: the built hierarchy becomes the displayed screen.
		setPreferenceScreen(createPreferenceHierarchy());
	}

   private static final int CMENU_OK = 101;
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
			
	   menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij").setIcon(R.drawable.icomenu_cancel);
	
	   return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bOK = false;
		
		 switch (item.getItemId()) 
		   {
		     
		     // Any other menu id returns false without calling super.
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
	
   	root = getPreferenceManager().createPreferenceScreen(this);
   	
      PreferenceCategory PlokCat = new PreferenceCategory(this);
   	// Empty title, so the category groups the entries without a visible heading.
   	PlokCat.setTitle("");
   	root.addPreference(PlokCat);   	
   	
   	// SetPreferenceT returns a plain Preference used only as a clickable row; the click listener
   	// below does the work.
   	symulujPlokPref = Dlg_PreferencesProcs.SetPreferenceT(this, PlokCat,
 		  "symulujPlokPref", 
 		  "Symuluj SMS PLOK...");
   	
	   symulujPlokPref.setOnPreferenceClickListener(new 
	   		Preference.OnPreferenceClickListener()
	   		{
	   			public boolean onPreferenceClick(Preference p)
	   			{
                  DlgPlokSetup.this.DialogINCOMINGSMS();						

	   				return true;
	   			}
	   		});	
	
	   nowyTmobilePref = Dlg_PreferencesProcs.SetPreferenceT(this, PlokCat,
	 		  "nowyTmobilePref", 
	 		  "Dodaj obiekt T-Mobile...");
	 		
	   nowyTmobilePref.setOnPreferenceClickListener(new 
	   		Preference.OnPreferenceClickListener()
	   		{
	   			public boolean onPreferenceClick(Preference p)
	   			{
	   				DlgPlokSetup.this.UruchomNowyTmobile();

	   				return true;
	   			}
	   		});
	   
	   skasujPlokPref = Dlg_PreferencesProcs.SetPreferenceT(this, PlokCat,
	 		  "skasujPlokPref", 
	 		  "Skasuj wszystkie obiekty");
	   
	   skasujPlokPref.setOnPreferenceClickListener(new 
	   		Preference.OnPreferenceClickListener()
	   		{
	   			public boolean onPreferenceClick(Preference p)
	   			{
	   				// Passes the ALLPLOK delete mode, which msgKasujLAUT stores in kas_mode for
	   				// the confirm button to read later.
	   				msgKasujLAUT("Lista obiektów", 
	   					"Skasować wszystkie obiekty pochodzące z SMS?", SwpConst.DELLAUT_MODE_ALLPLOK);					

	   				return true;
	   			}
	   		});

			
	   return root;
    }	
	/*================================*/
	private static long kas_mode;
	/*================================*/
	private void msgKasujLAUT( String sTitle, String sMsg, long inmode)
	{

		// Stored before the dialog is shown because the button callback runs later; a second call
		// before a button press would overwrite the mode.
		kas_mode = inmode;

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(sTitle);
		alertDialog.setMessage(sMsg);
		alertDialog.setIcon(R.drawable.swp);
		
		alertDialog.setButton("Nie", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {

				// Declining closes the entire settings activity, not just the dialog.
				finish();

				return;
			} });

		alertDialog.setButton2("Skasuj", new DialogInterface.OnClickListener() 
		{
         public void onClick(DialogInterface dialog, int which) 
         {
				
           // On failure a toast is shown; on success nativeLFchoice(0) is called. In both cases
           // the activity then finishes, so the user returns to the previous screen.
           boolean res = SwpNative.nativeDeleteLAUT(kas_mode);
				 
				if(res == false)
					Toast.makeText(DlgPlokSetup.this, "Kasowanie nie powiodło się", 
							Toast.LENGTH_SHORT).show();
				else
					SwpNative.nativeLFchoice(0);
				
				finish();

				return;
			} });
		
		alertDialog.show();
   
	}//msgKasujLAUT

//========================================= 

   void DialogINCOMINGSMS()
   {
		// A fresh Dialog is built on every click; incomingSmsDlg then points at the newest one.
		Dialog dialog = new Dialog(this);
		
		dialog.setContentView(R.layout.entersms);
		dialog.setTitle("Wprowadź treść SMS:");
		dialog.setCancelable(true);


		incomingSmsDlg = dialog; 
		
		// The text field starts with the text returned by nativePodajSms, so the user edits it
		// rather than typing from scratch.
		String sms = SwpNative.nativePodajSms();

		textSMS = (TextView)dialog.findViewById(R.id.text_field);
		textSMS.setText(sms);

		// Ok button
	   Button btnOk = (Button)dialog.findViewById(R.id.ok);
	     
	   btnOk.setOnClickListener(new View.OnClickListener()
	   {
	   	
         public void onClick(View view)
         {
         	// OK records RESULT_OK and sends the text but does not dismiss the dialog, so it stays
         	// open after a simulation.
         	DlgPlokSetup.this.setResult(RESULT_OK);

      	   DoWorkINCOMINGSMS();

         }
         
        });
	   
	// Cancel button
	   Button btnCancel = (Button)dialog.findViewById(R.id.cancel);
	     
	   btnCancel.setOnClickListener(new View.OnClickListener()
	   {
	   	
         public void onClick(View view)
         {
      	
	         DlgPlokSetup.this.setResult(RESULT_CANCELED);
	         
	         incomingSmsDlg.dismiss();
      	
         }
         
        });
   			
      dialog.show();

	}
	
	 
	 
	/**
	 * Reads the current text of textSMS at click time and hands it unchanged to nativeSymulujSMS.
	 */
	void DoWorkINCOMINGSMS()
	{
	 
	   CharSequence smsText = textSMS.getText();
	
	   String sms = smsText.toString();
	 
	   SwpNative.nativeSymulujSMS(sms);
	 
	}

   public void UruchomNowyTmobile()
   {
   	// Explicit intent to DlgNowyTmobile; this screen stays underneath and is shown again when that
   	// form finishes.
   	Intent intent = new Intent(this, 
   		  android.swp.DlgNowyTmobile.class);
   	
   	startActivity(intent);   	
   }

} //DlgPlokSetup
