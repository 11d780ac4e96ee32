/*
 * Presents a settings screen for two server connections plus some general options, built in code.
 * createPreferenceHierarchy reads each current value from SwpNative, shows it in the preference's
 * summary and editor text, and attaches a listener that writes the edited value back through the
 * same SwpNative call and refreshes the summary. The static preference fields and the scratch
 * string aip are shared between the builder and the listeners, which run later on the UI thread.
 * One clickable entry opens a confirmation dialog whose delete action calls
 * SwpNative.nativeDeleteLAUT with the mode kept in kas_mode.
 */
package android.swp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class DlgServerSetup extends PreferenceActivity {

  /**
   * Item id for the single menu entry; onOptionsItemSelected matches on it to close the screen.
   */
  private static final int CMENU_OK = 101;

  /**
   * Static so the anonymous listeners reach the same objects; each onCreate replaces them with
   * freshly built preferences.
   */
  private static CheckBoxPreference pobierajNazwyPref;
  private static CheckBoxPreference useServerBPref;
  
  private static EditTextPreference adresASerweraPref;
  private static EditTextPreference portASerweraPref;
  private static EditTextPreference tokenASerweraPref;
  private static EditTextPreference token2SerweraPref;
  private static EditTextPreference loginASerweraPref;
  private static EditTextPreference pwdASerweraPref;

  private static EditTextPreference adresBSerweraPref;
  private static EditTextPreference portBSerweraPref;
  private static EditTextPreference tokenBSerweraPref;
  private static EditTextPreference loginBSerweraPref;
  private static EditTextPreference pwdBSerweraPref;

  private static Preference skasujInternetPref;
  static PreferenceScreen root;

  /**
   * Scratch values shared by all listeners: bStan carries a checkbox state and aip the last text
   * read or entered. Every read or edit overwrites them, so nothing may rely on them still holding
   * a particular field's value.
   */
  private static boolean bStan;
  private static String aip;
  /**
   * Delete mode stored by msgKasujLAUT so the dialog's button listener, which runs later, can pass
   * it to nativeDeleteLAUT.
   */
  private static long kas_mode;

  @Override
  protected void onDestroy()
  {
    Log.i("Setup","onDestroy "); 
    finish();
    Log.i("Setup","super");
    super.onDestroy();
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Log.e ("Setup","onCreate");

    // The whole screen is rebuilt on every creation, so each value is read again from SwpNative
    // rather than restored from the bundle.
    setPreferenceScreen(createPreferenceHierarchy());
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);

    // A submenu serves as the single entry; its id CMENU_OK is what onOptionsItemSelected checks.
    menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE,"Zamknij").setIcon(R.drawable.icomenu_cancel);

    return true;
  }

  /* Handles item selections */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Only CMENU_OK is handled and reported as consumed; any other id returns false so the
    // framework can process it.
    boolean bWynik=false;

    switch (item.getItemId())
    {
      case CMENU_OK:
        finish();

        bWynik=true;
      break;

    }
    return bWynik;
  }


  /**
   * Builds four categories in order: general options, server #1, server #2 and the special token.
   * Each text entry follows the same steps: read the current value, show it, then attach a
   * write-back listener. The result is kept in the static root and returned.
   */
  private PreferenceScreen createPreferenceHierarchy()
  {
    // Root
    root = getPreferenceManager().createPreferenceScreen(this);

    // Inline preferences
    PreferenceCategory ogolnePrefCat = new PreferenceCategory(this);
    // Empty title, so the general options are grouped without a visible heading.
    ogolnePrefCat.setTitle("");
    root.addPreference(ogolnePrefCat);

    // The initial checkbox state comes from UseServerB called with (false,false); the listener
    // calls it with true first and the new state second.
    useServerBPref = Dlg_PreferencesProcs.SetPreferenceC(this,ogolnePrefCat,
        "userServerBPref", "Używaj serwera #2",  SwpNative.UseServerB(false,false));
    useServerBPref.setSummary("Serwer #2 zamiast #1");
    useServerBPref.setOnPreferenceChangeListener(
		    new Preference.OnPreferenceChangeListener()
		    {
		      @Override
		      public boolean onPreferenceChange(Preference p,Object n)
		      {
            // The outcome is kept in the shared bStan before being passed on; returning true lets
            // the checkbox store and show the new state.
            if (n.toString()=="true") {bStan=true;} else {bStan=false;}
            SwpNative.UseServerB(true,bStan);
          
            return true;
		      }
		    });

    // Plain clickable entry with no stored value; a click only opens the confirmation dialog.
    skasujInternetPref = Dlg_PreferencesProcs.SetPreferenceT(this,ogolnePrefCat,
			    "skasujInternetPref", "Skasuj wszystkie obiekty");
    skasujInternetPref.setOnPreferenceClickListener(
		    new Preference.OnPreferenceClickListener()
		    {
		      @Override
		      public boolean onPreferenceClick(Preference p)
		      {
            // DELLAUT_MODE_ALLSG is the mode handed to nativeDeleteLAUT if the user confirms.
            msgKasujLAUT("Lista obiektów","Skasować wszystkie obiekty pochodzące z serwera?",SwpConst.DELLAUT_MODE_ALLSG);
		        return true;
		      }
		    });

    // The initial state is read with (false,false), but the listener's write passes the new state
    // first and true second, the reverse of UseServerB's order, so the two calls must not be
    // copied into each other.
    pobierajNazwyPref = Dlg_PreferencesProcs.SetPreferenceC(this,ogolnePrefCat,
			    "pobierajNazwyPref", "Pobieraj nazwy z serwera",  SwpNative.StanPobierajNazwy(false,false));
    pobierajNazwyPref.setSummary("Nazwy obiektów zdefiniowane na serwerze");
    pobierajNazwyPref.setOnPreferenceChangeListener(
		    new Preference.OnPreferenceChangeListener()
		    {
		      @Override
		      public boolean onPreferenceChange(Preference p,Object n)
		      {
            if (n.toString()=="true") {bStan=true;} else {bStan=false;}
            SwpNative.StanPobierajNazwy(bStan,true);
          
		        return true;
		      }
		    });

    //----------------------------------------------------
    // Inline preferences
    PreferenceCategory serverAPrefCat = new PreferenceCategory(this);
    serverAPrefCat.setTitle("Dostęp do serwera #1");
    root.addPreference(serverAPrefCat);

    // The placeholder summary passed here is replaced just below once the current value is read.
    adresASerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverAPrefCat,
			    "Adres serwera", "adresSerweraPref", "Adres serwera #1","aktualnie: ?");
    // Called with null, SGaddrA yields the current server #1 address, which fills both the summary
    // and the editor's initial text.
    aip=SwpNative.SGaddrA(null);
    adresASerweraPref.setSummary("aktualnie: "+aip);
    adresASerweraPref.setText(aip);
    adresASerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            // newValue is the string from the edit dialog. It is sent to SwpNative first and then
            // shown, so the summary reflects what was passed on. Returning true lets the
            // preference keep the value.
            aip=(String) newValue;
            SwpNative.SGaddrA(aip);
            adresASerweraPref.setSummary("aktualnie: "+aip);

            return true;
          }
        });

    portASerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverAPrefCat,
			    "Port serwera", "portSerweraPref", "Port serwera #1","aktualnie: ?");
    // The port is handled as text, like the address; no numeric check is made here, so any entered
    // string reaches SGportA.
    aip=SwpNative.SGportA(null);
    portASerweraPref.setSummary("aktualnie: "+aip);
    portASerweraPref.setText(aip);
    portASerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGportA(aip);
            portASerweraPref.setSummary("aktualnie: "+aip);

            return true;
          }
        });

    tokenASerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverAPrefCat,
          "Token", "tokenSerweraPref", "Token #1","aktualnie: ?");
    // Masks the typed characters in the edit dialog.
    tokenASerweraPref.getEditText().setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    aip=SwpNative.SGtokenA(null);
    // The summary only reveals whether a token is set. An empty value shows the bare prefix; any
    // other value shows five asterisks, whatever its real length.
    if (aip.length()==0) {tokenASerweraPref.setSummary("aktualnie: ");}
      else {tokenASerweraPref.setSummary("aktualnie: *****");}
    tokenASerweraPref.setText(aip);
    tokenASerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGtokenA(aip);
            // The same masking rule as at setup is applied again to the new value.
            if (aip.length()==0) {tokenASerweraPref.setSummary("aktualnie: ");}
              else {tokenASerweraPref.setSummary("aktualnie: *****");}

            return true;
          }
        });

    loginASerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverAPrefCat,
          "Login użytkownika", "loginSerweraPref", "Login użytkownika","aktualnie: ?");
    // The login is shown in clear text, unlike the token and password.
    aip=SwpNative.SGloginA(null);
    loginASerweraPref.setSummary("aktualnie: "+aip);
    loginASerweraPref.setText(aip);
    loginASerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGloginA(aip);
            loginASerweraPref.setSummary("aktualnie: "+aip);

            return true;
          }
        });

    pwdASerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverAPrefCat,
          "Hasło użytkownika", "pwdSerweraPref", "Hasło użytkownika","aktualnie: ?");
    // The password entry gets the same masking in the editor and the summary as the token.
    pwdASerweraPref.getEditText().setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    aip=SwpNative.SGpwdA(null);
    if (aip.length()==0) {pwdASerweraPref.setSummary("aktualnie: ");}
      else {pwdASerweraPref.setSummary("aktualnie: *****");}
    pwdASerweraPref.setText(aip);
    pwdASerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGpwdA(aip);
            if (aip.length()==0) {pwdASerweraPref.setSummary("aktualnie: ");}
              else {pwdASerweraPref.setSummary("aktualnie: *****");}

            return true;
          }
        });

    //----------------------------------------------------
    // Inline preferences
    PreferenceCategory serverBPrefCat = new PreferenceCategory(this);
    serverBPrefCat.setTitle("Dostęp do serwera #2");
    root.addPreference(serverBPrefCat);

    // The server #2 section repeats server #1's steps with the B variants of the SwpNative calls,
    // so edits here go only to server #2's values.
    adresBSerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverBPrefCat,
			    "Adres serwera", "adresSerweraPref", "Adres serwera #2","aktualnie: ?");
    aip=SwpNative.SGaddrB(null);
    adresBSerweraPref.setSummary("aktualnie: "+aip);
    adresBSerweraPref.setText(aip);
    adresBSerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGaddrB(aip);
            adresBSerweraPref.setSummary("aktualnie: "+aip);

            return true;
          }
        });

    portBSerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverBPrefCat,
			    "Port serwera", "portSerweraPref", "Port serwera #2","aktualnie: ?");
    aip=SwpNative.SGportB(null);
    portBSerweraPref.setSummary("aktualnie: "+aip);
    portBSerweraPref.setText(aip);
    portBSerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGportB(aip);
            portBSerweraPref.setSummary("aktualnie: "+aip);

            return true;
          }
        });

    tokenBSerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverBPrefCat,
          "Token", "tokenSerweraPref", "Token #2","aktualnie: ?");
    tokenBSerweraPref.getEditText().setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // Same rule as token #1: an empty value shows the bare prefix, anything else shows asterisks.
    aip=SwpNative.SGtokenB(null);
    if (aip.length()==0) {tokenBSerweraPref.setSummary("aktualnie: ");}
      else {tokenBSerweraPref.setSummary("aktualnie: *****");}
    tokenBSerweraPref.setText(aip);
    tokenBSerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGtokenB(aip);
            if (aip.length()==0) {tokenBSerweraPref.setSummary("aktualnie: ");}
              else {tokenBSerweraPref.setSummary("aktualnie: *****");}

            return true;
          }
        });

    loginBSerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverBPrefCat,
          "Login użytkownika", "loginSerweraPref", "Login użytkownika","aktualnie: ?");
    aip=SwpNative.SGloginB(null);
    loginBSerweraPref.setSummary("aktualnie: "+aip);
    loginBSerweraPref.setText(aip);
    loginBSerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGloginB(aip);
            loginBSerweraPref.setSummary("aktualnie: "+aip);

            return true;
          }
        });

    pwdBSerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverBPrefCat,
          "Hasło użytkownika", "pwdSerweraPref", "Hasło użytkownika","aktualnie: ?");
    pwdBSerweraPref.getEditText().setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    aip=SwpNative.SGpwdB(null);
    if (aip.length()==0) {pwdBSerweraPref.setSummary("aktualnie: ");}
      else {pwdBSerweraPref.setSummary("aktualnie: *****");}
    pwdBSerweraPref.setText(aip);
    pwdBSerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGpwdB(aip);
            if (aip.length()==0) {pwdBSerweraPref.setSummary("aktualnie: ");}
              else {pwdBSerweraPref.setSummary("aktualnie: *****");}

            return true;
          }
        });

