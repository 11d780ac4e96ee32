/*
 * Shows a searchable list of areas whose rows all come from native code. The user narrows the list
 * with a text pattern and picks one entry. Every native call goes to one of two back ends, chosen
 * in onCreate through bCodgik. Each pattern edit goes to native code and preferences at once,
 * while a 100 ms timer rebuilds the list only after several quiet ticks. The list holds only
 * placeholder objects sized to the native count, and the adapter asks native code for each row's
 * text by position. OK closes the dialog only when native code confirms a selection.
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

public class DlgFindArea extends Activity
{
	/**
	 * Set from CODGIKlclPresent in each onCreate. Every native call in this class branches on it,
	 * so it must be set before the pattern is applied or the list is filled.
	 */
	static boolean bCodgik;

	// -----------------------------------------------------------------------------
	private static final int refreshDelay = 4;
	/**
	 * Static, so it lives beyond a single dialog instance; onDestroy removes the timer from it.
	 */
	private static Handler mHandler = new Handler();
	/**
	 * Ticks left before the next refresh; zero means no refresh is pending. Each edit resets it to
	 * refreshDelay.
	 */
	private static int refreshLocker = 0;

	/**
	 * Last typed pattern. It is restored from the preference key PREF_chFApattern and saved back
	 * on every edit, so it carries over to the next dialog.
	 */
	private static String chFApattern = "";

	private static TextView texttitle;
	private static TextView textinfo;
	private static TextView textselected;

	private static View itemView = null;

	private EditText cpattern;
	private static ListView listaMiast;
	/**
	 * Only the size of this list matters, because the adapter fetches each row's text from native
	 * code by position.
	 */
	private static List<Object> listItems = new ArrayList<Object>();
	private ListItemsAdapter adapter = null;

	/**
	 * hipos is the row drawn highlighted in bCodgik mode and the row whose text fills
	 * textselected. It comes from native code or from the last tap.
	 */
	static int hipos; static int selectedItem = -1;

//	------------------------------------------------------------------------------
	// Counts down after a pattern change and refreshes the list once it reaches zero
	private Runnable refreshTimer = new Runnable()
	{
	    // Runs every 100 ms until onDestroy removes it. An edit sets the counter to 4, and
	    // FillList runs on the fourth tick after that, about 300 to 400 ms after the last
	    // keystroke. Typing again resets the count, so fast typing produces a single refresh.
	    public void run() {
	        if (refreshLocker>0) {
	        	refreshLocker--;
	        	if (refreshLocker==0) FillList();
	        }
	        //Schedule the next update
	        mHandler.postDelayed(this, 100);
	    }
	};

	//	------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.findareadlg);

		SwpNative.CodgikAdrAreaDialog();

        // Preset so that every exit except the successful OK path reports cancellation to the
        // caller.
        setResult(RESULT_CANCELED);

        bCodgik = SwpNative.CODGIKlclPresent();

		chFApattern = SWP.preferencesSwp.getString("PREF_chFApattern", "");

		textinfo = (TextView) findViewById(R.id.textinfo);
		texttitle = (TextView) findViewById(R.id.title);

        textselected = (TextView) findViewById(R.id.textselected);
        textselected.setTextColor(0xFFFFD000);

		cpattern = (EditText) findViewById(R.id.cpattern);
		cpattern.setText(chFApattern);
		cpattern.setSelection(cpattern.getText().length());

		Log.i("FIND AREA", "chFApattern:"+chFApattern);

		// The restored pattern reaches native code before the first FillList, so the opening list
		// already matches it. This Codgik call passes true, while later edits pass false.
		if (bCodgik) SwpNative.CodgikAdrAreaWzorzec(chFApattern, true);
		else SwpNative.nativeMARwzorzec(chFApattern);

		if (bCodgik) texttitle.setText("Obszar z ulicami (PRG)");
		else  texttitle.setText("Obszar z ulicami (Emapa)");


		listaMiast = (ListView) findViewById(R.id.list);

		adapter = new ListItemsAdapter(listItems);

		listaMiast.setAdapter(adapter);

		listaMiast.setClickable(true);
		listaMiast.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listaMiast.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listaMiast.setLongClickable(true);
		
		// Needs the adapter and bCodgik already set, because FillList uses both.
		FillList();

		// Reads the native highlight again to fill the selected-text label. Unlike ScrollList, it
		// does not clamp a negative value.
		if (bCodgik) hipos = SwpNative.CodgikAdrAreaHiposition();
		else hipos = SwpNative.nativeFAhiposition();

		String istring;
		if (bCodgik) istring =SwpNative.CodgikAdrAreaNeedText( hipos, 0);
		else 		 istring = SwpNative.nativeFAneedText(	 hipos, 0);

		textselected.setText(istring);

		listaMiast.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// A press hides the keyboard, and a release calls performClick. Returning false
				// lets the ListView still handle scrolling and item clicks.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						SwpProcs.hideSoftKeyboard(DlgFindArea.this);
						break;

					case MotionEvent.ACTION_UP:
						v.performClick();
						break;
				}
				return false;
			}
		});


		listaMiast.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id)
			{
				// Records the tapped row locally and in native code. notifyDataSetChanged then
				// redraws the rows so the highlight moves to the new position.
				hipos = pos; String istring;

				SwpProcs.hideSoftKeyboard(DlgFindArea.this);

				if (bCodgik)
				{
					SwpNative.CodgikAdrAreaChoice(pos);
					istring = SwpNative.CodgikAdrAreaNeedText( pos, 0);
				}
				else
				{
					SwpNative.nativeFAchoice(pos);
					istring = SwpNative.nativeFAneedText( pos, 0);
				}
				textselected.setText(istring);
				DlgFindArea.this.adapter.notifyDataSetChanged();
				listaMiast.invalidate();
			}
		});


		listaMiast.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id)
			{
				// A long press selects the row and tries to close at once. It returns true only if
				// the dialog actually closed.
				if (bCodgik) SwpNative.CodgikAdrAreaChoice(pos);
				else SwpNative.nativeFAchoice(pos);

				return FAzakoncz();
			}
		});

		Button buttonCancel = (Button) findViewById(R.id.cancel);
		Button buttonOk 	= (Button) findViewById(R.id.ok);

		buttonCancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Calls CodgikAdrAreaCancel whichever back end is active, then closes and reports
				// cancellation.
				SwpNative.CodgikAdrAreaCancel();
				setResult(RESULT_CANCELED);
				finish();
			}
		});


		buttonOk.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				FAzakoncz();
			}
		});

