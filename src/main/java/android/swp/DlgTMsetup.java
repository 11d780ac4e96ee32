/*
 * Shows the TM setup as a preference screen, filled from and sent back through SwpNative. onCreate
 * reads the initial setup state, builds the preference hierarchy and starts a task that polls the
 * state every 250 ms. The polling task shows toasts when the state changes and shows a waiting
 * dialog while the state is 0. When the state reaches 1, it calls FillSetup once to copy the
 * received values into the preferences. The send menu item calls SendSetup, which passes the
 * edited values to SwpNative between setTMXsetup(true) and setTMXsetup(false). Most state lives in
 * static fields shared by the activity, its polling task and the preference listeners, and
 * onDestroy resets it for the next instance.
 */
package android.swp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Preference activity whose preferences keep their "aktualnie: ?" placeholder summaries until the
 * polled state reaches 1 and FillSetup writes the received values into them.
 */
public class DlgTMsetup extends PreferenceActivity {
	
	/**
	 * Item ids for the options menu built in onCreateOptionsMenu and dispatched in
	 * onOptionsItemSelected.
	 */
	private static final int CMENU_OK = 101;
	private static final int CMENU_SEND = 102;
	/**
	 * Root screen rebuilt by each onCreate; being static like the preference fields, it refers to
	 * the most recently created instance.
	 */
	static PreferenceScreen root;
	/**
	 * Set by FillSetup and by the naZakretachPref listener, and read when the hierarchy is built
	 * and by the metryRuchuPref listener to choose labels and whether the "m" unit is shown.
	 */
	private static boolean bNaZakretach; // stan nadawania na zakrętach TMX
	private static ListPreference mikrofonVoicePref; // wybór mikrofonu dla VOICE
	private static CheckBoxPreference naZakretachPref; // stan: nadawanie na zakretach
	private static EditTextPreference naPostojuPref;
	private static EditTextPreference wRuchuPref;
	private static EditTextPreference metryRuchuPref;
	private static EditTextPreference fqRadioPref;
	private static EditTextPreference valSsPref;
	private static EditTextPreference valUspijMinPref;
	private static EditTextPreference mikrofonVu1Pref;
	private static EditTextPreference mikrofonVu2Pref;
	private static EditTextPreference telefonVoicePref;
	private static EditTextPreference msisdnPref;
	private static EditTextPreference ipPref;
	private static CheckBoxPreference wlaczGpsPref; // włączony GPS
	private static CheckBoxPreference symulujSsPref; // czy symulować sygnał SS
	private static CheckBoxPreference uspijTmxPref;  // czy usypiać TMX
	private static CheckBoxPreference zezwolenieVoicePref; // czy zezwolić na VOICE
	private static CheckBoxPreference roamingGprsPref;   // czy roaming GPRS
	/**
	 * Makes FillSetup run once per instance: the poll sets it when it first sees state 1, and
	 * onCreate and onDestroy clear it.
	 */
	static boolean okSetup=false;
	/**
	 * Written by onCreate and by the poll from SwpNative.getTMXsetup; onOptionsItemSelected allows
	 * sending only when it is at least 1.
	 */
	static long TMsetupState=0; // 0 - czeka, 1 - dane, -1 - brak łacznosci z O, -2 nie wybrano obiektu, -3 obiekt nie obsługuje setup, -4 setup z błędami
	/**
	 * Last state seen by the poll; starting at -100, which matches none of the handled states,
	 * makes the first poll of an instance announce the current state with a toast.
	 */
	static long pTMsetupState = -100;
	/**
	 * Handler that runs the polling task; the task reposts itself, so polling goes on until
	 * onDestroy removes its callbacks.
	 */
	private static Handler mHandler = new Handler();
	/**
	 * Waiting dialog opened by the poll while the state is 0; the poll opens a new one only while
	 * this field is null, and it is dismissed and cleared once state 1 arrives or in onDestroy.
	 */
	static ProgressDialog dialogProgress=null;
	/**
	 * Lets the poll open the waiting dialog; onCreate sets it, and it is cleared once setup has
	 * been received.
	 */
	static boolean enableProgress=false;
	static boolean bInitialized=false;
	/**
	 * Set in onDestroy so that a poll run still queued does no work; onCreate clears it again.
	 */
	static boolean bDestroyed;
	/**
	 * True once FillSetup has run, so the waiting dialog is not reopened if the state later falls
	 * back to 0.
	 */
	static boolean bSetupFilled=false;
	/**
	 * True while onCreate rebuilds the screen, so a queued poll skips its work until the
	 * preferences exist.
	 */
	static boolean bInitialize;
	/**
	 * Name and id texts read from SwpNative when the hierarchy is built and used in the screen
	 * title.
	 */
	static String aname;
	static String aid;
	
