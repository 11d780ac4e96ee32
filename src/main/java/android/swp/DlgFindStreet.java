/*
 * Lets the user pick a street from a list served by native code, using one of two backends chosen
 * at creation by SwpNative.CODGIKlclPresent(), and every native call branches on bCodgik. Typing
 * in the pattern box saves the text to preferences, passes it to the active backend's filter and
 * arms a countdown; a 100 ms handler tick counts it down and rebuilds the list when it reaches
 * zero. The adapter holds only placeholder objects, one per native match, and getView asks the
 * backend for each row's text and highlight. A tap only marks a street natively, while long tap,
 * OK and the posesja button close the dialog only when the backend confirms a selection.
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

public class DlgFindStreet extends Activity {

	static boolean bCodgik;

	/**
	 * Static list of empty placeholder objects whose size alone matters, since getView fetches
	 * each row's text from native code by position; FillList clears and refills it.
	 */
	private static List<Object> listItems = new ArrayList<Object>();
	private ListItemsAdapter adapter = null;

	private static ListView listaUlic;

	private static TextView texttitle;
	private static TextView textselected;
	private static TextView nazwaMiasta;
	private static TextView textinfo;
	private EditText cpattern;

	static String istring;
	static int hipos;
	private static View itemView = null;
	private static String chFSpattern = "";

	/**
	 * Number of 100 ms timer ticks to wait after the last edit before FillList runs, so about half
	 * a second.
	 */
	private static final int refreshDelay = 5;
	private static Handler mHandler = new Handler();
	/**
	 * Countdown armed by the text watcher, with zero meaning no refresh pending; each keystroke
	 * resets it to refreshDelay, so typing two letters quickly causes one refresh five ticks after
	 * the second, not two.
	 */
	private static int refreshLocker = 0;
	private Runnable refreshTimer = new Runnable() {
		@Override
		public void run() {
			// Perform periodic actions
			if (refreshLocker > 0) {
				refreshLocker--;
				if (refreshLocker == 0)
					FillList(); // Refresh list contents
			}
			// Reposted on every tick whether or not a refresh is pending, so the loop runs until
			// onDestroy removes it.
			mHandler.postDelayed(this, 100); // Re-post the timer
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState); // wywolanie original
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SwpNative.CodgikAdrStreetDialog();
		bCodgik = SwpNative.CODGIKlclPresent();

		setContentView(R.layout.findstreetdlg);

		texttitle = (TextView) findViewById(R.id.title);
		textinfo = (TextView) findViewById(R.id.textinfo);

		textselected = (TextView) findViewById(R.id.textselected);
		textselected.setTextColor(0xFFFFD000);

		cpattern = (EditText) findViewById(R.id.cpattern);
		nazwaMiasta = (TextView) findViewById(R.id.carea);
		nazwaMiasta.setTextColor(0xFFFFD000);

		if (bCodgik)
			texttitle.setText("Wybierz ulicę w: (PRNG)");
		else
			texttitle.setText("Wybierz ulicę w: (Emapa)");

		// Restores the last pattern so reopening the dialog shows the previous filter and the
		// matching list.
		chFSpattern = SWP.preferencesSwp.getString("PREF_chFSpattern", "");

		String nm;
		if (bCodgik)
			nm = SwpNative.CodgikAdrAreaNeedText(0, 9);
		else
			nm = SwpNative.nativeFAneedText(0, 9);
		nazwaMiasta.setText(nm);

		cpattern.setText(chFSpattern);
		cpattern.setSelection(cpattern.getText().length());

		// At start the saved pattern goes to both backends, whichever is active; the text watcher
		// later updates only the active one.
		SwpNative.nativeULIwzorzec(chFSpattern);
		SwpNative.CodgikAdrStreetWzorzec(chFSpattern, true);

		listaUlic = (ListView) findViewById(R.id.list);

		adapter = new ListItemsAdapter(listItems);
		listaUlic.setAdapter(adapter);
		listaUlic.setClickable(true);
		listaUlic.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listaUlic.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listaUlic.setLongClickable(true);

		// Must run after the adapter is attached above, because FillList scrolls the list and
		// notifies that adapter.
		FillList();

		if (bCodgik)
			istring = SwpNative.CodgikAdrStreetNeedText(0, 9);
		else
			istring = SwpNative.nativeFSneedText(0, 9);
		textselected.setText(istring);
		Log.w("FS1", istring);

		listaUlic.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					SwpProcs.hideSoftKeyboard(DlgFindStreet.this);
					break;
				case MotionEvent.ACTION_UP:
					v.performClick();
					break;
				}
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// still work after the keyboard is hidden.
				return false;
			}
		});

		// krotki
		listaUlic.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {

				SwpProcs.hideSoftKeyboard(DlgFindStreet.this);
				// The dialog stays open; the header shows the backend's new selection and
				// notifyDataSetChanged recolors rows whose checked state changed.
				hipos = pos;
				if (bCodgik) {
					SwpNative.CodgikAdrStreetChoice(pos);
					istring = SwpNative.CodgikAdrStreetNeedText(0, 9);
					Log.w("FS2c", istring);
				} else {
					SwpNative.nativeFSchoice(pos);
					istring = SwpNative.nativeFSneedText(0, 9);
					Log.w("FS2e", istring);
				}
				textselected.setText(istring);
				DlgFindStreet.this.adapter.notifyDataSetChanged();
				listaUlic.invalidate();
			}
		});

		// dlugi
		listaUlic.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id) {
				if (bCodgik)
					SwpNative.CodgikAdrStreetChoice(pos);
				else
					SwpNative.nativeFSchoice(pos);
				// The result doubles as the long-click handled flag: true once the dialog closes,
				// false when the backend reports no selection and the toast is shown.
				return FSzakoncz(); // konczymy
			}
		});

		Button buttonCancel = (Button) findViewById(R.id.cancel);
		Button buttonOk = (Button) findViewById(R.id.ok);
		Button buttonPosesja = (Button) findViewById(R.id.id_posesja);

		// przyciski z ekranu:

		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// CodgikAdrStreetCancel runs whichever backend is active, and no result is set, so
				// the caller sees the activity's default canceled result.
				SwpNative.CodgikAdrStreetCancel();
				finish();
			}
		});

		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FSzakoncz();
			}
		});

		buttonPosesja.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bCodgik) {
					// Passes false where FSzakoncz passes true; on the Codgik path a refused
					// selection keeps the dialog open without a toast, unlike the other branch.
					if (SwpNative.CodgikAdrStreetSelEndOK(false)) {
						// RESULT_FIRST_USER rather than RESULT_OK lets the caller tell this exit apart from
						// the OK button.
						setResult(RESULT_FIRST_USER);
						finish();
					}
				} else if (SwpNative.nativeFSselEndOK()) {
					setResult(RESULT_FIRST_USER);
					finish();
				} else {
					Toast.makeText(DlgFindStreet.this, "Nie wybrano ulicy",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		cpattern.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String str = cpattern.getText().toString();
				chFSpattern = str;
				SWP.preferencesEditorSwp.putString("PREF_chFSpattern",
						chFSpattern);
				SWP.preferencesEditorSwp.commit();
				if (bCodgik)
					SwpNative.CodgikAdrStreetWzorzec(str, false);
				else
					SwpNative.nativeULIwzorzec(str);

				// Arms the countdown instead of calling FillList directly, so a burst of typing
				// costs one native listing.
				refreshLocker = refreshDelay;

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		}); // addTextChangedListener

		mHandler.removeCallbacks(refreshTimer);
		mHandler.postDelayed(refreshTimer, 100); // odpal cykliczny update

	}

	@Override
	protected void onDestroy() {
		// The handler is static and outlives the dialog, so its timer ends here.
		mHandler.removeCallbacks(refreshTimer);
		super.onDestroy();
	}

	/**
	 * Asks the active backend to end the selection; on success it returns RESULT_OK and closes,
	 * otherwise it toasts and keeps the dialog open. Shared by the OK button and long tap.
	 */
	boolean FSzakoncz() {
		boolean res;
		if (bCodgik)
			res = SwpNative.CodgikAdrStreetSelEndOK(true);
		else
			res = SwpNative.nativeFSselEndOK();
		if (res) {
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		} else {
			Toast.makeText(this, "Nie wybrano ulicy", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	// konstrukcja listy
	private void FillList() {
		long count;
		if (bCodgik)
			count = SwpNative.CodgikAdrStreetListing();
		else
			count = SwpNative.nativeFSlisting();
		listItems.clear();
		String str;
		str = "znaleziono: " + String.valueOf(count);
		textinfo.setText(str);

		// Example: a listing of 3 shows "znaleziono: 3" and adds three placeholders, and the
		// adapter then requests rows 0 to 2 from native code.
		for (int i = 0; i < count; i++) {
			listItems.add(new Object());
		}
		listaUlic.invalidate();
		// Scrolls to the backend's highlighted row before notifying the adapter of the new size.
		ScrollList();
		adapter.notifyDataSetChanged();
	}

	private void ScrollList() {
		// obczaj wartosc hipos i daj Scroll()
		if (bCodgik)
			hipos = SwpNative.CodgikAdrStreetHiposition();
		else
			hipos = SwpNative.nativeFShiposition();
		// A negative position is clamped to 0, so the list goes to the top when the backend
		// reports no highlighted row.
		if (hipos < 0)
			hipos = 0;
		listaUlic.setSelection(hipos);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result = true;
		// Camera and call keys are consumed with no action, Back closes without setting a result,
		// and every other key returns false; super.onKeyDown is not called.
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_CALL:
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			result = false;
		}
		return result;
	}

	// -------------------InnerClasses-----------------------------------------

	private class ListItemsAdapter extends ArrayAdapter<Object> {
		public ListItemsAdapter(List<Object> listItems) {
			super(DlgFindStreet.this, android.R.layout.simple_list_item_1, listItems);
		}

		/**
		 * Reuses the recycled row's ViewHolder when v is given and inflates findareaitems
		 * otherwise; text and checked color come fresh from the backend for this position on every
		 * call, so notifyDataSetChanged alone redraws after a native change. Checked rows take the
		 * same color as the selected-street label.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			if (v == null) {
				itemView = LayoutInflater.from(SWP.context).inflate(R.layout.findareaitems, parent, false);
				v = itemView;
				holder = new ViewHolder();
				holder.text = (TextView) v.findViewById(R.id.text);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			String istring;
			if (bCodgik)
				istring = SwpNative.CodgikAdrStreetNeedText(position, 2);
			else
				istring = SwpNative.nativeFSneedText(position, 0); 
			holder.text.setText(istring);
			holder.text.setTextSize(16.0f);
			Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
			holder.text.setTypeface(typeface);

			if (bCodgik) {
				if (SwpNative.CodgikAdrStreetChecked(position))
					holder.text.setTextColor(0xFFFFD000);
				else
					holder.text.setTextColor(Color.WHITE);
			} else {
				if (SwpNative.nativeFSchecked(position))
					holder.text.setTextColor(0xFFFFD000);
				else
					holder.text.setTextColor(Color.WHITE);
			}

			return v;
		}

		private class ViewHolder {
			TextView text;
		} // Class ViewHolder

	} // Class ListItemsAdapter

}