// ------------------------------------------------------------------
    // Inline preferences
    PreferenceCategory serverPrefCat = new PreferenceCategory(this);
    serverPrefCat.setTitle("Token specjalny");
    root.addPreference(serverPrefCat);

    // The special token sits in its own category. Unlike the per-server tokens, its summary shows
    // the value in clear text and its editor is not masked.
    token2SerweraPref = Dlg_PreferencesProcs.SetPreferenceES(this,serverPrefCat,
			    "Token 2 serwera", "token2SerweraPref", "Token specjalny","aktualnie: ?");
    aip=SwpNative.SGtoken2(null);
    token2SerweraPref.setSummary("aktualnie: "+aip);
    token2SerweraPref.setText(aip);
    token2SerweraPref.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener()
        {
          public boolean onPreferenceChange(Preference preference,Object newValue)
          {
            aip=(String) newValue;
            SwpNative.SGtoken2(aip);
            token2SerweraPref.setSummary("aktualnie: "+aip);

            return true;
          }
        });

    // onCreate installs this root as the activity's screen.
    return root;
  }

  /**
   * Builds and shows a two-button confirmation. The mode is kept in kas_mode because the click
   * listeners run after this method returns.
   */
  private void msgKasujLAUT(String sTitle,String sMsg,long inmode)
  {
    kas_mode=inmode;

    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.setTitle(sTitle);
    alertDialog.setMessage(sMsg);
    alertDialog.setIcon(R.drawable.swp);

    // Declining closes the whole settings screen, not just the dialog.
    alertDialog.setButton("Nie",new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog,int which) {
        finish();
        return; } });

    alertDialog.setButton2("Skasuj",new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog,int which) {

        // The delete result decides what follows: failure shows a short toast, success resets the
        // selection state.
        if (!SwpNative.nativeDeleteLAUT(kas_mode))
        {
          Toast.makeText(DlgServerSetup.this,"Kasowanie nie powiodło się",Toast.LENGTH_SHORT).show();
        }
          else
        {
          // kasujemy pref tylko gdy usunięcie udane
          SwpNative.nativeLFchoice(0); // flaga, że niczego konkretnego nie wybrano
        }

        // Either outcome ends the activity after the dialog closes.
        finish();
        return; } });

      // show() returns at once; the choice is handled in the listeners above.
      alertDialog.show ();
  }

}
