/*
 * Lets the user pick a house number in an address search that runs in one of two native backends,
 * the CodgikAdr* calls or the nativeFADR* calls, chosen once per onCreate by bCodgik. The typed
 * pattern goes to the backend and is kept in shared preferences. A 100 ms timer waits until the
 * pattern has been still for refreshDelay ticks and then calls FillList. FillList asks the backend
 * for a count, and the adapter fetches each row's text and checked state from native code. A click
 * selects a row, while a long click or OK selects and tries to close through FADRzakoncz, which
 * sets RESULT_OK only when the backend accepts the selection.
 */
package android.swp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DlgFindAdr extends Activity {

	private EditText cpattern;
	private static TextView texttitle;
	private static TextView nazwaMiasta;
	private static TextView nazwaUlicy;
	private static TextView textselected;
	private static TextView textinfo;
	private static ListView listaAdresow;
	private static Handler mHandler = new Handler();
	/**
	 * With the 100 ms timer, 5 ticks means the list refills about half a second after the last
	 * edit.
	 */
	private static final int refreshDelay = 5;
	private static int refreshLocker = 0;
	private static String chFADRpattern = "";
	/**
	 * Holds only placeholder Objects; their number sets the row count, and getView fetches the
	 * text.
	 */
	private static List<Object> listItems = new ArrayList<Object>();
    private static View itemView = null;
	private ListItemsAdapter adapter = null;
    static boolean bCodgik;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findadrdlg);
		SwpNative.CodgikAdrAdrDialog();
		texttitle = (TextView)findViewById(R.id.title);
		textinfo = (TextView)findViewById(R.id.textinfo);
		textselected = (TextView)findViewById(R.id.textselected);
		textselected.setTextColor(0xFFFFD000);
		cpattern = (EditText)findViewById(R.id.cpattern);
		nazwaMiasta = (TextView)findViewById(R.id.carea);
		nazwaMiasta.setTextColor(0xFFFFD000);
		nazwaUlicy = (TextView)findViewById(R.id.cstreet);
		nazwaUlicy.setTextColor(0xFFFFD000);
		// Restores the last pattern, or "" on the first run.
		chFADRpattern = SWP.preferencesSwp.getString("PREF_chFADRpattern","");
		bCodgik = SwpNative.CODGIKlclPresent();
		if(bCodgik ==true) {
			texttitle.setText("Wybierz numer posesji w: (PRNG)");
		} else {
			texttitle.setText("Wybierz numer posesji w: (Emapa)");
		}
		texttitle.setText("Wybierz numer posesji");
		if(bCodgik==true) nm = SwpNative.CodgikAdrAreaNeedText(0,9);
		else nm = SwpNative.nativeFAneedText(0, 9);
		nazwaMiasta.setText(nm);
		if(bCodgik==true) nu = SwpNative.CodgikAdrStreetNeedText(0,9);
		else nu = SwpNative.nativeFSneedText(0, 9);
		nazwaUlicy.setText(nu);
		// This runs before the TextWatcher is attached, so restoring the text does not start a
		// refill; the pattern is passed explicitly just below with flag true, while the watcher
		// passes false.
		cpattern.setText(chFADRpattern);
		cpattern.setSelection(cpattern.getText().length());
		if(bCodgik==true) SwpNative.CodgikAdrAdrWzorzec(chFADRpattern,true);
		else SwpNative.nativeFADRwzorzec(chFADRpattern);

		listaAdresow = (ListView) findViewById(R.id.list);
		adapter = new ListItemsAdapter(listItems);
		listaAdresow.setAdapter(adapter);
		listaAdresow.setClickable(true);
		listaAdresow.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listaAdresow.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listaAdresow.setLongClickable(true);
		// Filled before the current selection is read, so the backend has its listing ready.
		FillList();
		if(bCodgik==true) istring = SwpNative.CodgikAdrAdrNeedText(0,9);
		else istring = SwpNative.nativeFADRneedText(0,9);
		textselected.setText("nr posesji: " + istring);
		listaAdresow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				         SwpProcs.hideSoftKeyboard(DlgFindAdr.this);
				         break;
				    case MotionEvent.ACTION_UP:
				    	v.performClick();
				         break;
				}
				return false;
			}
		});
		listaAdresow.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
				SwpProcs.hideSoftKeyboard(DlgFindAdr.this);
				hipos = pos;
				if(bCodgik==true) {
					SwpNative.CodgikAdrAdrChoice(pos);
					istring = SwpNative.CodgikAdrAdrNeedText(0,9);
				} else {
					SwpNative.nativeFADRchoice(pos);
					istring = SwpNative.nativeFADRneedText(0,9);
				}
				textselected.setText("nr posesji: " + istring);
				// Redraws the rows so the newly checked row turns yellow in getView.
				DlgFindAdr.this.adapter.notifyDataSetChanged();
				listaAdresow.invalidate();
			}
		});
		listaAdresow.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id) {
				hipos = pos;
				if(bCodgik==true) SwpNative.CodgikAdrAdrChoice(pos);	
				else SwpNative.nativeFADRchoice(pos);
				// Returning true consumes the long press; the result comes from FADRzakoncz.
				return FADRzakoncz();
			}
		});
	    Button buttonCancel = (Button) findViewById(R.id.cancel);
	    Button buttonOk = (Button) findViewById(R.id.ok);
	    buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SwpNative.CodgikAdrAdrCancel();
				// No result is set, so the caller gets the default RESULT_CANCELED.
				finish();
			}
		});
	    cpattern.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String str = cpattern.getText().toString();
				chFADRpattern = str;
				// Each edit is committed at once, so the pattern survives into the next onCreate.
				SWP.preferencesEditorSwp.putString("PREF_chFADRpattern", chFADRpattern);
				SWP.preferencesEditorSwp.commit();
				if(bCodgik==true) SwpNative.CodgikAdrAdrWzorzec(str,false);
				else SwpNative.nativeFADRwzorzec(str);
				// Each keystroke restarts the countdown, so fast typing of "12a" gives one refill,
				// not three.
				refreshLocker = refreshDelay;
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	    });
	    buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FADRzakoncz();
			}
		});
		mHandler.removeCallbacks(refreshTimer);
		mHandler.postDelayed(refreshTimer, 100);
	}

	@Override
	protected void onDestroy() {
		// The handler is static and outlives the dialog, so its timer ends here.
		mHandler.removeCallbacks(refreshTimer);
		super.onDestroy();
	}

	/**
	 * Returns true only when the backend accepts the selection and the activity finishes with
	 * RESULT_OK; otherwise it shows a toast and returns false.
	 */
	boolean FADRzakoncz() {
		boolean closed = false;
		boolean res = false;
		if(bCodgik==true) res = SwpNative.CodgikAdrAdrSelEndOK();
		else res = SwpNative.nativeFADRselEndOK();
		if(res == true){
			setResult(RESULT_OK);
			finish();
			closed = true;
		}
		else Toast.makeText(this, "Nie wybrano numeru posesji...", Toast.LENGTH_SHORT).show();
		return closed;
	}
	
	/**
	 * Rebuilds the placeholder list from the backend count; for a count of 3 the list gets three
	 * rows and the info line reads "znaleziono: 3 adresów".
	 */
	private void FillList() {
		long count=0;
		if(bCodgik==true) count = SwpNative.CodgikAdrAdrListing();
		else count = SwpNative.nativeFADRlisting();
		listItems.clear();  
		String str = "znaleziono: " + String.valueOf(count) + " adresów";
		textinfo.setText(str);
		for(int i=0;i<count;i++) {
			listItems.add(new Object());
		} 
		listaAdresow.invalidate();
		// Scrolls to the backend's highlighted row before the adapter refreshes.
		ScrollList();
		adapter.notifyDataSetChanged();
	}
	
	// Refills the list once the pattern has stayed unchanged for a few ticks.
	private Runnable refreshTimer = new Runnable() {
		public void run() {
			// Counts down from refreshDelay; FillList runs only on the tick that reaches 0, and
			// the counter then stays 0 until the next edit.
			if(refreshLocker>0) {
				refreshLocker--;
				if(refreshLocker==0) {
					FillList();
				}
			}
			// Reposted on every tick whether or not a refill happened; onDestroy ends the chain.
			mHandler.postDelayed(this, 100);
		}
	};

	private class ListItemsAdapter extends ArrayAdapter<Object> {
    	public ListItemsAdapter(List<Object> items){ 
    		super(DlgFindAdr.this, android.R.layout.simple_list_item_1, items);
    	}
    
    	private class ViewHolder{
	    	TextView text;
	    }
    
    	@Override
    	public View getView(int position, View v, ViewGroup parent){
    		ViewHolder holder;
    		// A new view is inflated only when there is none to reuse; a reused view keeps its
    		// holder in the tag.
    		if(v == null) { 
		    	itemView = LayoutInflater.from(SWP.context).inflate(R.layout.findareaitems, parent, false);
    	        v = itemView;
    	        holder = new ViewHolder();
    		    holder.text = (TextView)v.findViewById(R.id.text);
    		    v.setTag(holder);
    	    } 
    	    else 
			    holder = (ViewHolder) v.getTag();
        	String istring ="";
        	if(bCodgik==true) istring = SwpNative.CodgikAdrAdrNeedText(position, 0);
        	else istring = SwpNative.nativeFADRneedText(position, 0);
    		holder.text.setText(istring);
    		holder.text.setTextSize(16);
    		Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    		holder.text.setTypeface(typeface);

    		// Checked rows use the same yellow as the header fields, and all other rows are white.
    		if(bCodgik==true) {
	    		if(SwpNative.CodgikAdrAdrChecked(position)==true)
	    			holder.text.setTextColor(0xFFFFD000);
	    		else 
	    			holder.text.setTextColor(Color.WHITE);
    		}
    		else {
        		if(SwpNative.nativeFADRchecked(position)==true)
        			holder.text.setTextColor(0xFFFFD000);
        		else 
        			holder.text.setTextColor(Color.WHITE);
    		}
    		return v;
    	}
    }
	
	private void ScrollList() {
		if(bCodgik==true) hipos = SwpNative.CodgikAdrAdrHiposition();
		else hipos = SwpNative.nativeFADRhiposition();
		// A negative highlight position, such as -1, selects the first row.
		if(hipos<0) hipos = 0;
		listaAdresow.setSelection(hipos);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch(keyCode) {
			// Camera and call keys are swallowed, Back closes without a result, and other keys
			// return false for default handling.
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_CALL:
				return true;
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
		}
		return false;
	}
	
	/**
	 * Static, so the last chosen or highlighted position is shared by every instance.
	 */
	static int hipos = 0;
	String istring;
	String nm;
	String nu;

}