	/**
	 * Runs first 100 ms after onCreate and then reposts itself every 250 ms; the guard below only
	 * skips the work, never the reposting.
	 */
	private Runnable swpUpdateTimeTask = new Runnable() {
        public void run() {
    		if (!(DlgTMsetup.bDestroyed) && (! bInitialize)) {
    			TMsetupState = SwpNative.getTMXsetup(false);
    			// Toasts only when the state changes, so a lasting state is announced once rather
    			// than every 250 ms; values not listed, such as 1, show no toast here.
    			if (pTMsetupState != TMsetupState) {
    				pTMsetupState = TMsetupState;
    				if (pTMsetupState == -1) Toast.makeText(DlgTMsetup.this, "Brak łączności\r\nNie można odebrać setup", Toast.LENGTH_SHORT).show();
    				  else if (pTMsetupState == -2) Toast.makeText(DlgTMsetup.this, "Nie wybrano obiektu", Toast.LENGTH_SHORT).show();
    				  else if (pTMsetupState == -3) Toast.makeText(DlgTMsetup.this, "Ten obiekt nie obsługuje setup TM", Toast.LENGTH_SHORT).show();
    				  else if (pTMsetupState == -4) Toast.makeText(DlgTMsetup.this, "Setup z serwera sygnalizuje błędy", Toast.LENGTH_SHORT).show();
    				  else if (pTMsetupState ==  0) Toast.makeText(DlgTMsetup.this, "Czeka na setup...", Toast.LENGTH_SHORT).show();
    			}
    			// Example: states 0, 0, 1, 1 on four polls. The first poll toasts "Czeka" and
    			// opens the waiting dialog, and the second does nothing. The third dismisses the
    			// dialog and fills the setup, and the fourth does nothing because okSetup is
    			// already true.
    			if (TMsetupState==1) {
    				if (DlgTMsetup.dialogProgress!=null) {
    					DlgTMsetup.enableProgress=false;
    					DlgTMsetup.dialogProgress.dismiss();
    					DlgTMsetup.dialogProgress=null;
    				}
    				if (!(DlgTMsetup.okSetup)) {
    					DlgTMsetup.okSetup=true;
    					DlgTMsetup.enableProgress=false;
		       			Log.e("TMsetup", "Fill setup");
    					Toast.makeText(DlgTMsetup.this, "Odebrano setup", Toast.LENGTH_SHORT).show();
    	    			DlgTMsetup.bSetupFilled=true;
    	    			FillSetup();
    				}
    			} else if ((TMsetupState==0) && (!bSetupFilled) && (DlgTMsetup.dialogProgress==null) && (DlgTMsetup.enableProgress)) {
    				Log.e("TIMER", "CreateProgress");
    				DlgTMsetup.dialogProgress = ProgressDialog.show(DlgTMsetup.this, "Setup TM","Czeka na odpowiedź serwera...", true  );
    				DlgTMsetup.dialogProgress.setCanceledOnTouchOutside(true);
    			}
    		}
    		// Reposting outside the guard keeps polling alive through the short window in which
    		// onCreate holds bInitialize.
    		mHandler.postDelayed(this, 250);
    	}
	};
    
