/*
 * Shows a single-choice list whose length and row contents are read from SwpNative by position,
 * and closes with RESULT_OK once native code centres on the picked entry. onCreate turns native LV
 * drawing off, fills the list and starts a timer that reposts itself every 100 ms. A plain click
 * only moves curSel. A long click, the OK button, or functionCENTER (picked up by the timer) runs
 * FIGzakoncz, which turns drawing back on and asks native code to centre. Selection, counters and
 * view references are static, so they outlive one activity instance and a reopened list starts on
 * the previous curSel.
 */
package android.swp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DlgListaStand extends Activity
{
	public static final String MY_PREFERENCES = "SWP_Preferences";
	private static TextView textstatusplok;
    private static TextView textstatussg;
    private static TextView textselected;
    private static TextView texttitle;
    
    static TextView textNAME;
    
	static long LV_interval;
    static Dialog setupNameDlg;
    private static Handler mHandler = new Handler();
    /**
     * Countdown in timer ticks: when a positive value reaches zero the timer rebuilds the list, so
     * a value of 3 defers FillList by about 300 ms.
     */
    private static int refreshLocker = 0;
    
    /**
     * Set by functionCENTER and consumed on the next timer tick, so the dialog closes within about
     * 100 ms of the call rather than inside it.
     */
    static boolean bMustQuit = false;
    
    /**
     * Tick counters: rcnt drives the row redraw every 101 ticks and scnt the status reset every 21
     * ticks. scnt starts at 100, so the very first tick resets the status texts.
     */
    static int rcnt = 0;
    static int scnt = 100;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listastanddlg);
        
        // Native LV drawing stays off while the list is open, and FIGzakoncz turns it back on.
        SwpNative.UstawRysowanieLV(false);
               
        // Cancel is the default, so Back, the Cancel button and any finish outside FIGzakoncz's
        // success path report RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        
        textstatussg = (TextView) findViewById(R.id.textstatussg);
        textstatusplok = (TextView) findViewById(R.id.textstatusplok);
    	texttitle = (TextView) findViewById(R.id.ctittle);
    	
    	textselected = (TextView) findViewById(R.id.textselected);
    	textselected.setTextColor(0xffffd000);
          	
       	listaPostojow = (ListView) findViewById(R.id.list);
        adapter = new ListItemsAdapter(listItems);
        listaPostojow.setAdapter(adapter);
        listaPostojow.setClickable(true);
        
        listaPostojow.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listaPostojow.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listaPostojow.setLongClickable(true);
        
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	Log.i("orientation", String.valueOf(display.getRotation()));
    	
        // FillList needs listaPostojow and adapter assigned above: it sizes listItems from the
        // native count and scrolls to curSel.
        FillList();
              
        textselected.setText(OpisObiektu());
        
        listaPostojow.setOnItemClickListener
	        (new AdapterView.OnItemClickListener()
	        {
	        	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id)
	        	{
	        		curSel = pos;
	        		textselected.setText(OpisObiektu());
	        	}
			}
			);
        
        listaPostojow.setOnItemLongClickListener
		(new AdapterView.OnItemLongClickListener()
        {
        	public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id)
        	{
        		curSel = pos;
        		// A true result consumes the long click, so the plain click listener does not run
        		// for the same touch.
        		return FIGzakoncz();
			}
		}
		);
           
        Button buttonCancel = (Button) findViewById(R.id.cancel);
        Button buttonOk = (Button) findViewById(R.id.ok);
        
        buttonCancel.setOnClickListener( new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	setResult(RESULT_CANCELED);
                finish();
            }
         });
        
        buttonOk.setOnClickListener( new View.OnClickListener()
        {
            public void onClick(View v)
            {
        		FIGzakoncz();
            }
        });
              
        // Clears any earlier posting of this runnable, then starts the 100 ms loop that run()
        // keeps rescheduling.
        mHandler.removeCallbacks(refreshTimer);
        mHandler.postDelayed(refreshTimer, 100);
    }

   
    public void functionCENTER()
    {
    	bMustQuit = true;
    }
  
	private Runnable refreshTimer = new Runnable()
    {

		@Override
		public void run()
		{
			rcnt++;
			scnt++;
			
			if (bMustQuit)
			{
				bMustQuit = false;
				Log.e("FIG", "FIGzakoncz");
				FIGzakoncz();
			}
			
			if (scnt > 20)
			{
				scnt = 0;
				textstatussg.setText(".....");
			    textstatusplok.setText("...");
			}
			
			if (refreshLocker > 0)
			{
				refreshLocker--;
				if (refreshLocker == 0)
					FillList();
			}
			
           	// Every 101 ticks (about 10 s) the rows are rebuilt through getView, so native text
           	// and icon colours refresh without user input.
           	if (rcnt > 100)
           	{
           		rcnt = 0;
           		adapter.notifyDataSetChanged();
           		listaPostojow.invalidate();	
           	}

          	// Reposting at the end keeps the loop alive until onDestroy removes it.
          	mHandler.postDelayed(this, 100);
		}
    };
     
    @Override
    protected void onDestroy()
    {
     	mHandler.removeCallbacks(refreshTimer);
    	super.onDestroy();
    }
 	  
    /**
     * Name-column width in pixels, measured once from the first row drawn; being static, it is
     * reused by later instances.
     */
    static int colnameW = 0;
 
    /**
     * Placeholder objects whose only role is the row count: FillList clears and refills it, and
     * getView ignores the items.
     */
    private static List<Object> listItems = new ArrayList<Object>();
    private ListView listaPostojow; 
    private ListItemsAdapter adapter = null;
    /**
     * Selected row index, shared across instances and not reset in onCreate; the title shows it
     * one-based.
     */
    static long curSel = 0;
    /**
     * Row count from the last FillList, used as the upper bound when scrolling.
     */
    static long totSel = 0;
    
    private class ListItemsAdapter extends ArrayAdapter<Object>
	{
		public ListItemsAdapter(List<Object> items)
		    {
	          super(DlgListaStand.this, android.R.layout.simple_list_item_1, items);
	        }
		 
		@Override
		public View getView(int position, View v, ViewGroup parent)
	    {
               LayoutInflater inflater = getLayoutInflater();
               // A fresh row layout is inflated on every call and the passed-in v is not reused,
               // so each row is rebuilt entirely from native data.
               View view = inflater.inflate(R.layout.listastandsitems, null);

               ViewHolder h = new ViewHolder();
               h.text = (TextView) view.findViewById(R.id.text_chname);
               view.setTag(h);
      
      		   if (position == curSel)
      			    view.setBackgroundColor(0xff333388);
               else
      			    view.setBackgroundColor(0xff111111);
      		   
               // Native text field 1 fills the name column, field 0 the position text, field 3 the
               // nearby text and field 2 the time text, while data field 3 chooses the icon.
               String s_name = SwpNative.ListaLVneedText(position,1);
      		   long dtime = SwpNative.ListaLVneedData(position,3);

      		   ImageView i_sat = (ImageView) view.findViewById(R.id.icon_sat);

      		   // Thresholds on dtime: below 60 gives green, 60 to 299 gives blue, and 300 or more
      		   // gives red. For example, 120 gives the blue icon.
      		   if (dtime < 60) i_sat.setImageResource(R.drawable.parkinggreen);
      		   else if (dtime < 300) i_sat.setImageResource(R.drawable.parkingblue);
      		   else i_sat.setImageResource(R.drawable.parkingred);
      		  
      		   String s_pos = SwpNative.ListaLVneedText(position, 0);
      		   TextView t_pos = (TextView) view.findViewById(R.id.txt_nearc);
      		   t_pos.setText(s_pos);
              
              h.text.setText(s_name);
              
              Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
              h.text.setTypeface(typeface);
              h.text.setTextSize(14);
                  	
      		  // Measured only while colnameW is still 0, so the width stays fixed at the first
      		  // row's text size.
      		  if (colnameW < 1)
      		  {
      		    	Paint p = new Paint();
      		    	p.setTextSize(h.text.getTextSize());
    			    Rect bounds = new Rect();
    			    // Measures the 10-character sample at the row's 14 size text.
    			    p.getTextBounds("!000000000", 0, 10, bounds);
    			    colnameW = bounds.right - bounds.left;
      		  }
                 
              // A fixed width keeps the name column aligned across rows whatever the name length.
              h.text.setWidth(colnameW);
              
              TextView t_nearc = (TextView) view.findViewById(R.id.text_nearc);
              if (t_nearc != null)
              {
            	  t_nearc.setTextSize(12);
            	  String s_nearc = SwpNative.ListaLVneedText(position, 3);
            	  t_nearc.setText(s_nearc);
              }
              
              TextView t_npos = (TextView) view.findViewById(R.id.text_npos);
              if (t_npos != null)
              {
            	  s_pos = SwpNative.ListaLVneedText(position, 0);
            	  t_npos.setText(s_pos);
              }
              
              // Same id as t_pos above, so this field-2 text replaces the field-0 text written
              // into that view earlier.
              TextView t_time = (TextView) view.findViewById(R.id.txt_nearc);
              if (t_time != null)
              {
            	  String s_time = SwpNative.ListaLVneedText(position, 2);
            	  t_time.setText(s_time);
              }
    
              return view;
	    }
	      
    	
    	private class ViewHolder
	    {
	        TextView text;
		}
    } 
   
    public String OpisObiektu()
    		{
    		     return(SwpNative.tekstMenuLV());
    		}
    
	/**
	 * Returns true whenever curSel >= 0, even if centring fails and the dialog stays open with a
	 * toast. From a long click, true consumes the event.
	 */
	boolean FIGzakoncz()
	{
		boolean result = false;
				
		long res = 1;
		Log.e("res", String.valueOf(res));
		if ((curSel >= 0) && (res > 0))
		{
				Log.e("res", "finish");
				// Drawing is re-enabled before centring and stays on even when centring fails and
				// the dialog remains open.
				SwpNative.UstawRysowanieLV(true);
				
				if (!SwpNative.ListaLVcenter(curSel))
					Toast.makeText(this, "Nieznana pozycja geograficzna", Toast.LENGTH_SHORT).show();
				else
				{
					setResult(RESULT_OK);
				    finish();
				}
			
			result = true;
		}
		else
		{
			if (res == 0)
				Toast.makeText(this, "Nie wybrano obiektu", Toast.LENGTH_SHORT).show();
			
			result = false;
		}
		
		return(result);
	
	}
  
    private void FillList()
    {
    	// One-based index for the title: with curSel 2 and 7 native entries the title ends in
    	// "(3\7)", the escaped "\\" being a single backslash.
    	long cm = curSel+1;
    	long fm = SwpNative.cposListaStand();
    	
	    listItems.clear();
	    totSel = fm;
	    	
	    String str = "Lista postojów LV (" + String.valueOf(cm) + "\\" + String.valueOf(fm) + ")";
	    texttitle.setText(str);

	    for (int i = 0; i < fm; i++)
	    {
		   listItems.add(new Object());
	    }
		    
	    listaPostojow.invalidate();
	    // The scroll is requested before notifyDataSetChanged, but scrollToPosition posts
	    // setSelection, so the selection runs after this method returns.
	    ScrollList(totSel, curSel);
	    adapter.notifyDataSetChanged();
	
	  }
    
    private void ScrollList(long ctotal,long ccur)
    {
    	// The long index is narrowed to int before the range checks.
    	int hipos = (int) ccur;
		
		// out-of-range positions fall back to the first item
		if (hipos < 0) {hipos = 0;}
		if (hipos >= ctotal) {hipos = 0;}
			
		Log.e("hipos", String.valueOf(hipos));
		
		scrollToPosition(hipos);
	}
    
    public void scrollToPosition(final int anItemPos)
    {
        // -1 is the list's invalid position; ScrollList clamps to 0 and so never passes it.
        if(anItemPos == -1){return;}
        final int theFirstItemPos = listaPostojow.getFirstVisiblePosition();
        final int theLastItemPos = listaPostojow.getLastVisiblePosition();
        
        // Scrolls only when the target lies outside the visible range; the setSelection call is
        // posted to run later on the list's message queue.
        if(anItemPos < theFirstItemPos || theLastItemPos < anItemPos)
        	listaPostojow.post(new Runnable() 
        	{
                @Override
                public void run() 
                {
                	listaPostojow.setSelection(anItemPos);
                	listaPostojow.clearFocus();
                }
            });
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean result = true;
		
		// The camera key falls through to the call key. Both are consumed and do nothing. Other keys
		// return false and get default handling.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_CAMERA:
				
			case KeyEvent.KEYCODE_CALL:
			{
				break;
			}
				
			default:
			{
				result = false;
				break;
			}
			
			// Back finishes with the RESULT_CANCELED set in onCreate and returns true, so the
			// default Back handling does not also run.
			case KeyEvent.KEYCODE_BACK:
			{
				finish();
				break;
			}
		}
		return result;
	}
	
	
}
