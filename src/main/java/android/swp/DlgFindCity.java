/*
 * Shows a searchable list of places whose rows come from native code. The user types a pattern,
 * picks a row and confirms it. Every native call goes to one of two back ends chosen through
 * bCodgik, and in the Lcl back end a second label, textgmina, is filled and each row shows an
 * extra bracketed text. Each edit goes to native code and preferences at once, and a 100 ms timer
 * rebuilds the list after five quiet ticks. FillList sizes a placeholder list to the native count
 * and re-applies the scroll position 50 ms later. OK closes the dialog only once native code
 * confirms a selection.
 */
package android.swp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DlgFindCity extends Activity
{
	/**
	 * Set from CODGIKlclPresent in each onCreate and checked before every native call. The
	 * pattern, list and labels all depend on it being set first.
	 */
	static boolean bCodgik;

	// -----------------------------------------------------------------------------
	private static final int refreshDelay = 5;
	/**
	 * Static, so it outlives a single dialog; onDestroy removes the timer from it.
	 */
	private static Handler mHandler = new Handler();
	/**
	 * Ticks left before a refresh; zero means none is pending. Each edit resets it to
	 * refreshDelay.
	 */
	private static int refreshLocker = 0;

	/**
	 * Last typed pattern. It is stored under the preference key PREF_chFCpattern so the next
	 * dialog starts with it.
	 */
	private static String chFCpattern = "";

	private static TextView textinfo;
	private static TextView texttitle;
	private static TextView textselected;
	private static TextView textgmina;

	private static View itemView = null;

	private EditText cpattern;
	private static ListView listaMiast;
	private static List<Object> listItems = new ArrayList<Object>();
	private ListItemsAdapter adapter = null;

	/**
	 * The row drawn highlighted in both modes. ScrollList replaces it on every FillList, and each
	 * tap replaces it too.
	 */
	private static int hipos;

//		------------------------------------------------------------------------------
	// Counts down after a pattern change and refreshes the list once it reaches zero
	private Runnable refreshTimer = new Runnable()
	{
	    // Runs every 100 ms until onDestroy. An edit sets the counter to 5, and FillList runs on
	    // the fifth tick after it, about 400 to 500 ms after the last keystroke. Further typing
	    // restarts the count.
	    public void run() {
	        if (refreshLocker>0) {
	        	refreshLocker--;
	        	if (refreshLocker==0) {
	        		FillList();
	        	}
	        }
	        //Schedule the next update
	        mHandler.postDelayed(this, 100);
	    }
	};

//		------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.findcitydialog);

        bCodgik = SwpNative.CODGIKlclPresent();

        chFCpattern = SWP.preferencesSwp.getString("PREF_chFCpattern", "");

		textinfo = (TextView) findViewById(R.id.textinfo);

		texttitle = (TextView) findViewById(R.id.texttitle);
        texttitle.setTextColor(0xFFFFD000);

        textselected = (TextView) findViewById(R.id.textselected);
        textselected.setTextColor(0xFFFFD000);

        textgmina = (TextView) findViewById(R.id.textgmina);
        textgmina.setTextColor(0xFFFFD000);

        cpattern = (EditText) findViewById(R.id.cpattern);

        cpattern.setText(chFCpattern);
        cpattern.setSelection(cpattern.getText().length());

        // The restored pattern is handed to native code before the first FillList, so the opening
        // list already matches it.
        if (bCodgik) SwpNative.LclWzorzec(chFCpattern);
        else SwpNative.SCwzorzec(chFCpattern);

        if (bCodgik)  texttitle.setText("Znajdź miejscowość (PRNG)");
        else   texttitle.setText("Znajdź miejscowość (Emapa)");

        listaMiast = (ListView) findViewById(R.id.list);

        adapter = new ListItemsAdapter(listItems);

        listaMiast.setAdapter(adapter);

        listaMiast.setClickable(true);
        listaMiast.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listaMiast.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listaMiast.setLongClickable(true);

        // Runs after setAdapter and after bCodgik is known, because FillList uses both.
        FillList();

    	// In Lcl mode, selectors 2L and 3L of the highlighted row fill the two labels. The other
    	// mode reads selector 9L at position 0, whatever hipos is.
    	if (bCodgik)
    	{
	    	hipos = SwpNative.LclHiposition();

	    	String istring = SwpNative.LclNeedText( hipos, 2L);
			textselected.setText(istring);

			istring = SwpNative.LclNeedText( hipos, 3L);
			textgmina.setText(istring);
		}
		else
		{
			String istring = SwpNative.nativeFCneedText(0, 9L);
			textselected.setText(istring);
		}

		// Hides the keyboard on any touch. Returning false lets the ListView still scroll and
		// deliver clicks.
		listaMiast.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				SwpProcs.hideSoftKeyboard(DlgFindCity.this);
				return false;
			}
		});

		listaMiast.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id)
			{
				// Records the tapped row locally and in native code, refreshes the labels, and
				// redraws so the highlight moves.
				hipos = pos;

				SwpProcs.hideSoftKeyboard(DlgFindCity.this);

				if (bCodgik)
				{
					SwpNative.LclChoice(pos);
					String istring = SwpNative.LclNeedText(pos, 2L);
					textselected.setText(istring);

					istring = SwpNative.LclNeedText(pos, 3L);
					textgmina.setText(istring);
				}
				else
				{
					SwpNative.nativeFCchoice(pos);
					String istring = SwpNative.nativeFCneedText( pos, 9L);
					textselected.setText(istring);
				}
				DlgFindCity.this.adapter.notifyDataSetChanged();
				listaMiast.invalidate();
			}
		});


        listaMiast.setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id)
            {
                    // Selects the row and tries to close at once. It returns true only when the
                    // dialog really closed.
                    if (bCodgik) SwpNative.LclChoice(pos);
                	else SwpNative.nativeFCchoice(pos);

		        	return ZakonczDialog();
            } 
        }); 
        
				
        Button buttonCancel =(Button) findViewById(R.id.cancel);
        Button buttonOk 	=(Button) findViewById(R.id.ok);
		
        // Finishes without setting a result, which for an Activity means the caller receives
        // RESULT_CANCELED.
        buttonCancel.setOnClickListener(new OnClickListener() {  
            public void onClick(View v) {                    
            	finish();
            }                
        }); 
       	
        
        buttonOk.setOnClickListener(new OnClickListener() {  
            public void onClick(View v) {        	            	
					ZakonczDialog();
            }                
        });


 
	        
