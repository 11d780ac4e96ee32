/*
 * Shows a scrolling list whose rows are placeholders: FillList adds one empty Object per item
 * counted by SwpNative.STANDpodajIlosc, and getView reads each row's color, icon, texts and times
 * from SwpNative when it draws the row. A Handler-driven refresh timer polls the native counts. It
 * refills the list when they change or mustFill is set, and otherwise redraws when
 * ListaLVdataChanged reports new data. A long press, or a tap in the left icon column, selects the
 * row and calls clickCenter, which moves APanelLV's knob to the native center position and redraws
 * the map and panel. The item list, selection, counts, context and handler are static, so every
 * instance shares them.
 */
package android.swp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AListaPostojow extends ListView {

	/**
	 * Static and set by each init call; the adapter inflates rows from it, so every instance uses
	 * the context of the last list constructed.
	 */
	private static Context ctx;

	/**
	 * Item count shown in the header; FillList sets it to zero when STANDkolorP(0) is negative and
	 * STANDtypPLOK is zero, and otherwise to the native count.
	 */
	static long cItems = 0;
	/**
	 * True from a touch ACTION_DOWN until its UP or CANCEL; while it is set, the refresh timer
	 * keeps rcnt at zero.
	 */
	private static boolean onScrollEvent = false;

	static int kcnt;
	static int scnt;
	static int colnameW = 0;

	/**
	 * Sets the poll interval (250 ms visible, 1000 ms hidden), decides whether FillList updates
	 * the header, and decides whether getView fills row contents at all.
	 */
	public static boolean bVisible = false;
	public static boolean bMustRefill = false;

	private ListItemsAdapterTN adapter = null;
	private static Handler mHandler = new Handler();

	public static Rect rtbl = new Rect();

	/**
	 * Selected row as a list position, before PrzetworzPosSTAND mapping; getView highlights the
	 * row equal to it, and the header shows it plus one.
	 */
	static long curSel = 0;
	static long totalItems = 0;
	/**
	 * Forces the next timer tick to call FillList even if the counts are unchanged; that tick
	 * clears it.
	 */
	static boolean mustFill = false;

	/**
	 * One placeholder per row; only the count matters, because getView reads all row data from
	 * SwpNative.
	 */
	private static List<Object> listItems = new ArrayList<Object>();

	/**
	 * X of the last touch event, read by the item click listener to tell a tap in the icon column
	 * from a tap elsewhere.
	 */
	private float touchPositionX;
	public int rcnt;
	/**
	 * Last session state the timer saw, as 1 or 0; the initial -5 matches neither, so the first
	 * comparison counts as a change.
	 */
	int prevStanSesja =-5;

	/**
	 * Polling loop; each run reposts itself, so it keeps running until removeCallbacks is called.
	 */
	private Runnable refreshTimer = new Runnable() {
		boolean ss;
		int cstan;
		// The native counts of the last fill. FillList may show them as zero, so the change test
		// compares with these and not with cItems and totalItems.
		long prevCi = -1, prevTot = -1;
		@Override
		public void run() {
			long ci;
			long tot;

			ci = SwpNative.STANDpodajIlosc();
			tot = SwpNative.LVpodajIlosc();

			if (ci != prevCi || tot != prevTot || mustFill) {
				mustFill = false;
				prevCi = cItems = ci;
				prevTot = totalItems = tot;
				Log.i("STAND", "FILL");
				FillList();
			} else {
				// The counts are unchanged, so the timer checks the session state and the native
				// data-changed flag instead of rebuilding the list.
				ss = SwpNative.PodajStanLVSesja(false,false);
				if(ss) cstan=1; else cstan=0;
				// A session state change sets rcnt to 9, and the increment below makes it 10; a
				// touch in progress or changed data resets it to zero.
				if(prevStanSesja!=cstan) rcnt=9;


				rcnt++;
				if(onScrollEvent) rcnt=0;

				prevStanSesja=cstan;
				// Only the rows are redrawn here; FillList is not called, so the selection is not
				// reset to the first row.
				if (SwpNative.ListaLVdataChanged()) {
					rcnt=0;
					adapter.notifyDataSetChanged();
					invalidate();
					Log.i("STAND", "INVALIDATE");
				}
			}

			// The interval is read on every tick, so a SetV change takes effect at the next run.
			if (bVisible) mHandler.postDelayed(this, 250);
			else mHandler.postDelayed(this, 1000);


		}
	};

	public AListaPostojow(Context context) {
		super(context);
		Log.i("AListaPostojow", "AListaPostojow(Context context)");

		init(context);
	}

	public AListaPostojow(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("AListaPostojow", "ListaOAListaPostojowbiektow(Context context, AttributeSet attrs)");
		init(context);
	}

	public AListaPostojow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.i("AListaPostojow", "AListaPostojow(Context context, AttributeSet attrs, int defStyle)");
		init(context);
	}

	/**
	 * All three constructors share this setup: it binds the adapter to the static listItems,
	 * styles the list, adds the listeners, fills the list once and then starts the refresh timer
	 * after 100 ms.
	 */
	public void init(Context context) {
		Log.i("AListaPostojow", "init");
		ctx = context;


		setFocusable(true);
		curSel = 0;

		adapter = new ListItemsAdapterTN(listItems);
		setAdapter(adapter);
		setClickable(true);
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		setLongClickable(true);


		setBackgroundColor(0xff333333);

		int[] colors = new int[] { Color.DKGRAY, 0xff777777, Color.DKGRAY };

		setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		setDividerHeight(1);
		FillList();

		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View v, int position, long id) {
				// A long press always selects the row, maps it to the native index and centers on
				// it, while a plain tap centers only inside the icon column.
				curSel = position;
				HeaderText(1);
				adapter.notifyDataSetChanged();
				invalidate();

				int posI = position;
				posI=SwpNative.PrzetworzPosSTAND(posI);
				clickCenter(posI);
				SwpProcs.InvalidateMainMap();
				SWP.imgPanelLV.invalidate();
				Log.i("ONTOUCH eve:","LONG CLICK ");
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Stored for every event before the action checks, so onItemClick sees the X of
				// the touch that produced the click.
				touchPositionX = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.i("ONTOUCH eve:","ACTION_DOWN");
					onScrollEvent = true;
				} else
					if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						Log.i("ONTOUCH eve:","ACTION_CANCEL");
						onScrollEvent = false;
						// CANCEL is consumed; every other action returns false, so ListView still
						// handles scrolling and item clicks.
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						Log.i("ONTOUCH eve:","ACTION_UP");
						onScrollEvent = false;
						v.performClick();

					} else {
						Log.i("ONTOUCH eve:","ACTION_? LA");
					}
				return false;
			}
		});
		
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				curSel = position;
				HeaderText(2);
				Log.i("ONTOUCH CLICK eve:","ITEM CLICK");
				int posI = position;
				adapter.notifyDataSetChanged();
				invalidate();
				// a tap near the left edge (icon column) centers the map on the item
				if (touchPositionX < 42 * SwpProcs.FactorFromDensity(SWP.screen_densitydpi)) {
					posI = SwpNative.PrzetworzPosSTAND(posI);
					clickCenter(posI);
					SwpProcs.InvalidateMainMap();
					SWP.imgPanelLV.invalidate();
					Log.i("ONTOUCH eve:","ITEM CLICK position:"+position+" posI:"+posI);
				}
			}
		});
		// mHandler and refreshTimer are posted from every init call, and mHandler is static.
		// Removing first keeps a second init call from running two polling loops.
		mHandler.removeCallbacks(refreshTimer);
		mHandler.postDelayed(refreshTimer, 100);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting stops an attach after init from starting a second loop, because
		// init has already posted the same Runnable.
		mHandler.removeCallbacks(refreshTimer);
		mHandler.postDelayed(refreshTimer, 100);
	}

	// A list that leaves its window (its screen is gone) stops its timer, which would otherwise
	// keep polling and keep the list and its context alive. Attaching starts it again.
	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(refreshTimer);
		super.onDetachedFromWindow();
	}

	/**
	 * Returns true whatever the superclass call does; onTouch calls this on each ACTION_UP.
	 */
	@Override
	public boolean performClick()
	{     
		super.performClick();
		return true;
	}

	/**
	 * Only a switch to visible refreshes the header; hiding just clears the flag, which slows the
	 * timer and makes getView skip filling rows.
	 */
	public void SetV(boolean v) {
		if (v) HeaderText(3);
		bVisible = v;
	}
	public boolean GetV() {
		return bVisible;
	}


	/**
	 * Refreshes the footer and both header lines from native data; nr only tags the log with the
	 * caller (1 long click, 2 click, 3 SetV, 4 FillList).
	 */
	public void HeaderText(int nr) {
		Log.e("STAND", "HeaderText call: "+nr);
		FooterDraw();
		String stot;
		long tot = SwpNative.LVpodajIlosc();

		// Counts above 999 get a dot as thousands separator, e.g. 1234567 gives "1.234.567".
		// Locale.US keeps the digits ASCII.
		if (tot > 999) {
			stot = String.format(Locale.US,"%,d", tot).replace(',', '.');
		} else stot = String.format(Locale.US,"%d", tot);

		byte[] bb;
		bb = SwpNative.LGXHDRgetName();
		String sname = SwpProcs.ByteArrayToString(bb);
		bb = SwpNative.LGXHDRgetChid();
		String schid = SwpProcs.ByteArrayToString(bb);
		// The header views may not exist yet, so each one is checked before the text is written.
		if (SwpView.headerLA_1!= null) SwpView.headerLA_1.setText("  " + schid + " - " + sname);
		// curSel is zero based, so the first row reads 1 / cItems; the value in parentheses is the
		// LVpodajIlosc count, which is separate from cItems.
		if (SwpView.headerLA_2!= null)	SwpView.headerLA_2.setText("  Zdarzenie: " + (curSel + 1)+" / "+cItems + "  ("+stot+")");
		Log.e("LOGVIEW 1 list tot items", stot);

	}
	
	/**
	 * Rebuilds the placeholder list from STANDpodajIlosc, resets the selection to the first row
	 * and scrolls there.
	 */
	public void FillList() {
		long cm = SwpNative.STANDpodajIlosc();
		long tot = SwpNative.LVpodajIlosc();

		FooterDraw();
		listItems.clear();

		Log.i("STAND", "cm: "+cm);

		long test = SwpNative.STANDkolorP(0);
		long s_plok = SwpNative.STANDtypPLOK();

		if (test < 0 && s_plok == 0) {
			cItems = 0;
			totalItems = 0;
		} else {
			cItems = cm;
			totalItems = tot;
		}
		curSel = 0;
		// Adds one Object per native item; the int counter is compared with the long cm.
		for (int i = 0; i < cm; i++) {
			listItems.add(new Object());
		}
		if (bVisible) {
			HeaderText(4);
		}

		adapter.notifyDataSetChanged();

		invalidate();

		// setSelection puts row 0 first; scrollToPosition(0) then posts another setSelection only
		// if row 0 lies outside the first to last visible positions.
		setSelection((int) curSel);
		scrollToPosition(0);
	}



	/**
	 * Does nothing for INVALID_POSITION, or for a row already between the first and last visible
	 * positions.
	 */
	public void scrollToPosition(int anItemPos) {
		// Check the ListView parameter
		if (anItemPos == ListView.INVALID_POSITION) {
			return;
		}

		// Get the position of the first & last visible item
		// in the ListView
		int theFirstItemPos = getFirstVisiblePosition();
		int theLastItemPos = getLastVisiblePosition();

		// Check if we have to scroll
		if((anItemPos < theFirstItemPos) || (theLastItemPos < anItemPos)) {
			// the selection is applied from a posted runnable
			post(new Runnable() {
				@Override
				public void run() {
					setSelection(anItemPos);
					clearFocus();
				}
			});
		}
	}
	


	/**
	 * Writes native texts 1, 3 and 2 into the footer as start, current and end; it returns early
	 * only when footerLS_1 is null and then uses footerLS and the other footer views directly.
	 */
	public void FooterDraw() 
	{
		if(SWP.footerLS_1 == null) return;
		SWP.footerLS.setBackgroundColor(0xff113256);

		byte[] ba;
		ba = SwpNative.LOGenumGetText(1);
		String dateL = SwpProcs.ByteArrayToString(ba);
		ba = SwpNative.LOGenumGetText(2);
		String dateR = SwpProcs.ByteArrayToString(ba);
		ba = SwpNative.LOGenumGetText(3);
		String dateM = SwpProcs.ByteArrayToString(ba);

		SWP.footerLS_1.setTextSize(13);
		SWP.footerLS_2.setTextSize(12);
		SWP.footerLS_3.setTextSize(12);
		SWP.footerLS_4.setTextSize(12);

		SWP.footerLS_1.setText("zakres danych archiwum");
		SWP.footerLS_2.setText(dateL + " - start");
		SWP.footerLS_3.setText(dateM+" - aktualny");
		SWP.footerLS_4.setText(dateR + " - koniec");

	}


	/**
	 * Centers on native index pos: STANDcenter gives the panel position p, and the knob is
	 * pressed, moved to p and released as in a drag. When STANDtypPLOK is zero, types 1 and 2 call
	 * PodajStanLVSesja and other types call PodajStanLVPostoje. PREF_LogOnMap is saved first and
	 * restored afterwards, so the knob calls cannot leave it changed.
	 */
	private void clickCenter(int pos){

		int p=SwpNative.STANDcenter(pos);
		Log.i("ONTOUCH eve:","log pos:"+p);
		long s_typ,s_plok ;
		boolean bl= SWP.PREF_LogOnMap;
		s_typ = SwpNative.STANDtypP(pos);

		s_plok = SwpNative.STANDtypPLOK();
		if(s_plok==0){

			if(s_typ==1 || s_typ==2){
				SwpNative.PodajStanLVSesja(true, true);

			}else{
				SwpNative.PodajStanLVPostoje(true,true);
			}
			Log.i("ONTOUCH eve:","s_typ:"+s_typ);

		}
		APanelLV.ProcKnobDown();
		APanelLV.ProcKnobMove(-1, p);
		APanelLV.ProcKnobUp(-1, p);

		SWP.PREF_LogOnMap=bl;

	}
	


	/**
	 * Builds row views; getView maps each position through PrzetworzPosSTAND, points the native
	 * side at it with STANDassign and then reads that row's fields.
	 */
	private class ListItemsAdapterTN extends ArrayAdapter<Object> {

		public ListItemsAdapterTN(List<Object> items) {
			super(ctx, android.R.layout.simple_list_item_1, items);
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			ViewHolder h_name = null;
			int posI=pos;
			boolean checked;
			long kolor;
			String s_nearc;
			String s_data;
			String s_czas;
			long s_typ;
			byte[] bb;
			long s_plok;
			String s_alarm;
			
			
			if (curSel == pos) {
				checked = true;				
			} else
				checked = false;

			// STANDassign runs before the reads below, and every following STAND call gets the
			// same mapped index.
			posI=SwpNative.PrzetworzPosSTAND(posI);
			SwpNative.STANDassign(posI);


			kolor = SwpNative.STANDkolorP(posI);

			s_alarm = SwpNative.STANDalarm(posI);

			s_data = SwpNative.STANDdata(posI, false);

			s_typ = SwpNative.STANDtypP(posI);

			s_plok = SwpNative.STANDitemPLOK(posI);
			// For the text line, the selected row of type 2 shows STANDalarmTxt unless its PLOK
			// flag is 1; all other rows show STANDnearc.
			if (s_plok==1) bb = SwpNative.STANDnearc(posI);
			else if (checked && s_typ == 2){
				bb = SwpNative.STANDalarmTxt(posI);

			}else
				bb = SwpNative.STANDnearc(posI);

			s_czas=SwpNative.STANDuplyw(posI, false);
			s_nearc=SwpProcs.ByteArrayToString(bb);
			
			// Native data is read before the view is inflated or reused, so it is fetched even
			// when bVisible is false and the row is not filled.
			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(ctx);
				v = inflater.inflate(R.layout.item_listastand,
						parent, false);

				h_name = new ViewHolder();

				h_name.text = (TextView) v.findViewById(R.id.text_data);
				
				v.setTag(h_name);
			} else {
				h_name = (ViewHolder) v.getTag();
			}

				// When the list is hidden, a recycled row keeps the contents it last showed.
				if (bVisible) {

					if (checked) {
						v.setBackgroundColor(0xff406186);
					} else {
						v.setBackgroundColor(0xff222222);
					}
					
					TextView t_nearc = (TextView) v.findViewById(R.id.text_pnearc);
					t_nearc.setText(s_nearc);
					
				ImageView i_park = (ImageView) v.findViewById(R.id.icon_parking);

					// PLOK rows choose SMS/MMS, internet or call icons by s_typ 1 or 2, and sim_zi
					// for any other type. Other rows use sesja for type 1 and alarm_red for type
					// 2, then the parking icon colored by kolor 1, 2 or 0, with gray for any other
					// value.
					if (s_plok == 1) {
						if (s_typ == 1) {
							// Example: a PLOK row of type 1 whose time text is "sms" in any letter
							// case gets obp_sms_in; if instead its text contains both "<---" and
							// "internet", it gets obp_internet_in.
							if(s_czas.equalsIgnoreCase("SMS")||s_czas.equalsIgnoreCase("MMS")) {
								i_park.setImageResource(R.drawable.obp_sms_in);
							}else if(s_nearc.contains("<---") && s_nearc.contains("internet")) {
								i_park.setImageResource(R.drawable.obp_internet_in);	
							}else {
								i_park.setImageResource(R.drawable.call_in);
							}
							
						} else if (s_typ == 2) {
							if(s_czas.equalsIgnoreCase("SMS")||s_czas.equalsIgnoreCase("MMS")) {
								i_park.setImageResource(R.drawable.obp_sms_out);
							}else if(s_nearc.contains("--->") && s_nearc.contains("internet")) {
								i_park.setImageResource(R.drawable.obp_internet_out);
							}else {
								i_park.setImageResource(R.drawable.call_out);
							}							
						}else {
							i_park.setImageResource(R.drawable.sim_zi);
						}
					} else if (s_typ == 1) {
						i_park.setImageResource(R.drawable.sesja);
					} else if (s_typ == 2) {
						i_park.setImageResource(R.drawable.alarm_red);
					} else if (kolor == 1) {
						i_park.setImageResource(R.drawable.parkinggreen);
					} else if (kolor == 2) {
						i_park.setImageResource(R.drawable.parkingblue);
					} else if (kolor == 0) {
						i_park.setImageResource(R.drawable.parkingred);
					} else {
						i_park.setImageResource(R.drawable.parkinggray);
					}
					TextView t_czas = (TextView) v.findViewById(R.id.text_czas);
					// The time column follows the icon rules: PLOK rows and plain rows show
					// STANDuplyw, type 1 shows a fixed label and type 2 shows the STANDalarm text.
					if (s_plok == 1) {
						t_czas.setText(s_czas);
					} else if (s_typ == 1) {
						t_czas.setText("sesja");
					} else if (s_typ == 2) {
						t_czas.setText(s_alarm);
					} else {
						t_czas.setText(s_czas);
					}

					h_name.text.setText(s_data);
				
			}

			return v;
		}
	

		/**
		 * Caches only the date TextView; the other row views are looked up with findViewById on
		 * every call.
		 */
		private class ViewHolder {
			TextView text;
		}

	}

}
