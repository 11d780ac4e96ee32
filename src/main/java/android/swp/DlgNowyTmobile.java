/*
 * Shows a form for adding an object, with a phone number prefilled with "+48" and an SMSC number.
 * Pressing OK sends both strings to SwpNative.DodajObiektTmobile and turns its integer result into
 * a toast message. The activity closes only when the result is 0; otherwise it stays open so the
 * input can be corrected. Cancel closes without calling native code.
 */
package android.swp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class DlgNowyTmobile extends Activity
{    
	/**
	 * Static view references; onCreate reassigns them from the current layout each time it runs.
	 */
	public static TextView textFigurant;
	public static TextView textSMSC;
	static TextView textTITLE;
	
	static TextView inputFigurant;
	static TextView inputSMSC;
	
	@Override
	protected void onDestroy()
	{
		Log.i("NowyTmobileDlg", "onDestroy ");
		
		finish();	
		
		Log.i("NowyTmobileDlg", "super");
		
		super.onDestroy();
			
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
     
		// Must be called before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
      setContentView(R.layout.nowy_tmobile);

		Log.e("NowyTmobileDlg","onCreate");
		
		setTitle("nnn");

		textTITLE = (TextView) findViewById(R.id.chtitle);
		textTITLE.setText("  Dodaj obiekt T-Mobile  ");

		textFigurant = (TextView) findViewById(R.id.info);
		textFigurant.setText("Pełny numer (+48xxxxxxxxx):");

		inputFigurant = (TextView) findViewById(R.id.editText1);
		// Prefilled with "+48" to match the "+48xxxxxxxxx" format named in the label above.
		inputFigurant.setText("+48");

		textSMSC = (TextView) findViewById(R.id.info2);
		textSMSC.setText("Numer SMSC (xxxx):");

		inputSMSC = (TextView) findViewById(R.id.editText2);
		inputSMSC.setText("");

		// Ok button
	   Button btnOk = (Button)this.findViewById(R.id.ok);
	     
	   btnOk.setOnClickListener(new View.OnClickListener()
	   {
	   	
         public void onClick(View view){
      
          CharSequence figurantText = inputFigurant.getText();
         
          String figurant = figurantText.toString();
         
          CharSequence smscText = inputSMSC.getText();
         
          String smsc = smscText.toString();
          
         
          // The native result is cast to int, and only values 0 to 12 have specific messages.
          // Several codes share a message: 1, 2 and 3 all report the four-digit SMSC rule, and 5,
          // 6 and 7 all report the +48 prefix rule.
          int res = (int)SwpNative.DodajObiektTmobile(figurant, smsc);

   		 	Log.i("TMOBILE", "res: " + String.valueOf(res));

   		 	CharSequence message="";

   		 	switch(res)
   		 	{
   		 	   case 0:
   		 	   	message="Obiekt został dodany";
               break;
               
   		 	   case 1:
   		 	   	message="Nr SMSC musi zawierac 4 cyfry";
               break;
               
   		 	   case 2:
   		 	   	message="Nr SMSC musi zawierac 4 cyfry";
               break;

   		 	   case 3:
   		 	   	message="Nr SMSC musi zawierac 4 cyfry";
               break;

   		 	   case 4:
   		 	   	message="Nr telefonu ma za mało znaków";
               break;

   		 	   case 5:
   		 	   	message="Nr telefonu musi zaczynać się od +48";
               break;

   		 	   case 6:
   		 	   	message="Nr telefonu musi zaczynać się od +48";
               break;

   		 	   case 7:
   		 	   	message="Nr telefonu musi zaczynać się od +48";
               break;
               
   		 	   case 8:
   		 	   	message="Nr telefonu ma za dużo znaków";
               break;
               
   		 	   case 9:
   		 	   	message="Nr telefonu ma za mało znaków";
               break;
               
   		 	   case 10:
   		 	   	message="Nr telefonu zawiera niedozwolone znaki";
               break;

   		 	   case 11:
   		 	   	message="Błąd dodawania obiektu";
               break;

   		 	   case 12:
   		 	   	message="Obiekt już istnieje, nie można dodać nowego";
               break;
               
   		 	   // Covers negatives and anything above 12.
   		 	   default:
   		 	   	message="Nieznany błąd";
               break;
   		 	}//switch
   		 	
   		 	Toast.makeText(DlgNowyTmobile.this, message, Toast.LENGTH_SHORT).show();  

   		 	// Example: a result of 12 shows "Obiekt już istnieje…" and leaves the form open; only
   		 	// 0 closes it after the toast.
   		 	if(res == 0)
   		 		DlgNowyTmobile.this.finish();   		 	

         } //onclick
	   });  

	// Cancel button
	   Button btnCancel = (Button)this.findViewById(R.id.cancel);
	     
	   btnCancel.setOnClickListener(new View.OnClickListener()
	   {
	   	
         public void onClick(View view)
         {
      	
	          DlgNowyTmobile.this.finish();
      	
         }
         
        });
   		
	} //onCreate


}