//--------------------------            
// NOWY WZORZEC LISTY -----------------------------------------
//--------------------------           

		cpattern.addTextChangedListener(new TextWatcher()
		{	
		     public void afterTextChanged(Editable editable)
		     {
		     
		       // The edit reaches native code immediately and is committed to preferences. The
		       // list is rebuilt only when refreshTimer counts down.
		       String str  = cpattern.getText().toString();
				 chFCpattern = str;

				SWP.preferencesEditorSwp.putString("PREF_chFCpattern", chFCpattern);
				SWP.preferencesEditorSwp.commit();

				 if (bCodgik)  SwpNative.LclWzorzec(str);
				 else SwpNative.SCwzorzec(str);

		 		 refreshLocker = refreshDelay;
		   }
	
		   @Override
		   public void beforeTextChanged(CharSequence s, int start, int count, int after)
		   {}
		
		   @Override
		   public void onTextChanged(CharSequence s, int start, int before, int count)
		   {}
		});
		
		// Removing any queued copy first keeps a single timer instance running.
		mHandler.removeCallbacks(refreshTimer);
		mHandler.postDelayed(refreshTimer, 100);
	}

	//	------------------------------------------------------------------------------
	@Override
	protected void onDestroy()
	{
		// The handler is static and outlives the dialog, so its timer ends here.
		mHandler.removeCallbacks(refreshTimer);
		super.onDestroy();
	}
	//--- METODY -------------------------------------------------------------------------------------------------------
	//	------------------------------------------------------------------------------
	boolean ZakonczDialog()
	{
		// Native code decides whether a valid selection exists. On success the dialog closes with
		// RESULT_OK and returns true; otherwise a toast appears and the dialog stays open.
		boolean closed = false;

		boolean result;

		if (bCodgik) result = SwpNative.LclSelEndOK();
		else result = SwpNative.nativeFCselEndOK();

		if (result)
		{
			setResult(RESULT_OK);
			finish();
			closed = true;
		}
		else
		{
			Toast.makeText(DlgFindCity.this, "Nie wybrano miejscowości", Toast.LENGTH_SHORT).show();
		}
		return closed;
	}
	//	------------------------------------------------------------------------------
	private void FillList()
	{
		// Rebuilds the list from the native count. For example, a count of 4 gives four
		// placeholder rows and "znaleziono: 4"; a count of zero empties the list.
		long count;
		
		if (bCodgik) count = SwpNative.LclListing();
		else count = SwpNative.nativeFClisting();
		
	    listItems.clear();
	    String str = "znaleziono: " + String.valueOf(count);
	    textinfo.setText(str);
		
	    for (int i = 0; i < count; i++)
	    {
	         listItems.add(new Object());
	    }

		listaMiast.invalidate();
	    ScrollList();
		adapter.notifyDataSetChanged();

		// Repeats the selection and repaint 50 ms later, using the hipos that ScrollList just set,
		// after the notified adapter has had time to lay out the new row count.
		listaMiast.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				listaMiast.setSelection(hipos);
				adapter.notifyDataSetChanged();
				listaMiast.invalidate();
			}
		}
		, 50);
	}

	//	------------------------------------------------------------------------------
	private void ScrollList()
	{
	    // Replaces hipos with the native highlight and logs it before clamping. A negative value
	    // becomes 0, so the list scrolls to the top.
	    if (bCodgik) hipos = SwpNative.LclHiposition();
		else hipos = SwpNative.nativeFChiposition();
		
		Log.e("hipos",String.valueOf(hipos));
		
		if (hipos < 0) hipos = 0;
		
		listaMiast.setSelection(hipos);
	}

	//	------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int key, KeyEvent msg)
	{
		// Camera and call keys are swallowed. Back finishes the dialog; since this class sets no
		// result on that path, the caller gets RESULT_CANCELED. Other keys fall through to default
		// handling.
		boolean accepted = true;
		switch (key)
		{
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_CALL:
				break;
			
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			
			default:
				accepted = false;
		}
		return accepted;
	}

	//	------------------------------------------------------------------------------------------------------------------
	private class ListItemsAdapter extends ArrayAdapter<Object>
	{

		public ListItemsAdapter(List<Object> items)
		{
			// The simple_list_item_1 layout passed here is never shown, because getView inflates
			// its own row layout.
			super(DlgFindCity.this, android.R.layout.simple_list_item_1, items);
		}	
	//	------------------------------------------------------------------------------------------------------------------	
		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			ViewHolder h_name;
			
			// Inflates the findareaitems row only when nothing is recycled. The ViewHolder tag
			// spares findViewById on reuse.
			if (v == null)
			{
				itemView = LayoutInflater.from(SWP.context).inflate(R.layout.findareaitems, parent, false);
	  
				v = itemView;
            
				h_name = new ViewHolder();
				h_name.text = (TextView) v.findViewById(R.id.text);
				v.setTag(h_name);
			}
			else
			{
				h_name = (ViewHolder) v.getTag();
			}
          
			String istring;


			// In Lcl mode the row text is selector 2L followed by selector 4L in brackets. If the
			// two calls return "A" and "B", the row reads "A [B]".
			if (bCodgik)
			{
				istring = SwpNative.LclNeedText(position, 2L);
				istring += " [" + SwpNative.LclNeedText( position, 4L) + "]"; 
			}
			else
				istring = SwpNative.nativeFCneedText( position, 0L);

			// Styling is reapplied on every call because recycled rows keep their old size,
			// typeface and color.
			h_name.text.setText(istring);
			h_name.text.setTextSize(16);
			Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
			h_name.text.setTypeface(typeface);

			// Both color branches are needed, or a reused row that was highlighted would stay
			// yellow.
			if (position == hipos) h_name.text.setTextColor(0xFFFFD000);
			else h_name.text.setTextColor(Color.WHITE);

			return v;
		}

	/**
	 * Caches the row's TextView through the view tag.
	 */
	private class ViewHolder
		{
			TextView text;
		}
	}

}