//--------------------------
// NOWY WZORZEC LISTY -----------------------------------------
//--------------------------
		cpattern.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable editable)
			{
				// The edit reaches native code immediately and is committed to preferences. The
				// visible list is rebuilt only when refreshTimer counts refreshLocker down to
				// zero.
				String str = cpattern.getText().toString();
				chFApattern = str;

				SWP.preferencesEditorSwp.putString("PREF_chFApattern", chFApattern);
				SWP.preferencesEditorSwp.commit();

				if (bCodgik) SwpNative.CodgikAdrAreaWzorzec(str, false);
				else SwpNative.nativeMARwzorzec(str);

				refreshLocker = refreshDelay;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});




			// Removing any queued copy first keeps only one instance of the timer running.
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

	//	------------------------------------------------------------------------------
	boolean FAzakoncz()
	{
		// Native code decides whether a valid selection exists. On success the dialog closes with
		// RESULT_OK and true is returned; otherwise a toast appears, the dialog stays open and
		// false is returned.
		boolean closed = false;
		
		boolean res;
		if (bCodgik) res = SwpNative.CodgikAdrAreaSelEndOK();
		else res = SwpNative.nativeFAselEndOK();
		if (res)
		{
			setResult(RESULT_OK);
			finish();
			closed = true;
		}
		else Toast.makeText(DlgFindArea.this, "Nie wybrano obszaru", Toast.LENGTH_SHORT).show();
		
		return closed;
	}
	//--- METODY -------------------------------------------------------------------------------------------------------
	//	------------------------------------------------------------------------------
	private void FillList()
	{
		// Rebuilds the list from the native count. For example, a count of 3 gives three
		// placeholder rows and the label "znaleziono: 3", and the adapter then asks native code
		// for rows 0 to 2. A count of zero leaves the list empty.
		long count;
		
		if (bCodgik) count = SwpNative.CodgikAdrAreaListing();
		else count = SwpNative.nativeFAlisting();

		listItems.clear();
		
	    String str = "znaleziono: " + String.valueOf(count);
	    textinfo.setText(str);

	    for (int i = 0; i < count; i++) {
	         listItems.add(new Object());
	     }

		listaMiast.invalidate();
	    ScrollList();
	    adapter.notifyDataSetChanged();
	}

	//	------------------------------------------------------------------------------
	private void ScrollList()
	{
		// Overwrites hipos with the native highlight, which getView also uses in bCodgik mode. A
		// negative value is clamped to 0, so the list scrolls to the top instead of receiving an
		// invalid position.
		if (bCodgik) hipos = SwpNative.CodgikAdrAreaHiposition();
		else hipos = SwpNative.nativeFAhiposition();
		if (hipos < 0) hipos = 0;

		listaMiast.setSelection(hipos);
	}
	
	//	------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int key, KeyEvent msg)
	{
		// Camera and call keys are consumed and ignored. Back finishes with whatever result was
		// last set, which is RESULT_CANCELED unless OK succeeded. Other keys return false and get
		// default handling.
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
				break;
		}
		return accepted;
	}
	
	//	------------------------------------------------------------------------------------------------------------------
	private class ListItemsAdapter extends ArrayAdapter<Object>
	{

		public ListItemsAdapter(List<Object> items)
		{
			// The simple_list_item_1 layout passed here is never shown, because getView always
			// inflates its own row layout.
			super(DlgFindArea.this, android.R.layout.simple_list_item_1, items);
		}	
	//	------------------------------------------------------------------------------------------------------------------	
		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			ViewHolder h_name;

			// Inflates a row only when no recycled view is offered. The ViewHolder stored in the
			// tag lets reused rows skip findViewById.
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

			if (bCodgik)
			{
				istring = SwpNative.CodgikAdrAreaNeedText(position, 0);
			}
			else
				istring = SwpNative.nativeFAneedText(position, 0);

			// Size, typeface and color are set on every call because a recycled row keeps the
			// previous row's styling. Both color branches are needed, or a reused highlighted row
			// would stay yellow.
			h_name.text.setText(istring);
			h_name.text.setTextSize(16);
			Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
			h_name.text.setTypeface(typeface);

			// In bCodgik mode the highlight follows hipos. In the other mode nativeFAchecked
			// decides it for each row.
			if (bCodgik)
			{
				if (hipos == position) h_name.text.setTextColor(0xFFFFD000);
				else h_name.text.setTextColor(Color.WHITE);
			}
			else
			{
				if (SwpNative.nativeFAchecked(position)) h_name.text.setTextColor(0xFFFFD000);
				else h_name.text.setTextColor(Color.WHITE);
			}
			return v;
		}

	/**
	 * Caches the row's TextView so getView can find it through the view tag.
	 */
	private class ViewHolder
		{
			TextView text;
		}
	}

}