    @Override
    protected void onDestroy() {
    	Log.i("TMsetup","onDestroy ");
    	// Stops polling and closes a waiting dialog still shown, then resets the static state so
    	// the next instance starts out waiting for setup again.
    	mHandler.removeCallbacks(swpUpdateTimeTask);
    	if (dialogProgress!=null) {
    		dialogProgress.dismiss();
    		dialogProgress=null;
    	}
    	bSetupFilled=false;
    	// Any poll run still pending on the shared handler now skips its work.
    	bDestroyed=true;
    	okSetup=false;
    	TMsetupState=0;
    	finish();
    	Log.i("TMsetup", "super");
    	super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Raised first so that a poll left queued skips its work while the fields are reset and
    	// the screen is rebuilt; it is cleared at the end of onCreate.
    	bInitialize = true;
    	bDestroyed=false;
		okSetup=false;
		enableProgress=true;
		// Reset to -100 so the first poll of this instance toasts the current state, even when it
		// equals the state left by a previous instance.
		pTMsetupState = -100;
		// The initial read passes true, while the poll passes false. Its result sets the screen
		// title and any alert in createPreferenceHierarchy, so it has to come before that call.
		TMsetupState = SwpNative.getTMXsetup(true);
		Log.e("TMsetup", "onCreate"+String.valueOf(TMsetupState));
		bInitialized = true;
		setPreferenceScreen(createPreferenceHierarchy());
    	// Removes any pending post before scheduling, so only one chain of the task runs on the
    	// shared static handler.
    	mHandler.removeCallbacks(swpUpdateTimeTask);
    	mHandler.postDelayed(swpUpdateTimeTask, 100);
		bInitialize = false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
    	menu.addSubMenu(Menu.NONE, CMENU_OK, Menu.NONE, "Zamknij").setIcon(R.drawable.icomenu_cancel);
    	menu.addSubMenu(Menu.NONE, CMENU_SEND, Menu.NONE, "Wyślij setup").setIcon(R.drawable.ico_setup);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()){    	
    	case CMENU_OK:
    		finish();
    		break;
    	case CMENU_SEND:
    		// Sending needs a received setup (state 1); a waiting state or an error state shows an
    		// alert instead.
    		if(TMsetupState<1) {
    			msgInfo("SWP", "Nie można wysłać setup");
    			break;
    		}
    		SendSetup();
    		break;
    	default:
    		// Unknown ids return false so the framework can handle them.
    		return false;
    	}
    	return true;
    }
    
    /**
     * Builds four categories of preferences and stores each one in its static field for FillSetup
     * and SendSetup. The attached listeners only rewrite summaries, and each returns true so the
     * new value is accepted.
     */
    private PreferenceScreen createPreferenceHierarchy() {
    	aname = SwpNative.nativeLFneedText(0, 9, SwpConst.FIG_TEXT_CHNAME);
    	aid = SwpNative.nativeLFneedText(0, 9, SwpConst.FIG_TEXT_CHID);
    	root = getPreferenceManager().createPreferenceScreen(this);
	   	Log.e("create pref",String.valueOf(TMsetupState));
    	// States above 0 and state 0 get the same title with name and id; -4 and any other value
    	// leave the root untitled.
    	if (TMsetupState>0) {
    		root.setTitle("Setup: " + aname + ", id: "+aid);
    	} else if (TMsetupState==0) {
    		root.setTitle("Setup: " + aname + ", id: "+aid);
    	} else if (TMsetupState==-1) {
    		root.setTitle("Brak łączności z 'O'");
    	} else if (TMsetupState==-2) {
    		root.setTitle("Nie wybrano obiektu");
    	} else if (TMsetupState==-3) {
    		root.setTitle("Ten obiekt nie obsługuje setup TM");
    	}
    	
     	//*************************************
     	//					CZĘSTOTLIWOŚC
    	final PreferenceCategory fqPrefCat = new PreferenceCategory(this);
    	fqPrefCat.setTitle("Częstotliwość transmisji");
    	root.addPreference(fqPrefCat);
    	naPostojuPref= Dlg_PreferencesProcs.SetPreferenceES(this, fqPrefCat, "Częstotliwość na postoju (s)", "naPostojuPref","Na postoju (s)","aktualnie: ?");
    	// The summary shows the entered seconds; for example, input "30" gives "aktualnie: 30s".
    	naPostojuPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference preference, Object newValue) {
    			String str = (String) newValue;
    			naPostojuPref.setSummary("aktualnie: "+ str+"s");
    		    return true;
    		}
		});
    	wRuchuPref = Dlg_PreferencesProcs.SetPreferenceES(this, fqPrefCat, "Częstotliwość w ruchu (s)","wRuchuPref", "W ruchu (s)", "aktualnie: ?");
    	wRuchuPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference preference, Object newValue) {
    			String str = (String) newValue;
    			wRuchuPref.setSummary("aktualnie: "+ str+"s");
    		    return true;
    		}
		});
    	naZakretachPref = Dlg_PreferencesProcs.SetPreferenceCS(this, fqPrefCat, "naZakretachPref", "Na zakrętach TMX","Czułość na zakrętach");
    	// The labels of metryRuchuPref follow bNaZakretach as last left by FillSetup or the
    	// checkbox listener, because the static keeps its value between instances.
    	if(!(bNaZakretach==true)) {
    		metryRuchuPref = Dlg_PreferencesProcs.SetPreferenceES(this, fqPrefCat, "Dystans w ruchu (m)" ,"metryRuchuPref", "dystans (m)", "wybrano: przemieszczenie w ruchu");
    	} else 	{
    		metryRuchuPref = Dlg_PreferencesProcs.SetPreferenceES(this, fqPrefCat, "Czułość na zakrętach" ,"metryRuchuPref", "czułość", "wybrano: nadawanie na zakrętach");
		}
    	// Switching the mode relabels metryRuchuPref in place and reformats its current text. In
    	// distance mode, "50" shows as "aktualnie: 50m"; in turn mode it shows as "aktualnie: 50".
    	naZakretachPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object n) {
    			if (n.toString()=="true") {
    				p.setSummary("wybrano: nadawanie na zakrętach");
    				bNaZakretach=true;
    			} else {
    				p.setSummary("wybrano: przemieszczenie w ruchu");
    				bNaZakretach=false;	
    			}
    			String str = metryRuchuPref.getText();
    			if(bNaZakretach==false) {
    				metryRuchuPref.setSummary("aktualnie: "+ str+"m");
    				metryRuchuPref.setDialogTitle("Dystans w ruchu (m)");
    				metryRuchuPref.setTitle("dystans (m)");
    			} else {
    				metryRuchuPref.setSummary("aktualnie: "+ str);
    				metryRuchuPref.setDialogTitle("Czułość na zakrętach");
    				metryRuchuPref.setTitle("czułość");
    			}
    		    return true;
    		}
    	});
    	// Reads the static mode flag at change time, so the unit follows the latest checkbox state
    	// rather than the one in effect when the listener was created.
    	metryRuchuPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object newValue) {
    			String str = (String) newValue;
    			if(bNaZakretach==false) {
    				p.setSummary("aktualnie: "+ str+"m");
    			} else {
    				p.setSummary("aktualnie: "+ str);
    			}
    		    return true;
    		}
		});
       	fqRadioPref = Dlg_PreferencesProcs.SetPreferenceES(this, fqPrefCat, "częstotliwość RADIO (s)","fqRadioPref","Częstotliwość RADIO (s)","aktualnie: ?");
    	fqRadioPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object newValue) {
    			String str = (String) newValue;
    			p.setSummary("aktualnie: "+ str+"s");
    		    return true;
    		}
		});
    	
	   // *************************************************
	   //				USYPIANIE GPS
    	final PreferenceCategory uspijGpsPrefCat = new PreferenceCategory(this);
    	uspijGpsPrefCat.setTitle("Usypianie GPS");
    	root.addPreference(uspijGpsPrefCat);
    	wlaczGpsPref = Dlg_PreferencesProcs.SetPreferenceCS(this, uspijGpsPrefCat, "wlaczGpsPref", "Włącz GPS","aktualnie: ?");
    	// Checkbox listeners turn the new value into a yes or no summary text.
    	wlaczGpsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object n) {
    			if (n.toString()=="true") {
    				p.setSummary("aktualnie: Tak");
       			} else {
       				p.setSummary("aktualnie: Nie");
       			}
       			return true;
    		}
    	});
    	
    	symulujSsPref = Dlg_PreferencesProcs.SetPreferenceCS(this, uspijGpsPrefCat, "symulujSsPref", "Symuluj shock-sensor","aktualnie: ?");
    	symulujSsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object n) {
    			if (n.toString()=="true") {
    				p.setSummary("aktualnie: Tak");
       			} else {
       				p.setSummary("aktualnie: Nie");
       			}
       			return true;
    		}
    	});
    	valSsPref = Dlg_PreferencesProcs.SetPreferenceES(this, uspijGpsPrefCat, "Wartość symulacji shock-sensor","valSsPref","Wartość shock-sensor","aktualnie: ?");
    	valSsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object newValue) {
    			String str = (String) newValue;
    			p.setSummary("aktualnie: "+str);
    		    return true;
    		}
    	});
    	uspijTmxPref = Dlg_PreferencesProcs.SetPreferenceCS(this, uspijGpsPrefCat, "uspijTmxPref", "Uśpij TMX na czas:","aktualnie: ?");
    	uspijTmxPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object n) {
    			if (n.toString()=="true") {
    				p.setSummary("usypianie włączone");
       			} else {
       				p.setSummary("usypianie wyłączone");
       			}
       			return true;
    		}
    	});
    	valUspijMinPref = Dlg_PreferencesProcs.SetPreferenceES(this, uspijGpsPrefCat, "Czas uśpienia TMX (min)","valUspijHPref","w minutach","aktualnie: ?");
    	valUspijMinPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object newValue) {
    			String str = (String) newValue;
    			p.setSummary("aktualnie: "+ str+"min");
    		    return true;
    		}
		});
   	
    	// *************************************************
    	// 				VOICE
    	final PreferenceCategory voicePrefCat = new PreferenceCategory(this);
    	voicePrefCat.setTitle("VOICE");
    	root.addPreference(voicePrefCat);
    	zezwolenieVoicePref = Dlg_PreferencesProcs.SetPreferenceCS(this, voicePrefCat, "zezwolenieVoicePref", "Zezwolenie VOICE","aktualnie: ?");
    	zezwolenieVoicePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object n) {
    			if (n.toString()=="true") {
    				p.setSummary("aktualnie: Tak");
       			} else {
       				p.setSummary("aktualnie: Nie");
       			}
       			return true;
    		}
    	});
    	// Built here as a ListPreference; its entry values "1" and "2" are the strings SendSetup
    	// sends, and FillSetup selects them by index.
    	mikrofonVoicePref = new ListPreference(this);
        CharSequence[] entries = {"Mikrofon 1","Mikrofon 2"};
        CharSequence[] entryValues = { "1", "2"};
    	mikrofonVoicePref.setEntries(entries);
    	mikrofonVoicePref.setEntryValues(entryValues);
    	mikrofonVoicePref.setDefaultValue("1");
    	mikrofonVoicePref.setDialogTitle("Mikrofon VOICE (1, 2)");
    	mikrofonVoicePref.setKey("list_preference");
    	mikrofonVoicePref.setTitle("Mikrofon (1, 2)");
    	mikrofonVoicePref.setSummary("aktualnie: ?");
    	voicePrefCat.addPreference(mikrofonVoicePref);
    	mikrofonVoicePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object newValue) {
    			String str = newValue.toString();
    			p.setSummary("aktualnie mikrofon: "+ str);
    		    return true;
    		}
		});

    	mikrofonVu1Pref = Dlg_PreferencesProcs.SetPreferenceES(this, voicePrefCat, "Wartość VU 1 (0-7)","mikrofonVu1Pref","VU 1 (0-7)","aktualnie: ?");
    	mikrofonVu1Pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object newValue) {
    			String str=(String)newValue;
    			p.setSummary("aktualnie VU 1: "+str);
    		    return true;
    		}
    	});
    	mikrofonVu2Pref = Dlg_PreferencesProcs.SetPreferenceES(this, voicePrefCat, "Wartość VU 2 (0-7)","mikrofonVu2Pref","VU 2 (0-7)","aktualnie: ?");
    	mikrofonVu2Pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object newValue) {
    			String str=(String)newValue;
    			p.setSummary("aktualnie VU 2: "+str);
    		    return true;
    		}
    	});
    	telefonVoicePref = Dlg_PreferencesProcs.SetPreferenceES(this, voicePrefCat, "Numer telefonu (9 cyfr)","telefonVoicePref","Nr telefonu","aktualnie: ?");
    	telefonVoicePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object newValue) {
    			String str=(String)newValue;
    			p.setSummary("aktualnie: "+str);
    		    return true;
    		}
    	});

    	// *************************************************
    	// 				INNE OPCJE
    	final PreferenceCategory dodatkowePrefCat= new PreferenceCategory(this);
    	dodatkowePrefCat.setTitle("Inne opcje:");
    	root.addPreference(dodatkowePrefCat);
    	
    	roamingGprsPref = Dlg_PreferencesProcs.SetPreferenceCS(this, dodatkowePrefCat, "roamingGprsPref","Roaming GPRS","aktualnie: ?");
    	roamingGprsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
    		public boolean onPreferenceChange(Preference p, Object n) {
    			if (n.toString()=="true") {
    				p.setSummary("aktualnie: Tak");
       			} else {
       				p.setSummary("aktualnie: Nie");
       			}
       			return true;
    		}
    	});
    	// Display only, since it cannot be selected, but SendSetup still sends its text back.
    	msisdnPref = Dlg_PreferencesProcs.SetPreferenceES(this, dodatkowePrefCat, "MSISDN","msisdnPref","MSISDN (tylko odczyt)", "aktualnie: ?"); 
        msisdnPref.setSelectable(false);
    	// Filled by FillSetup from the numeric IP value; SendSetup does not send it.
    	ipPref = Dlg_PreferencesProcs.SetPreferenceES(this, dodatkowePrefCat, "Adres IP","ipPref","Adres IP (tylko odczyt)", "aktualnie: ?");
    	ipPref.setSelectable(false);

    	// Error states from the initial read also get a modal alert besides the title, and the
    	// first poll will toast them too.
    	if (TMsetupState==-1) msgInfo("SWP", "Brak łączności z 'O'\r\nNie można pobrać setup.");
    	else if (TMsetupState==-2) msgInfo("SWP", "Nie wybrano obiektu");
		else if (TMsetupState==-3) msgInfo("SWP", "Ten obiekt nie obsługuje setup TM");
    	return root;
    }

    /**
     * Shows a modal alert whose single OK button only closes it.
     */
    private void msgInfo(String sTitle, String sMsg) {
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle(sTitle);
    	alertDialog.setMessage(sMsg);
    	alertDialog.setIcon(R.drawable.swp);
    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    		}
    	});
    	alertDialog.show();
    }
   
    private void SendSetup() {
    	String cstr;

    	// setTMXsetup(true) here and setTMXsetup(false) at the end enclose every nativeSetupChData
    	// call of this method.
    	SwpNative.setTMXsetup(true);
    	// A text value is sent only when non-null, so an EditTextPreference never given text is
    	// skipped; checkboxes always send "1" or "0".
    	cstr = naPostojuPref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_SNAPOSTOJU);
    	cstr = wRuchuPref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_SWRUCHU);
    	if (naZakretachPref.isChecked()==true) 
   			SwpNative.nativeSetupChData("1", SwpConst.FIG_SETUP_NAZAKRETACH);
   		else
   			SwpNative.nativeSetupChData("0", SwpConst.FIG_SETUP_NAZAKRETACH);
    	// The same text is sent under the same id whether the checkbox selects distance mode or
    	// turn mode.
    	cstr = metryRuchuPref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_CZULOSCZAKRET);
    	cstr = fqRadioPref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_FQRADIO);
    	if (wlaczGpsPref.isChecked()==true) 
			SwpNative.nativeSetupChData("1", SwpConst.FIG_SETUP_SGPSON);
		else
			SwpNative.nativeSetupChData("0", SwpConst.FIG_SETUP_SGPSON);
    	if (symulujSsPref.isChecked()==true)
			SwpNative.nativeSetupChData("1", SwpConst.FIG_SETUP_SYMSHOCK);
		else
			SwpNative.nativeSetupChData("0", SwpConst.FIG_SETUP_SYMSHOCK);
    	cstr = valSsPref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_VALSHOCK);
    	if (uspijTmxPref.isChecked()==true)
			SwpNative.nativeSetupChData("1", SwpConst.FIG_SETUP_USPIJTMX);
		else
			SwpNative.nativeSetupChData("0", SwpConst.FIG_SETUP_USPIJTMX);
    	cstr = valUspijMinPref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_CZASUSPIJ);
    	if (zezwolenieVoicePref.isChecked()==true)
			SwpNative.nativeSetupChData("1", SwpConst.FIG_SETUP_ZEZWOLVOICE);
		else
			SwpNative.nativeSetupChData("0", SwpConst.FIG_SETUP_ZEZWOLVOICE);
    	// The list value is "1" or "2", or null if none has been set, in which case it is skipped.
    	cstr = mikrofonVoicePref.getValue();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_MIKROFON);
    	cstr = mikrofonVu1Pref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_VU1);
    	cstr = mikrofonVu2Pref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_VU2);
    	cstr = telefonVoicePref.getText();
    	if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_SETUP_TELEFON);
    	if (roamingGprsPref.isChecked()==true)
			SwpNative.nativeSetupChData("1", SwpConst.FIG_SETUP_ROAMING);
		else
			SwpNative.nativeSetupChData("0", SwpConst.FIG_SETUP_ROAMING);
        cstr = msisdnPref.getText();
        if (cstr!=null) SwpNative.nativeSetupChData(cstr, SwpConst.FIG_TEXT_SETUPMSISDN);
        SwpNative.setTMXsetup(false);
    }
    
    /**
     * Reads each value with nativeLFneedData and writes both the summary and the stored text or
     * checked state, so each edit dialog opens on the received value and SendSetup sends it back
     * unless it is edited.
     */
    void FillSetup() {
    	long tkod,tid;
    	String cstr,tstr;

    	tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_SNAPOSTOJU, 0);
		naPostojuPref.setSummary("aktualnie: "+String.valueOf(tkod)+"s");
		naPostojuPref.setText(String.valueOf(tkod));
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_SWRUCHU, 0);
		wRuchuPref.setSummary("aktualnie: "+String.valueOf(tkod)+"s");
		wRuchuPref.setText(String.valueOf(tkod));
		// The checkbox ends up checked exactly when tid is non-zero. bNaZakretach is set to match,
		// so the metryRuchuPref labels and listeners follow the received mode.
		tid=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_NAZAKRETACH, 0);
    	naZakretachPref.setTitle("na zakrętach TMX");
    	naZakretachPref.setChecked(false); 
    	naZakretachPref.setChecked(true); 
		if (tid==0) naZakretachPref.setChecked(false); 
    	if (tid!=0) {
       		naZakretachPref.setSummary("wybrano: nadawanie na zakrętach");
       		bNaZakretach=true;
   		} else {
   			naZakretachPref.setSummary("wybrano: przemieszczenie w ruchu");
   			bNaZakretach=false;
    	}
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_CZULOSCZAKRET, 0);
		// The summary shows the bare number, without the "m" unit that the listener adds in
		// distance mode.
		if (tid!=0) metryRuchuPref.setTitle("czułość na zakrętach");
		else metryRuchuPref.setTitle("dystans w ruchu (m)");
		metryRuchuPref.setSummary("aktualnie: "+String.valueOf(tkod));
		metryRuchuPref.setText(String.valueOf(tkod));
    	tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_FQRADIO, 0);					
		fqRadioPref.setSummary("aktualnie: "+String.valueOf(tkod)+"s");
		fqRadioPref.setText(String.valueOf(tkod));
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_SGPSON, 0);	
		// Any non-zero value counts as yes and checks the box.
		if(tkod==0) cstr="Nie"; else cstr="Tak";
		if(tkod==0) wlaczGpsPref.setChecked(false);
		else wlaczGpsPref.setChecked(true);
		wlaczGpsPref.setSummary("aktualnie: "+cstr);
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_SYMSHOCK, 0);	
		if(tkod==0) cstr="Nie"; else cstr="Tak";
		if(tkod==0) symulujSsPref.setChecked(false);
		else symulujSsPref.setChecked(true);
		symulujSsPref.setSummary("aktualnie: "+cstr);
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_VALSHOCK, 0);	
		valSsPref.setSummary("aktualnie: "+String.valueOf(tkod));
		valSsPref.setText(String.valueOf(tkod));
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_USPIJTMX, 0);	
		if(tkod==0) cstr="Nie"; else cstr="Tak";
		if(tkod==0) uspijTmxPref.setChecked(false);
		else uspijTmxPref.setChecked(true);
		uspijTmxPref.setSummary("aktualnie: "+cstr);
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_CZASUSPIJ, 0);	
		cstr=String.valueOf(tkod);
		valUspijMinPref.setSummary("aktualnie: "+cstr+" minut");
		valUspijMinPref.setText(cstr);
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_ZEZWOLVOICE, 0);	
		if(tkod==0) cstr="Nie"; else cstr="Tak";
		if(tkod==0) zezwolenieVoicePref.setChecked(false);
		else zezwolenieVoicePref.setChecked(true);
		zezwolenieVoicePref.setSummary("aktualnie: "+cstr);
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_MIKROFON, 0);	
		mikrofonVoicePref.setSummary("aktualnie: mikrofon "+String.valueOf(tkod));
		// Only 1 selects index 0 ("1"); any other value, including 0, selects index 1 ("2"). So 2
		// gives "2", and 0 also gives "2".
		if (tkod==1)
			mikrofonVoicePref.setValueIndex(0);
		else
			mikrofonVoicePref.setValueIndex(1);
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_VU1, 0);	
		mikrofonVu1Pref.setSummary("aktualnie: "+String.valueOf(tkod));
		mikrofonVu1Pref.setText(String.valueOf(tkod));
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_VU2, 0);	
		mikrofonVu2Pref.setSummary("aktualnie: "+String.valueOf(tkod));
		mikrofonVu2Pref.setText(String.valueOf(tkod));
		// The number is read as a long and stored as its decimal string.
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_TELEFON, 0);	
		telefonVoicePref.setSummary("aktualnie: "+String.valueOf(tkod));
		telefonVoicePref.setText(String.valueOf(tkod));
		tkod=SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_ROAMING, 0);	
		if (tkod==0) cstr="Nie"; else cstr="Tak";
		if(tkod==0) roamingGprsPref.setChecked(false);
		else roamingGprsPref.setChecked(true);
		roamingGprsPref.setSummary("aktualnie: "+cstr);
		
        // The MSISDN is read as text rather than as a number, so it is stored unchanged.
        cstr = SwpNative.nativeLFneedText(0, 9, SwpConst.FIG_TEXT_SETUPMSISDN);
		msisdnPref.setSummary("aktualnie: "+cstr);
        msisdnPref.setText(cstr);
        // adres IP zakodowany w liczbie, najmłodszy bajt jako pierwszy
        tid = SwpNative.nativeLFneedData(0, 9, SwpConst.FIG_SETUP_IP, 0);	
        if (tid==-1) cstr="nieznany";
        else {
    		tstr=String.valueOf(tid % 256);
    		tid=tid/256;
    		tstr+="."+String.valueOf(tid % 256);
    		tid=tid/256;
    		tstr+="."+String.valueOf(tid % 256);
    		tid=tid/256;
    		tstr+="."+String.valueOf(tid % 256);
    		cstr = tstr;
        }
        ipPref.setSummary("aktualnie: "+cstr);
		ipPref.setText(cstr);
    }
    
}
