/*
 * Shows the objects held by the native layer in SwpNative as a list, lets the user filter them by
 * a typed pattern, pick one and act on it from context and options menus, and returns RESULT_OK
 * only when the native side accepts the picked row. Rows are empty placeholder objects; each row's
 * icons and texts are read from native by list position when the row is drawn. A self-rescheduling
 * 100 ms timer drives the rest: it polls native refresh flags, rebuilds or redraws the list,
 * refreshes two status labels, and opens dialogs that menu handlers asked for through static
 * boolean flags. Most state is static, so selection, cached column width and pending flags are
 * shared by every instance of this activity.
 */
package android.swp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DlgListaObiektow extends Activity 
{
	/**
	 * Values of menuToOpen; onPrepareOptionsMenu only logs which of the two is set.
	 */
	private static final int OPEN_MENU_MAIN=100;
	private static final int OPEN_MENU_LAUT=101;

	/**
	 * Option-menu item ids, dispatched in onOptionsItemSelected.
	 */
	private static final int MENU_CANCEL=99;
	private static final int MENU_OK=98;
	private static final int MENU_INTERNET_CONNECT=11;
	private static final int MENU_PLOK_CONNECT=21;
	private static final int MENU_DELETE_ALLPLOK=32;
	private static final int MENU_DELETE_ALLSG=31;
	private static final int MENU_DELETE_CURRENT=33;

	/**
	 * Context-menu item ids, added in onCreateContextMenu and dispatched in onContextItemSelected.
	 */
	private static final int CMENU_CENTER=102;
	private static final int CMENU_DELETE=101;
	private static final int CMENU_SETUP=103;
	private static final int CMENU_OPIS=104;
	private static final int CMENU_KOLOR=105;
	private static final int CMENU_ERA=106;
	private static final int CMENU_ARCHIWUM=108;
	private static final int CMENU_IMMO=109;
	private static final int CMENU_PYTAJERA=107;

    public static final String MY_PREFERENCES = "SWP_Preferences";
	
	/**
	 * Selector codes passed as the last argument of nativeLFneedText and nativeLFsetText to choose
	 * which text field of an object is read or written.
	 */
	private static final long FIG_TEXT_CHNAME=0;
	private static final long FIG_TEXT_CHID=1;
	private static final long FIG_TEXT_NEARC=2;

	/**
	 * Selector codes passed to nativeLFneedData to choose which numeric field of an object is
	 * read.
	 */
	private static final long FIG_DATA_TYP=0;
	private static final long FIG_DATA_SUBTYP=1;
	private static final long FIG_DATA_SPEED=2;
	private static final long FIG_DATA_INAMIARGSM=3;
	private static final long FIG_DATA_INAMIARGPS=4;
	private static final long FIG_DATA_STATUSGPS=5;
	private static final long FIG_DATA_KEY=6;
	private static final long FIG_DATA_ERROR=7;
	private static final long FIG_DATA_INPL=9;
	private static final long FIG_RQ_ON=18;
	private static final long FIG_RQ_PERIOD=19;
	private static final long FIG_DATA_DTIME=20;

	private static final long FIG_TEXT_TIME=32;
	private static final long FIG_TEXT_VMAIN=33;
	private static final long FIG_TEXT_VBACK=34;
	private static final long FIG_TEXT_TELEFON=35;
	/**
	 * Arguments to nativeLFtxtStatus; the two results fill textstatussg and textstatusplok.
	 */
	private static final long TEXT_STATUS_SG=1;
	private static final long TEXT_STATUS_PLOK=2;

	/**
	 * Timer ticks to wait after a pattern edit before the list is rebuilt. Each edit resets the
	 * countdown, so with 4 the rebuild runs about 400 ms after the last keystroke.
	 */
	private static final int refreshDelay=4; 

	/**
	 * Static handler that carries every refreshTimer tick; onCreate and onDestroy remove this
	 * instance's runnable from it.
	 */
	private static Handler mHandler = new Handler(); 
	/**
	 * Countdown in timer ticks. When a positive value is decremented to zero the timer calls
	 * FillList, so setting it to 1 means rebuild on the next tick.
	 */
	private static int refreshLocker=0;
	/**
	 * Flags set by menu handlers and consumed by the next timer tick, which clears each one before
	 * acting on it.
	 */
	static boolean bMustQuit=false;
	static boolean PREV_GetLvOneDay=false;
	/**
	 * Tick counters. rcnt paces list redraws, scnt paces status-label updates and starts at 100 so
	 * the first tick refreshes the labels, and kcnt counts ticks since onCreate reset it.
	 */
	static int rcnt=0;
	static int scnt=100;
	static int kcnt=0;
	static int cursel=0;
	static int totitems=0;
	private ListView listaObiektow;
	private TextView cpattern;

	static int menuToOpen=OPEN_MENU_MAIN;

	/**
	 * List position of the selected row, -1 until a row is chosen. It is static, so it outlives
	 * one activity instance, and it is what FIGzakoncz sends to nativeLFselEndOK.
	 */
	static long curSel=-1;

	static DatePicker datePicker;
	
	private static TextView	textstatussg;
	private static TextView	textstatusplok;
	private static TextView	texttitle;
	private static TextView	textselected;
	
	/**
	 * Current filter text; every change is also pushed to native through nativeLFwzorzec.
	 */
	private static String chLFpattern="";								
	
	/**
	 * Delete modes carried through msgKasujLAUT into nativeDeleteLAUT. Only DELLAUT_MODE_CURRENT
	 * keeps the selection next to the deleted row; the others reset it to row 0.
	 */
	private static final long DELLAUT_MODE_ALLPLOK=1;
	private static final long DELLAUT_MODE_ALLSG=2;
	private static final long DELLAUT_MODE_CURRENT=3;
	
	static boolean bRunColorPicker=false;
	static boolean bRunTmSetup=false;
	static boolean bRunEraSetup=false;
	static boolean bRunNameDlg=false;
	
	static long LV_interval;

	/**
	 * Cached pixel width of the name column, 0 until the first row with a name is drawn.
	 */
	static int colnameW=0;

    /**
     * One placeholder Object per visible row. Only the count matters, because getView reads all
     * row content from native by position.
     */
    private static List<Object> listItems = new ArrayList<Object>();
    private ListItemsAdapter adapter = null;

    /**
     * Runs on every tick, 100 ms apart. The order inside is fixed: deferred dialogs and quit
     * first, then status labels, then the rebuild countdown, then native refresh polling, then the
     * redraw. A refresh request raised in a tick is therefore acted on in that tick (redraw) or in
     * the next one (rebuild).
     */
    private Runnable refreshTimer = new Runnable()
    {
    	public void run(){    	
    		rcnt++;
    		scnt++;
    		kcnt++;
    		
    		// kcnt is 1 only on the first tick after onCreate set it to 0, so the soft keyboard is
    		// toggled once per activity start.
    		if(kcnt==1){
    	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);    			
    		}

     		// The rename dialog is opened directly by functionOPIS; here the flag is only cleared.
     		if( bRunNameDlg){
     			bRunNameDlg=false;
    		}

     		// Dialog activities are started from the tick rather than from the menu callback that
     		// set the flag, so they open up to 100 ms after the menu closes.
     		if( bRunEraSetup){
     			bRunEraSetup=false;
    			UruchomEraSetup();
    		}

     		if( bRunTmSetup)
    		{
    			bRunTmSetup=false;
    			UruchomTMsetup();
    		}
    		
    		if(bRunColorPicker)
    		{
    			bRunColorPicker=false;
    			UruchomColorPicker();
    		}
    		
    		// Set by functionCENTER. FIGzakoncz finishes only if native accepts curSel; otherwise
    		// a toast is shown and the list stays open.
    		if(bMustQuit)
    		{
    			bMustQuit=false;
    			Log.e("FIG","FIGzakoncz");
    			
    			FIGzakoncz();
    		}

    		// After a reset scnt climbs 1, 2, ... and first exceeds 20 at 21, so the status labels
    		// refresh every 21 ticks, about 2.1 s.
    		if(scnt>20)
    		{
    			scnt=0;

    			String ssg=SwpNative.nativeLFtxtStatus(TEXT_STATUS_SG);
   			
    			String spl=SwpNative.nativeLFtxtStatus(TEXT_STATUS_PLOK);
    			textstatussg.setText(ssg);
    			textstatusplok.setText(spl);
    		}

    		// Example: the pattern watcher sets 4; the next ticks leave 3, 2, 1, 0, and FillList
    		// runs on the fourth tick. Any edit in between starts the count again.
    		if(refreshLocker>0)
    		{
    			refreshLocker=refreshLocker-1;
    			if(refreshLocker==0)
    			{
    				FillList();
    			}
    			
    		}
    		
			// A redraw request jumps rcnt past 100 so the redraw below runs in this same tick, but
			// only once at least 21 ticks have passed since the last redraw. Without requests the
			// redraw still happens every 101 ticks.
			if(SwpNative.nativeLFrefreshQ() )
			{				
				if(rcnt>20)
				{
					rcnt=101;
				}
			}
			
			// A rebuild request sets the countdown to 1; the decrement above has already run in
			// this tick, so FillList runs on the next one.
			if(SwpNative.nativeLFrefreshL())
			{
				refreshLocker=1;
			}

			// Redraw only: getView runs again for the visible rows, but the row count stays
			// unchanged.
			if(rcnt>100)
    		{
    			
    			rcnt=0;
    			adapter.notifyDataSetChanged();
    			listaObiektow.invalidate();
    		}
    		// Reschedules itself; the loop stops only when onDestroy removes the runnable.
    		mHandler.postDelayed(this,100);

    	}
    };
    
    /**
     * Native listing is initialised before any view reads from it. The pattern is reset in both
     * the text view and native, the list is filled, and only then is the timer started. Any
     * pending post of this runnable is removed first, so a second loop for the same runnable is
     * not queued.
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.listafigdlg);

		SwpNative.nativeLFinit();

		// Default result; only FIGzakoncz and the rename dialog's OK button set RESULT_OK.
		setResult(RESULT_CANCELED);
		chLFpattern="";
		
			
		textstatussg=(TextView) findViewById(R.id.textstatussg);
		textstatusplok=(TextView) findViewById(R.id.textstatusplok);
	   	       		
   	       		
		texttitle=(TextView) findViewById(R.id.ctittle);
		textselected=(TextView) findViewById(R.id.textselected);
		// Same colour that getView uses for the names of checked rows.
		textselected.setTextColor(0xffffd000);
			
		cpattern=(TextView) findViewById(R.id.cpattern);
		
		// Set before the TextWatcher is attached below, so this reset does not start a delayed
		// rebuild.
		cpattern.setText(chLFpattern);
		SwpNative.nativeLFwzorzec(chLFpattern);

        listaObiektow = (ListView)findViewById(R.id.list);
        // Registration makes a long press open the menu built in onCreateContextMenu.
        registerForContextMenu(listaObiektow);
        adapter = new ListItemsAdapter(listItems);
        listaObiektow.setAdapter(adapter);
        listaObiektow.setClickable(true);
        listaObiektow.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listaObiektow.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listaObiektow.setLongClickable(true);
        
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    
	    Log.i("orientation",String.valueOf(display.getRotation()));
	    
 
		// FillList needs texttitle, adapter and listaObiektow, so it must come after they are
		// assigned.
		FillList();
		textselected.setText(OpisObiektu());
 		
		// A tap records the position, tells native which row was chosen, and then shows that
		// object's name and id read back from native.
		listaObiektow.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
				
				curSel=pos;
				SwpNative.nativeLFchoice(pos);
				textselected.setText(OpisObiektu());

				
			}
		});	

		// Records the row before the context menu is built. Returning false leaves the long click
		// unconsumed, so the registered context menu still opens.
		listaObiektow.setOnItemLongClickListener(new OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id) {
				
				curSel=pos;
				SwpNative.nativeLFchoice(pos);
				return false;
			}
		});	
		
		
// CANCEL
		Button buttonCancel = (Button)findViewById(R.id.cancel);
		Button buttonOk = (Button)findViewById(R.id.ok);   
		
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The result is set again because a rename confirmed earlier may have changed it
				// to RESULT_OK.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		buttonOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Finishes only if native accepts the current selection; otherwise the activity
				// stays open with a toast.
				FIGzakoncz();
			}
		});
		
				
    	// Each edit stores the pattern, sends it to native at once and restarts the rebuild
    	// countdown. The list is rebuilt only after refreshDelay ticks pass with no further edit.
    	cpattern.addTextChangedListener(new TextWatcher () {
    		
    		public void afterTextChanged (Editable s)
    		{
   	       		String str=cpattern.getText().toString();
   	       		
				chLFpattern=str;
				SwpNative.nativeLFwzorzec(chLFpattern);
				refreshLocker=refreshDelay;

    		}
    		public	void beforeTextChanged (CharSequence s, int start, int count, int after){
    		}
    		      		
    		public	void onTextChanged	(CharSequence s, int start, int before, int count)
    		{
    			
    		}
    	});		

    	// Resetting kcnt makes the first tick of this instance toggle the soft keyboard.
    	kcnt=0;
		mHandler.removeCallbacks(refreshTimer);
  		mHandler.postDelayed(refreshTimer,  100 );
		
	}

    
    /**
     * The header and the type-specific items come from the object chosen by the long press. Type 1
     * gets Setup, archive and IMMO items. Type 3 gets two more items when the low 16 bits of its
     * subtype equal 2; for example, a subtype of 0x10002 masks to 2 and qualifies. Centre, rename,
     * colour and delete are always offered.
     */
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		String nstring=SwpNative.nativeLFneedText(0,9,FIG_TEXT_CHNAME);
		 
		 
		     // Type and subtype are read for the curSel row, while the header name uses the (0,9)
		     // arguments shared with the other handlers; both follow the nativeLFchoice made on
		     // long press.
		     long typObiektu=SwpNative.nativeLFneedData(curSel,0,FIG_DATA_TYP,0);
		     long podtypObiektu=SwpNative.nativeLFneedData(curSel,0,FIG_DATA_SUBTYP,0);
		
		menu.setHeaderTitle("Opcje dla: "+nstring);
		   
		   
		menu.add(0, CMENU_CENTER, 0, "Centruj");
		menu.add(0, CMENU_OPIS, 0, "Zmień nazwę");
		menu.add(0, CMENU_KOLOR, 0, "Zmień kolor");
		
		if(typObiektu==1)
		{
		menu.add(0, CMENU_SETUP, 0, "Setup");	
		}

		if(typObiektu==1)
		{
		   menu.add(0, CMENU_ARCHIWUM, 0, "Pobierz archiwum");	
		}

		if(typObiektu==1)
		{
		   menu.add(0, CMENU_IMMO, 0, "Sterowanie IMMO");	
		}
		
		if((typObiektu==3) && ((podtypObiektu&0xffffL)==2))
		{
			menu.add(0, CMENU_ERA, 0, "Parametry odpytań T-Mobile");	
			menu.add(0, CMENU_PYTAJERA, 0, "Odpytaj jednorazowo T-Mobile");	
		}
		
		menu.add(0, CMENU_DELETE, 0, "Skasuj...");	
		
	}  

    /**
     * Returns true for each id added in onCreateContextMenu and false for any other, so unknown
     * items fall through to other handlers.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    
    	
    	Log.e("menu item ",String.valueOf(item));
    	
    	if(item.getItemId()==CMENU_CENTER)
    	{ functionCENTER();}
    	else
        if(item.getItemId()==CMENU_ARCHIWUM)
        { functionARCHIWUM();}
    	else
	        if(item.getItemId()==CMENU_IMMO)
	        { functionIMMO();}
        else
        if(item.getItemId()==CMENU_SETUP)
        { functionSETUP();}
        else
        if(item.getItemId()==CMENU_ERA)
        { functionERA();}
        else
        if(item.getItemId()==CMENU_PYTAJERA)
        { functionERA_ODPYTAJ();}
        else
        if(item.getItemId()==CMENU_DELETE)
        { functionDELETE();}     
        else
        if(item.getItemId()==CMENU_OPIS)
        { functionOPIS();}
        else
        if(item.getItemId()==CMENU_KOLOR)
        { functionKOLOR();}
        else
    	{return false;}	
    	
    	return true;
    }	    

    /**
     * Deferred to the timer, which calls FIGzakoncz on its next tick.
     */
    public void functionCENTER()
	{
    	bMustQuit=true;
	} 
    
    /**
     * Asks for confirmation first; nothing is deleted until the dialog's delete button is pressed.
     */
    public void functionDELETE()
    {
		String nstring=SwpNative.nativeLFneedText(0,9,FIG_TEXT_CHNAME);
		msgKasujLAUT("Lista obiektów","Skasować: "+nstring+"?",DELLAUT_MODE_CURRENT);    	
    }

    /**
     * The setup activity is started by the next timer tick.
     */
    public void functionSETUP()
	{
    	bRunTmSetup=true;
	} 

    public void functionARCHIWUM()
	{
		UruchomGetLogDlg();
	} 

    public void functionIMMO()
	{
		UruchomSterowanieImmoDlg();
	} 
    
    
    
    /**
     * Re-reads type and subtype for the chosen object and applies the same test as the menu
     * builder: type 3 with low 16 bits of the subtype equal to 2. Only then is the dialog flag
     * set; otherwise a toast is shown.
     */
    public void functionERA()
   	{
    	long subtyp=SwpNative.nativeLFneedData(0,9,FIG_DATA_SUBTYP,0);
    	long typ=SwpNative.nativeLFneedData(0,9,FIG_DATA_TYP,0);
    	
    	if(((subtyp&0xffffL)==2)&&(typ==3))
    	  	bRunEraSetup=true;
    	else
        	Toast.makeText(this,  "Obiekt nie jest typu T-Mobile", Toast.LENGTH_SHORT).show();      
    	
   	}

    /**
     * Same type test as functionERA, but on success the native command is issued at once instead
     * of through a timer flag.
     */
    public void functionERA_ODPYTAJ()
   	{
    	long subtyp=SwpNative.nativeLFneedData(0,9,FIG_DATA_SUBTYP,0);
    	long typ=SwpNative.nativeLFneedData(0,9,FIG_DATA_TYP,0);
    	
    	if(((subtyp&0xffffL)==2)&&(typ==3))
    		SwpNative.nativeUstawPolecenieRQERA();
    	else
        	Toast.makeText(this,  "Obiekt nie jest typu T-Mobile", Toast.LENGTH_SHORT).show();      
    	
   	}   
      
    /**
     * Opens the rename dialog directly; the flag set here is only cleared by the next tick.
     */
    public void functionOPIS()
   	{
    	bRunNameDlg=true;
    	DialogSETUPNAME();
   	} 
    
    /**
     * The colour activity is started by the next timer tick.
     */
    public void functionKOLOR()
	{
    	bRunColorPicker=true;
	} 
    
    
		/**
		 * Removing the runnable stops the static handler from running ticks for this activity
		 * after it is destroyed.
		 */
		@Override
	    protected void onDestroy() {
			mHandler.removeCallbacks(refreshTimer);
		
	    	
	            super.onDestroy();
	    }
   
		/**
		 * Joins the chosen object's name and id from native; for example, name "A" and id "7" give
		 * "A, id:7".
		 */
		public String OpisObiektu(){
   	       		
			String nstring;
			String istring;
   	       		
			nstring=SwpNative.nativeLFneedText(0,9,FIG_TEXT_CHNAME);
   	       		
			istring=SwpNative.nativeLFneedText(0,9,FIG_TEXT_CHID);
			
   	       	
			nstring=nstring+", id:";
			nstring=nstring+istring;
    		
   	       
			return nstring;
		}
		
	
	/**
	 * Native judges curSel. A result of 1 sets RESULT_OK and finishes, 0 shows a no-selection
	 * toast, and any other value shows a different toast. Returns true only when the activity is
	 * finishing; no caller in this class uses the return value.
	 */
	boolean FIGzakoncz(){
		
		
		boolean res=false;
		long selResult;
		
		selResult=SwpNative.nativeLFselEndOK(curSel);
		
		Log.e("res", String.valueOf(selResult));
		
		if(selResult==1)
		{
 				setResult(RESULT_OK);
 				Log.e("res", "finish");
 				finish();
 				res=true;
 			
 		}
 		else
 				if(selResult==0)
 				{
 					Toast.makeText(this,  "Nie wybrano obiektu", Toast.LENGTH_SHORT).show();}
 				else
 				{
 						Toast.makeText(this,  "Nieznana pozycja geograficzna", Toast.LENGTH_SHORT).show();
 				}
   	    	return res;
	}	
	
	/**
	 * nativeLFlisting gives the number of rows to show and nativeLFtotal the overall count, so the
	 * title reads like "(3\10)"; the Java literal "\\" is one backslash. The placeholder list is
	 * rebuilt to that row count, the list is scrolled to native's highlighted row, and the adapter
	 * is notified last.
	 */
	private void FillList(){
		long ctotal=0;
		long ftotal=0;

		ctotal=SwpNative.nativeLFlisting();	
		ftotal=SwpNative.nativeLFtotal();	
		
		String str;
		listItems.clear();
		// The long row count is narrowed to int.
		totitems=(int)ctotal;
		// A row chosen earlier, in this launch or a previous one (curSel is static), is what OK
		// sends: it follows the engine's chosen object to its place in the rebuilt list.
		if(curSel>=0) curSel=SwpNative.nativeLFhiposition();
		
		str="Lista obiektów ("+String.valueOf(ctotal)+"\\"+String.valueOf(ftotal)+")";
		texttitle.setText(str);	
        
		for( int i=0; i< ctotal; i++){
            listItems.add(new Object());     	
        }

        listaObiektow.invalidate();
        
        ScrollList(ctotal);
        
        adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Clamps native's highlighted position into the list. Negative values, or values at or past
	 * the row count, fall back to 0; for example, with 5 rows a position of 7 scrolls to row 0.
	 */
	private void ScrollList(long ctotal){

		int hipos=SwpNative.nativeLFhiposition();
		if(hipos<0) hipos=0;
		if(hipos>=ctotal) hipos=0;

		Log.e("hipos", String.valueOf(hipos));
		
		scrollToPosition(hipos);


	}
	
	
	
	/**
	 * Scrolls only when the target lies outside the rows currently laid out. setSelection is
	 * posted, so it runs on a later turn of the UI message loop, after the pending data change has
	 * been handled. The -1 guard never fires for calls from ScrollList, which clamps first.
	 */
	public void scrollToPosition(int anItemPos) {

		  if (anItemPos != -1) {
		    int theFirstItemPos = listaObiektow.getFirstVisiblePosition();
		    int theLastItemPos = listaObiektow.getLastVisiblePosition();
		    if (anItemPos < theFirstItemPos || theLastItemPos < anItemPos) {
		      listaObiektow.post(new Runnable() {
		        public void run() {
				      listaObiektow.setSelection(anItemPos);
				      listaObiektow.clearFocus();
		        }
		      });
		    }
		  }
		}
	
	  
// ---------------------------------------------------------------------
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Builds two submenus with ids 1 and 2; onPrepareOptionsMenu looks them up by those ids.
	    super.onCreateOptionsMenu(menu);
	    Log.i("LF","onCreateOptionsMenu");
	    
	    Menu sub = menu.addSubMenu(0, 1, 0, "Serwer i SMS").setIcon(R.drawable.icomenu_eye);
	    sub.add(0, MENU_INTERNET_CONNECT, 0, "Połącz... ");
	    sub.add(0, MENU_PLOK_CONNECT, 0, "Odbieraj...");
	    
	    sub = menu.addSubMenu(0, 2, 0, "Kasuj").setIcon(R.drawable.icomenu_trash);
	    sub.add(0, MENU_DELETE_CURRENT, 0, "Wybrany obiekt");
	    sub.add(0, MENU_DELETE_ALLSG, 0, "Wszystkie z serwera");
	    sub.add(0, MENU_DELETE_ALLPLOK, 0, "Wszystkie z SMS");

	    
	    return true;
	}

	/**
	 * Runs each time the menu opens, so the two connect items are retitled from the current native
	 * connection state.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

	    MenuItem mi; 
	    
	    if(menuToOpen==OPEN_MENU_LAUT)  
	    {
	    	Log.i("SWP", "A:onPrepareOptionsMenu LAUT"); 
	    	

	    }
	    else
	    {Log.i("SWP", "A:onPrepareOptionsMenu MAIN");  
	    	
	    }

	    // findItem(1) and findItem(2) are not null-checked; they rely on onCreateOptionsMenu
	    // having added both submenus.
	    mi = menu.findItem(1); 
	    mi.setVisible(true);   

	    mi = menu.findItem(2); 
	    mi.setVisible(true);   
	    
	    mi = menu.findItem(MENU_INTERNET_CONNECT); 
	    if(mi!=null)
	    	if(SwpNative.SGinconnect()!=0)
	    	{mi.setTitle("Rozłącz się z serwerem");}
	    	
	    	else
	    	{mi.setTitle("Połącz się z serwerem");}
	    	
	               
	    	
	    mi = menu.findItem(MENU_PLOK_CONNECT); 
	    if(mi!=null)
	    	if(SwpNative.PLOKinconnect())
	    	{mi.setTitle("Nie odbieraj SMS");}
	    	else
	    	{mi.setTitle("Odbieraj SMS");}
	    		    	

	    
	    return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String nstring;
		
	    switch (item.getItemId()) {
	    case MENU_CANCEL:
			setResult(RESULT_CANCELED);
			finish();  
	    	break;
	    case MENU_OK:
	    	FIGzakoncz();
			break;
	    case MENU_INTERNET_CONNECT: 
	        if(SwpNative.SGinconnect()!=0)
	        {SwpNative.InitSocket();
	        }
	        else
	        {
	        	SwpNative.InitSocket();
	        }
	        
	    	break;
	    case MENU_PLOK_CONNECT:  
	        // Unlike the title in onPrepareOptionsMenu, the action is the same call whatever
	        // PLOKinconnect reports.
	        SwpNative.StartPLOK();
	    	break;
	    	
	    // Each delete entry opens the confirmation dialog with its own mode; nothing is deleted
	    // here.
	    case MENU_DELETE_ALLPLOK:	    	
			msgKasujLAUT("Lista obiektów","Skasować wszystkie z SMS?", DELLAUT_MODE_ALLPLOK);
			break;
	    case MENU_DELETE_ALLSG:
			msgKasujLAUT("Lista obiektów","Skasować wszystkie z 'O'?", DELLAUT_MODE_ALLSG);
			
	    	break;
	    case MENU_DELETE_CURRENT: 
			// The name in the prompt is read with the same arguments as functionDELETE, so both
			// entries ask about the same object.
			nstring=SwpNative.nativeLFneedText(0,9,FIG_TEXT_CHNAME);
			msgKasujLAUT("Lista obiektów","Skasować: "+nstring+"?",DELLAUT_MODE_CURRENT);
		    
		    
	    	break;	    	
	    }
		return false;
	}	 

	 
	/**
	 * Camera and call keys are consumed with no action. Back finishes with whatever result was
	 * last set, which is RESULT_OK after a confirmed rename. Other keys return false and go to
	 * default handling.
	 */
	public boolean onKeyDown (int keyCode, KeyEvent msg) {
		 boolean retval = true;
	        switch (keyCode) {
	        
	        case KeyEvent.KEYCODE_CAMERA:
	        case KeyEvent.KEYCODE_CALL:
	            break;
	            
	        case KeyEvent.KEYCODE_BACK:
				finish();
		        break;
		        
	        default:
	            retval = false;
	            break;
	        }
	        return retval;
	 }

		/**
		 * Static copy of the mode read by the confirm callback; each call to msgKasujLAUT
		 * overwrites it.
		 */
		static long kas_mode;
		
	 /**
	  * "Nie" only closes the dialog. "Skasuj" calls nativeDeleteLAUT with the stored mode and
	  * shows a toast on failure.
	  */
	 private void msgKasujLAUT(String sTitle, String sMsg, final long inmode) {
		    
		  kas_mode=inmode;
		  
	      AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	      
	      alertDialog.setTitle(sTitle);
	      alertDialog.setMessage(sMsg);
	      alertDialog.setIcon(R.drawable.swp);

		  alertDialog.setButton("Nie", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
		           
		         }
		      });
	      
	      alertDialog.setButton2("Skasuj", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
		        	 boolean res=SwpNative.nativeDeleteLAUT(kas_mode);
		        	 if(!res)
		        	 {Toast.makeText(DlgListaObiektow.this,  "Kasowanie nie powiodło się", Toast.LENGTH_SHORT).show();}
		        	 else 
		        	 {
		        		 // After a successful delete, bulk modes select row 0 and the current mode
		        		 // moves the selection one row up. For example, a curSel of 3 becomes 2
		        		 // and 0 stays 0; a curSel of -1 is passed on unchanged.
		        		 if(kas_mode!=DELLAUT_MODE_CURRENT)
		        		 {SwpNative.nativeLFchoice(0);}
		        		 else
		        		 {	if(curSel>0)curSel--;
							SwpNative.nativeLFchoice(curSel);

		        		 }
		        		 // The rebuild runs on the next timer tick, so the deleted rows vanish
		        		 // within about 100 ms.
		        		 refreshLocker=1;
		        	 }
		         }
		      });
	
	      
	      alertDialog.show();
	   }
	
	 /**
	  * Started with startActivity, so this list gets no result back from it.
	  */
	 public void UruchomColorPicker()
	    {
	      	  Intent ilg=new Intent(this, DlgSymbolLaut.class);
	   		  startActivity(ilg);
	      }
	 
		
	 
	    public void UruchomTMsetup()
	    {
	      	  Intent ild=new Intent(this, DlgTMsetup.class);
	   		  startActivity(ild);
	      }

	    public void UruchomEraSetup()
	    {
	      	  Intent ild=new Intent(this, DlgERAplok.class);
	   		  startActivity(ild);
	      }
	    
	    /**
	     * Kept so the cancel button and DoWorkSETUPNAME can dismiss the dialog; each call replaces
	     * it.
	     */
	    static Dialog setupNameDlg;
	    /**
	     * Pre-fills the field with the chosen object's current name. OK saves it through
	     * DoWorkSETUPNAME, and cancel just closes the dialog.
	     */
	    void DialogSETUPNAME() {
	    	
	    	
            setupNameDlg = new Dialog(this);
            
            setupNameDlg.setContentView(R.layout.set_lautname);

    		
			String nstring=SwpNative.nativeLFneedText(0,9,FIG_TEXT_CHNAME);
            
            setupNameDlg.setTitle("Nowa nazwa dla: "+nstring);
            setupNameDlg.setCancelable(true);

            textNAME=(TextView) setupNameDlg.findViewById(R.id.chname);

            textNAME.setText(nstring);

             Button btnOk = (Button) setupNameDlg.findViewById(R.id.ok);
             btnOk.setOnClickListener(new OnClickListener() {
                     public void onClick(View view) {
             	            // The result is set on this list activity, not on the dialog, so a
             	            // later Back press returns RESULT_OK.
             	            setResult(RESULT_OK);
                            DoWorkSETUPNAME();
                            
                     }
             });

             Button btnCancel = (Button) setupNameDlg.findViewById(R.id.cancel);
             btnCancel.setOnClickListener(new OnClickListener() {
                     public void onClick(View view) {
             	            setResult(RESULT_CANCELED);
                            setupNameDlg.dismiss();
                     }
             });

            setupNameDlg.show();
             
        }
	    static TextView textNAME;

	    /**
	     * Writes the edited text to native as the object's name, schedules a rebuild on the next
	     * tick, and then closes the dialog.
	     */
	    void DoWorkSETUPNAME()
	    {

	   	       		String str=textNAME.getText().toString();
	   	       		
			    	    SwpNative.nativeLFsetText(FIG_TEXT_CHNAME,str);
			    	    
	   	   			refreshLocker=1;
	   	   			
	   	   setupNameDlg.dismiss();
	    }
	    
	    /**
	     * Adapter over the placeholder list; row content comes from native by position, not from
	     * the list elements.
	     */
	    private class ListItemsAdapter extends ArrayAdapter<Object> {


		    public ListItemsAdapter(List<Object> listItems) {
		        super(DlgListaObiektow.this, android.R.layout.simple_list_item_1, listItems);
		    }


		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        // Each call inflates a fresh row, so no icon or text from a previously shown row
		        // carries over; views not set below keep their layout defaults.
		        View view = convertView;
		        LayoutInflater inflater = getLayoutInflater();
		        view = inflater.inflate(R.layout.listafigitems, null);
		        ViewHolder h_name = new ViewHolder();
		        h_name.text = (TextView)view.findViewById(R.id.text_chname);
		        
		        view.setTag(h_name);
		        
		       
				// Background depends on whether native reports the row as checked.
				if(SwpNative.nativeLFchecked(position))
				{
					view.setBackgroundColor(0xff333388);
				}
				else
				{
					view.setBackgroundColor(0xff111111);
				}
				

				String s_name=SwpNative.nativeLFneedText(position,0,FIG_TEXT_CHNAME);
				
				// A row whose name equals "<empty>" in any letter case keeps only the background
				// set above.
				if(!s_name.equalsIgnoreCase("<empty>"))
				{
				
					        
					        
					long igsm=SwpNative.nativeLFneedData(position,0,FIG_DATA_INAMIARGSM,0);
					long igps=SwpNative.nativeLFneedData(position,0,FIG_DATA_INAMIARGPS,0);
					

					ImageView i_gsm=(ImageView) view.findViewById(R.id.icon_igsm);	
					
					
					
					long err=SwpNative.nativeLFneedData(position,0,FIG_DATA_ERROR,0);
					long typObiektu=SwpNative.nativeLFneedData(position,0,FIG_DATA_TYP,0);
					
					// For types 2 and 3 with any of the low four error bits set, the first icon
					// uses the red image set indexed by igps instead of igsm. For example, an
					// error of 0x12 masks to 2 and selects the red set.
					if(  ((typObiektu ==2)||(typObiektu ==3))&&((err&0xfL)!=0))
					{
						switch ((int)igps) 
						{
						case 0:	 i_gsm.setImageResource(R.drawable.ired_00);	break;
						case 1: 				 i_gsm.setImageResource(R.drawable.ired_01);	break;
						case 2: 				 i_gsm.setImageResource(R.drawable.ired_02);	break;
						case 3: 				 i_gsm.setImageResource(R.drawable.ired_03);	break;
						case 4: 				 i_gsm.setImageResource(R.drawable.ired_04);	break;
						case 5: 				 i_gsm.setImageResource(R.drawable.ired_05);	break;
						case 6: 				 i_gsm.setImageResource(R.drawable.ired_06);	break;
						case 7: 				 i_gsm.setImageResource(R.drawable.ired_07);	break;
						case 8: 				 i_gsm.setImageResource(R.drawable.ired_08);	break;
						case 9: 				 i_gsm.setImageResource(R.drawable.ired_09);	break;
						case 10:				 i_gsm.setImageResource(R.drawable.ired_10);	break;
						case 11:				 i_gsm.setImageResource(R.drawable.ired_11);	break;
						case 12:				 i_gsm.setImageResource(R.drawable.ired_12);	break;
						case 13:				 i_gsm.setImageResource(R.drawable.ired_13);	break;
						case 14:				 i_gsm.setImageResource(R.drawable.ired_14);	break;
						case 15: 				 i_gsm.setImageResource(R.drawable.ired_15);	break;	       
						default:
							 i_gsm.setImageResource(R.drawable.ired_16);	break;
					    }
						
					}
					else					
					{
	     	       
					
					// Values 0 to 15 select the matching image; anything else, including values
					// above 15, selects the _16 image.
					switch ((int)igsm) {
					case 0:	 i_gsm.setImageResource(R.drawable.igsm_00);	break;
					case 1: 				 i_gsm.setImageResource(R.drawable.igsm_01);	break;
					case 2: 				 i_gsm.setImageResource(R.drawable.igsm_02);	break;
					case 3: 				 i_gsm.setImageResource(R.drawable.igsm_03);	break;
					case 4: 				 i_gsm.setImageResource(R.drawable.igsm_04);	break;
					case 5: 				 i_gsm.setImageResource(R.drawable.igsm_05);	break;
					case 6: 				 i_gsm.setImageResource(R.drawable.igsm_06);	break;
					case 7: 				 i_gsm.setImageResource(R.drawable.igsm_07);	break;
					case 8: 				 i_gsm.setImageResource(R.drawable.igsm_08);	break;
					case 9: 				 i_gsm.setImageResource(R.drawable.igsm_09);	break;
					case 10:				 i_gsm.setImageResource(R.drawable.igsm_10);	break;
					case 11:				 i_gsm.setImageResource(R.drawable.igsm_11);	break;
					case 12:				 i_gsm.setImageResource(R.drawable.igsm_12);	break;
					case 13:				 i_gsm.setImageResource(R.drawable.igsm_13);	break;
					case 14:				 i_gsm.setImageResource(R.drawable.igsm_14);	break;
					case 15: 				 i_gsm.setImageResource(R.drawable.igsm_15);	break;	       
					default:
						 i_gsm.setImageResource(R.drawable.igsm_16);	break;
				    }
					}
			
					ImageView i_gps=(ImageView) view.findViewById(R.id.icon_igps);
						
					// Index runs in reverse: 0 shows igps_16, 15 shows igps_01, and any other
					// value shows igps_00.
					switch ((int)igps) {
										
					case 0:	 i_gps.setImageResource(R.drawable.igps_16);	break;
					case 1: 					i_gps.setImageResource(R.drawable.igps_15);	break;
					case 2: 					i_gps.setImageResource(R.drawable.igps_14);	break;
					case 3: 					i_gps.setImageResource(R.drawable.igps_13);	break;
					case 4: 					i_gps.setImageResource(R.drawable.igps_12);	break;
					case 5: 					i_gps.setImageResource(R.drawable.igps_11);	break;
					case 6: 					i_gps.setImageResource(R.drawable.igps_10);	break;
					case 7: 					i_gps.setImageResource(R.drawable.igps_09);	break;
					case 8: 					i_gps.setImageResource(R.drawable.igps_08);	break;
					case 9: 					i_gps.setImageResource(R.drawable.igps_07);	break;
					case 10:					i_gps.setImageResource(R.drawable.igps_06);	break;
					case 11:					i_gps.setImageResource(R.drawable.igps_05);	break;
					case 12:					i_gps.setImageResource(R.drawable.igps_04);	break;
					case 13:					i_gps.setImageResource(R.drawable.igps_03);	break;
					case 14:					i_gps.setImageResource(R.drawable.igps_02);	break;
					case 15: 					i_gps.setImageResource(R.drawable.igps_01);	break;	       
					default:
						i_gps.setImageResource(R.drawable.igps_00);	break;
				    }	
					
					ImageView i_sat=(ImageView) view.findViewById(R.id.icon_sat);
					
	       			
					// For type 1, an igsm above 15 shows sat_no whatever the GPS status. Otherwise
					// statuses 17, 18 and 19 each have their own image, and every other status
					// uses sat_cz.
					if(typObiektu ==1)
			       			{
			       			long gpsstatus=SwpNative.nativeLFneedData(position,0,FIG_DATA_STATUSGPS,0);
							if(igsm>15)
			   					i_sat.setImageResource(R.drawable.sat_no);
			   				else
			   					switch ((int)gpsstatus) {
			   					case 17:	i_sat.setImageResource(R.drawable.sat_zi);	break;
			   					case 18: 			i_sat.setImageResource(R.drawable.sat_zo);	break;
			   					case 19:			i_sat.setImageResource(R.drawable.sat_sz);	break;
			   				    default:
			   				    	i_sat.setImageResource(R.drawable.sat_cz); break;
			   			    }
						}
					else
					if((typObiektu==2)||(typObiektu ==3))
	       			{
					   // The icon follows the same low-four-bit error test as the red icon set
					   // above.
					   err=SwpNative.nativeLFneedData(position,0,FIG_DATA_ERROR,0);
					   
					   if((err&0xfL)!=0)
					   {i_sat.setImageResource(R.drawable.sim_cz);}
					   else
					   {i_sat.setImageResource(R.drawable.sim_sz);}
	       			}		

					
					long bkey=SwpNative.nativeLFneedData(position,0,FIG_DATA_KEY,0);
					
					// Requires the key value to be exactly 1, while the speed colour further down
					// reacts to any nonzero key value.
					if(bkey==1 && igsm<16 )
					{
						ImageView i_key=(ImageView) view.findViewById(R.id.icon_key);
						i_key.setImageResource(R.drawable.key);	
					}
					
					h_name.text.setText(s_name);
					
					Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);

					h_name.text.setTypeface(typeface);

					if(SwpNative.nativeLFchecked(position))
					{
						h_name.text.setTextColor(0xffffd000);
					}
					else
					{
						h_name.text.setTextColor(Color.WHITE);
					}

					
		   	    		// The size must be set before the width measurement below, which reads it
		   	    		// back from the view.
		   	    		h_name.text.setTextSize(14);

			   	    	// Name column width is measured once at the name's text size from a
			   	    	// 10-character sample. It is cached in a static field, so later rows and
			   	    	// later instances of this activity reuse the first result.
			   	    	if(colnameW<1)
		      	    		{
		      	    			Paint p = new Paint();
		      	    			p.setTextSize(h_name.text.getTextSize());
		      	    			Rect bounds = new Rect();
		      	    			
		      	    			p.getTextBounds("!000000000", 0,10, bounds);
		      	    			colnameW=bounds.right - bounds.left;
		      	    		}
		      	    		
		    	    		h_name.text.setWidth(colnameW);
		      	    		
	    	      TextView t_nearc=(TextView) view.findViewById(R.id.text_nearc);   
	      	      
	      	      if(t_nearc!=null)
	      	      {
	      	      	long inpl=SwpNative.nativeLFneedData(position,0,FIG_DATA_INPL,0);

	      	      t_nearc.setTextSize(12);
	      	    	// Only an inpl of 51 turns the text pink; every other value gives green.
	      	    	if(inpl!=51) t_nearc.setTextColor(0xffd0ffd0);
	      	    	else
	      	      t_nearc.setTextColor(0xffffbbbb);
	      	    		
	      	      String s_nearc=SwpNative.nativeLFneedText(position,0,FIG_TEXT_NEARC);
	  	    		
	      	      t_nearc.setText(s_nearc);	      	    		
	      	      }	      	      
	    		        	      	    	
	      	      
	      	      TextView t_speed=(TextView) view.findViewById(R.id.text_sped);	  	    		
	      	      
			      // When the request flag is nonzero, the speed field shows "?" and the period in
			      // red; for example, a period of 30 gives "?30". For type 1 rows with igsm below
			      // 16, the block below then recolours the field and, when speed is positive,
			      // replaces the text.
			      long iRQON=SwpNative.nativeLFneedData(position,0,FIG_RQ_ON,0);

	      	      if(iRQON!=0 )
			      {
	      	    		long igain=SwpNative.nativeLFneedData(position,0,FIG_RQ_PERIOD,0);
	      	    		String s_speed="?"+String.valueOf(igain);
			      		t_speed.setText(s_speed);	
	      	    		t_speed.setTextColor(Color.RED);
			      }

	      	      
	      	      // Speed text is written only when it is positive, so a zero speed leaves the
	      	      // field empty or showing the "?" text from above.
	      	      if(igsm<16 && typObiektu ==1 && t_speed!=null)
	      	      {
	      	      	long speed=SwpNative.nativeLFneedData(position,0,FIG_DATA_SPEED,0);
	      	    		t_speed.setTextSize(14);
	      	    		if(bkey!=0)
	      	    		{t_speed.setTextColor(0xffdd0000);}
	      	    		else
	      	    		{t_speed.setTextColor(0xff00d0e0);}
	      	    		if(speed>0)
                      {
	      	    		String s_speed=String.valueOf(speed);
	      	    		t_speed.setText(s_speed);
                      }
		      }	      	      	
	      	      
	      	    	    	      	    		
	    		  	        
	      	      TextView t_time=(TextView) view.findViewById(R.id.text_frametime);	
	    		  	        
	      	      if(t_time!=null)
	      	      {	 	    	
	      	    		long dtime=SwpNative.nativeLFneedData(position,0,FIG_DATA_DTIME,0);
	  	    		String s_time=SwpNative.nativeLFneedText(position,0,FIG_TEXT_TIME);       		
	  	    		
	  	    		// For example, a dtime of 5000 is not above 86400 but is above 3600, so the
	  	    		// time text is cyan.
	  	    		if(dtime>86400)
	  	    		{t_time.setTextColor(0xffff80c0);}
	  	    		else 
	  	    		if(dtime>3600)
	  	    		{t_time.setTextColor(Color.CYAN);}
	  	    		else
	  	    		{t_time.setTextColor(Color.WHITE);}
	      	    		
	  	    		t_time.setText(s_time);
	      	      }	    	    		
	      
	      	      TextView t_chid=(TextView) view.findViewById(R.id.text_chid);
   	    		
	      	      TextView t_vmain=(TextView) view.findViewById(R.id.text_v_main);
	      	      TextView t_vback=(TextView) view.findViewById(R.id.text_v_back);
	      	      
	      		// Both fields are cleared first, so only the type-specific branches below fill
	      		// them.
	      		if(t_vmain!=null)  	    					
	      		{t_vmain.setText(""); }
      		  	        
	      		if(t_vback!=null)
	      		{t_vback.setText("");   }   	    				
	      	      
   	     	if(t_chid!=null)
   	    					
   	    					{
	   	     		String s_v=SwpNative.nativeLFneedText(position,0,FIG_TEXT_CHID);
	   	     		String s_chid;
	   	     		// Non-type-3 rows show "i:" and the id in the id field. Type 3 rows show just
	   	     		// "id:" there and put the id value in the v_main field.
	   	     		if(typObiektu !=3)
	   	     		{
	   	    			s_chid="i:"+s_v;
	      	      t_chid.setTextColor(Color.YELLOW);
	      	      t_chid.setText(s_chid);    
	   	    		}
	   	    		else
	   	    		{
	   	    			s_chid="id:";
	      	      t_chid.setTextColor(Color.YELLOW);
	      	      t_chid.setText(s_chid);   
	      	      
	      	      t_vmain.setTextColor(Color.YELLOW);
	         		  t_vmain.setText(s_v);   
				}	   	     			
   	    					}

	      	      
		      // For type 1 the v_main and v_back fields are overwritten with "vg: " and "va: "
		      // plus native text.
		      if(typObiektu ==1)
		      {
 	    			if(t_vmain!=null)
		      	    					{
		      	   	     		String s_v=SwpNative.nativeLFneedText(position,0,FIG_TEXT_VMAIN);
		      	   	     		String s_vmain;
		      	   	    			s_vmain="vg: "+s_v;
		      	      t_vmain.setTextColor(Color.WHITE);
		      	      t_vmain.setText(s_vmain);    
		      	    					}
 	    			

	    			if(t_vback!=null)
	    					{
	    	    	     		String s_v=SwpNative.nativeLFneedText(position,0,FIG_TEXT_VBACK);
	    	    	     		String s_vback;
	    	    	    			s_vback="va: "+s_v;
	    	      t_vback.setTextColor(Color.WHITE);
	    	  	        t_vback.setText(s_vback);    
	    					}	   	     	
		      }

		      
		      // Looks up the same text_v_main view as t_vmain, so type 2 rows show the phone text
		      // in that field and clear v_back.
		      TextView t_nrtel=(TextView) view.findViewById(R.id.text_v_main);

		      if(typObiektu ==2)
		      {
				      if(t_nrtel!=null)
				      	    					{
				      	   	     		String s_v=SwpNative.nativeLFneedText(position,0,FIG_TEXT_TELEFON);
				      	   	     		String s_vmain;
				      	   	    			s_vmain=""+s_v;
						      	      t_nrtel.setTextColor(Color.WHITE);
						      	      t_nrtel.setText(s_vmain);    
									if(t_vback!=null)
									{t_vback.setText(""); }
								    					}
		      }
				
				}  	        	    	    
	    	return view;
	 	  }
	 	 
	    	/**
	    	 * Holds the row's name view and is attached as the row's tag.
	    	 */
	    	private class ViewHolder{
	    		TextView text;
	    	}
	    }
	 	  
	    
// ---------------------------------------------------------------------	 
	    public void UruchomGetLogDlg()
	    {
	      	  // Started with startActivity like the other dialogs, so no result comes back here.
	      	  Intent ildsm=new Intent(this, DlgGetLog.class);
	   		  startActivity(ildsm);
	      }

	    public void UruchomSterowanieImmoDlg()
	    {
	      	  // Opened from the type-1-only context-menu item; no result is awaited.
	      	  Intent ildsi=new Intent(this, DlgImmo.class);
	   		  startActivity(ildsi);
	      }
	    
}
