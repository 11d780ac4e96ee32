/*
 * Shows the object list as a ListView whose rows hold no data of their own: the static listItems
 * list holds only one placeholder Object per entry, and the adapter asks SwpNative for every value
 * of a row by its position each time the row is bound. A Handler-driven refreshTimer polls the
 * native side every 100 ms while the list is visible and every 500 ms otherwise, and calls
 * FillList to rebuild the placeholders, re-sort, or rebind rows. Taps and long presses store a row
 * in curSel and report it to the native side. HeaderText, FooterDraw and DrawGpsBars then redraw
 * the header and footer views held by SWP for curSel. Most state is static, so every instance
 * shares the selection, counts, visibility flag and row list.
 */
package android.swp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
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
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//===============================================================
public class AListaObiektow extends ListView {

	/**
	 * Created in init over the shared listItems; calling notifyDataSetChanged on it makes the
	 * ListView rebind rows, which re-reads native data for each visible position.
	 */
	private ListItemsAdapterTN adapter = null;
	/**
	 * Set through SetV. While false, getView binds nothing beyond the name holder, and the timer
	 * ticks every 500 ms and skips periodic rebinds.
	 */
	public static boolean bVisible = false;
	/**
	 * Set true on each ACTION_UP in the touch listener; nothing in this class clears it.
	 */
	public static boolean bTOUCH = false;    
	private static Context ctx;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while true the timer keeps rcnt at
	 * 0, so periodic rebinds wait until the finger lifts.
	 */
	private static boolean onScrollEvent = false;
    public static boolean bMustRefill = false;    
	
	private static View itemView = null;
	static int  colnameW = 0;
	static Canvas cv = null;
	static InputStream is = null;
	static float  sts;
	static float  its;
	static float  llh;
	
	private static Handler mHandler = new Handler();   
	/**
	 * Last sort flag read from SwpNative; the timer compares it with a fresh read to detect a
	 * change, then re-sorts and refills.
	 */
	private static boolean bSortByID = false;
	/**
	 * Countdown in timer ticks. It is set to 1 when the native side asks for a reload, so FillList
	 * runs on the next tick, when the count reaches 0.
	 */
	private static int refreshLocker = 0;
	public static Rect        rtbl = new Rect();

    /**
     * Index of the selected row, read by HeaderText, FooterDraw and DrawGpsBars; FillList and
     * ScrollList take it from nativeLFhiposition and reset it to 0 when it falls out of range.
     */
    static long curSel = 0;
    /**
     * Row count from the last FillList; HeaderText shows it, and FooterDraw leaves the first
     * footer line blank when it is 0.
     */
    static long totItems = 0;    
    static long prevItems = 0;
    
	static Rect rDate = new Rect();              
    static Bitmap        tmpBmp = null;
    static Rect        rc = new Rect();
    static Rect        rBmp = new Rect();
    public static Bitmap img_gsm = null;

    /**
     * Stored by the touch listener on every event, so by the time onItemClick runs it holds the x
     * of the tap, which decides the action zone.
     */
    private float touchPositionX;
	
    public boolean bSatsOnCurPos = false;
    
	/**
	 * Static, so all instances and their adapters share one list; the entries are bare Objects and
	 * only their count matters.
	 */
	private static List<Object> listItems = new ArrayList<Object>();

	/**
	 * Each constructor runs the matching ListView constructor and then init, so a list inflated
	 * from XML and one built in code are set up the same way.
	 */
	public AListaObiektow(Context context) {
		super(context);
		Log.i("ListaObiektow","ListaObiektow(Context context)");
		init(context);
	}

	public AListaObiektow(Context context, AttributeSet attrs) {
		super(context, attrs);        
		Log.i("ListaObiektow","ListaObiektow(Context context, AttributeSet attrs)");
		init(context);
	}

	public AListaObiektow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.i("ListaObiektow","ListaObiektow(Context context, AttributeSet attrs, int defStyle)");
		init(context);
	}
	//-----------------------------------------------------------------------------------
	public void init(Context context) {   
		Log.i("ListaObiektow","init");
		// Kept statically because the adapter constructor and the inflater in getView read it;
		// each new instance replaces it.
		ctx = context;           
		setFocusable(true);

		// The footer container may not exist yet when the list is built, so its color is set only
		// when it is present.
		if(SWP.footerLA != null) {
			SWP.footerLA.setBackgroundColor(0xFF17436D);
		}

    	// Provisional value only; FillList at the end of init sets it again from the native side.
    	curSel = 0;

		adapter = new ListItemsAdapterTN(listItems);
		setAdapter(adapter);

		setClickable(true);
		setChoiceMode(ListView.CHOICE_MODE_SINGLE); //single

		setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

		setLongClickable(true);
		setBackgroundColor(0xFF222222);
		
		// Dark, lighter, dark stops across the width give a one-pixel divider that is brightest in
		// the middle.
		int[] cList = new int[3];
		cList[0] = Color.DKGRAY;
		cList[1] = 0xFF777777;
		cList[2] = Color.DKGRAY;

		GradientDrawable dividerH = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, cList);
        this.setDivider(dividerH);
        this.setDividerHeight(1);
		
        // Read once here so the timer re-sorts only when the flag changes later.
        bSortByID = SwpNative.SortujListePoID(false,false);
		
        is = ctx.getResources().openRawResource(R.drawable.igsm);
        // Decoded once into the static img_gsm; the stream is closed right away, and a failing
        // close is ignored.
        img_gsm = BitmapFactory.decodeStream(is);        
        try { is.close(); } catch (IOException e) { }
        
        // Must come after setAdapter, because FillList calls notifyDataSetChanged on the adapter.
        FillList();

/////////////////////////////////////////////////////////////////////////////////////////////////
// PROCEDURA OBSLUGI WSZYSTKICH ZDARZEN ZWIAZANYCH Z KLIKANIEM ETC W ELEMENTY LISTY OBIEKTOW
/////////////////////////////////////////////////////////////////////////////////////////////////
		setOnTouchListener(new OnTouchListener() {            
            // Runs before the ListView's own touch handling. Returning false (all cases except
            // CANCEL) lets the ListView still scroll and fire item clicks.
            public boolean onTouch(View view, MotionEvent event) {
                int y = (int)event.getY();
                touchPositionX = (int)event.getX();
                
                Log.i("ONTOUCH LA:", touchPositionX+", "+y);
                
                // On DOWN the rows are rebound at once, because timer rebinds are held off while
                // onScrollEvent is true.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("ONTOUCH eve:", "ACTION_DOWN LA");                    
                    onScrollEvent = true;                    
                    adapter.notifyDataSetChanged();
                    invalidateViews();
                    
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL clears the touch flag and returns true, reporting the event as
                    // consumed.
                    Log.i("ONTOUCH eve:", "ACTION_CANCEL LA");                    
                    onScrollEvent = false;
                    return true;
                    
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // UP clears the flag, sets bTOUCH and calls performClick, which the override
                    // below always reports as handled.
                    Log.i("ONTOUCH eve:", "ACTION_UP LA");                    
                    onScrollEvent = false;
                    bTOUCH = true;
                    view.performClick();

                } else {
                    Log.i("ONTOUCH eve:", "ACTION_? LA");                    
                }
				return false;
            }
        });

		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {				                
                // Order of steps: store curSel, report it with nativeLFchoice, refresh the counter
                // (-1 leaves the first header line alone), redraw the footer for the new curSel,
                // then rebind the rows so the checked highlight moves.
                curSel = pos;
                
                Log.i("ONTOUCH CLICK", "item: "+pos);
                
                SwpNative.nativeLFchoice(pos);
                HeaderText(-1,"");                
                FooterDraw();
                adapter.notifyDataSetChanged();                
                invalidate();     

                // The x of the tap picks one of three zones, each 42 units scaled by density. For
                // example, with a factor of 2 and cxTabela 600, x below 84 is the left zone, x
                // above 516 is the right zone, and anything between only requests a redraw.
                if(touchPositionX < SwpProcs.FactorFromDensity(SWP.screen_densitydpi)*42) {	// komorka
                	
                	// If LAFindLaut returns false, a short toast appears and the windows stay put;
                	// otherwise PozycjonujOkna(true) repositions them.
                	if(SwpNative.LAFindLaut() == false) {
                		Toast.makeText(SWP.context, "Nieustalona pozycja", Toast.LENGTH_SHORT).show();
					} else { 
                		SWP.swpview.PozycjonujOkna(true);
					}
                } else if(touchPositionX > SwpView.cxTabela - SwpProcs.FactorFromDensity(SWP.screen_densitydpi)*42) {     //burgerek                	
                	SwpNative.LArunLautMenu(pos);
                } else {
                	SwpView.bMustDraw = true;
                }
			}
		});

		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
            	
				// A long press runs the same selection steps as a tap but skips the zone actions.
				// It returns false, so the event is reported as not consumed.
				curSel = pos; 
				SwpNative.nativeLFchoice(pos);
                FooterDraw();                
				HeaderText(-1,"");                        
                invalidate();                        
                return false;
			}
		});
		
		// Removing before posting keeps at most one pending run. mHandler is static and shared, so
		// only this instance's refreshTimer is removed.
		mHandler.removeCallbacks(refreshTimer);
		mHandler.postDelayed(refreshTimer, 100);             
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts polling after attach; the removal first prevents a second chain when init has
		// already posted one.
		mHandler.removeCallbacks(refreshTimer);
		mHandler.postDelayed(refreshTimer, 100);
	}

	// mHandler is static: a list that leaves its window (its screen is gone) stops its timer, which
	// would otherwise keep polling and keep the list and its context alive. Attaching starts it again.
	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(refreshTimer);
		super.onDetachedFromWindow();
	}

    public boolean performClick()
    {
        // Returns true whatever super.performClick reports.
        super.performClick();
        return true;
    }
	//-----------------------------------------------------------------------------------
	public void SetV(boolean v) {
		bVisible = v;
	}
	//-----------------------------------------------------------------------------------
	public boolean GetV() {
		return bVisible;
	}
	//-----------------------------------------------------------------------------------
	public void FillList(){
		// nativeLFlisting gives the entry count, and the list is rebuilt with that many
		// placeholders. Clamp example: hiposition 12 with a count of 10 gives curSel 0, and any
		// hiposition gives 0 when the count is 0.
		long cm = SwpNative.nativeLFlisting();
        listItems.clear();
        curSel = SwpNative.nativeLFhiposition();
        totItems = cm;
        
        if(curSel >= cm) curSel = 0;
        if(cm == 0) curSel = 0;
        
		for (int i = 0; i < cm; i++) { 
			listItems.add(new Object()); 
		}			
		// ScrollList reads hiposition again, applies its own clamps and moves the list; FooterDraw
		// then matches the footer to the final curSel.
		ScrollList(cm);          
        FooterDraw();
        adapter.notifyDataSetChanged();
        invalidate();
	}
	//-----------------------------------------------------------------------------------
	private void ScrollList(long ctotal) {
        // Clamps hipos into [0, ctotal), falling back to 0. For example, -1 becomes 0, and 10 with
        // ctotal 10 becomes 0.
        int hipos = 0;
        hipos = SwpNative.nativeLFhiposition();
        if(hipos < 0) hipos = 0;
        if(hipos >= ctotal) hipos = 0;
        curSel = hipos;
        if(bVisible) HeaderText(-1,"");
        // setSelection moves to the row, then scrollToPosition aims two rows above it so the row
        // is not at the top edge. When hipos is 1 the target is -1, which scrollToPosition
        // ignores.
        setSelection(hipos);
        scrollToPosition(hipos-2);
	}

    /**
     * Acts only when the target lies outside the first-to-last visible range. It posts the work so
     * setSelection runs later on the UI thread, and clears focus after selecting.
     */
    public void scrollToPosition(final int anItemPos) {
        if (anItemPos != -1) {
            final int theFirstItemPos = getFirstVisiblePosition();
            final int theLastItemPos = getLastVisiblePosition();
            if ((anItemPos < theFirstItemPos) || (theLastItemPos < anItemPos)) {
                post(new Runnable() {
                    public void run() {
                        setSelection(anItemPos);
                        clearFocus();
                    }
                });
            }
        }
    }
    
	/**
	 * A type of 1, 2 or 3 picks the label before the name, and any other positive type blanks the
	 * first line; zero or negative leaves it untouched. The counter shows curSel+1, e.g. curSel 4
	 * and totItems 12 give " Obiekt: 5 / 12", and a fixed text replaces it when totItems is 0.
	 */
	public void HeaderText(long typObiektu, String s_name) {
		if(typObiektu > 0) {
			if(SWP.headerLA_1 != null) {
				if(typObiektu == 1) SWP.headerLA_1.setText(" TMX: "+s_name);
				else if(typObiektu == 2) SWP.headerLA_1.setText(" iPLOK: "+s_name);
				else if(typObiektu == 3) SWP.headerLA_1.setText(" PLOK: "+s_name);
				else SWP.headerLA_1.setText("  ");
            }
        }
		if(SWP.headerLA_2 != null) {
			if(totItems > 0) {
				SWP.headerLA_2.setText(" Obiekt: "+(curSel+1)+" / "+totItems);
			} else SWP.headerLA_2.setText(" Brak obiekt\u00f3w na li\u015bcie");
        }
	}

	public void FooterDraw() {
    	// Reset on every call and set true only for type 1 rows that have GPS info.
    	bSatsOnCurPos = false; 
    	
    	// The whole footer is redrawn only when footerLA_1 exists; the other footer views are then
    	// used without checks of their own.
    	if(SWP.footerLA_1 != null) {
			SWP.footerLA.setBackgroundColor(0xFF113256);
			SWP.footerLA_1.setTextSize(13);
			SWP.footerLA_2.setTextSize(12);
			SWP.footerLA_3.setTextSize(12);
			SWP.footerLA_4.setTextSize(12);
			SWP.footerLA_7.setTextSize(13);
			SWP.footerLA_8.setTextSize(13);
        	
    		long typObiektu = 0;
    		long f24 = 0;
    		long f25 = 0;    		

    		// All footer values are read for curSel, passing 0 for the remaining arguments.
    		typObiektu 				= SwpNative.nativeLFneedData(curSel, 0, SwpConst.FIG_DATA_TYP, 0);    		
    		f24    	 				= SwpNative.nativeLFneedData(curSel, 0, SwpConst.FIG_DATA_FRAME24, 0);
    		f25    	 				= SwpNative.nativeLFneedData(curSel, 0, SwpConst.FIG_DATA_FRAME25, 0);
    		
    		String s_id 	   		= SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_CHID);
    		String s_info	  		= SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_OINFO);
    		SWP.footerLA_2.setText(s_info+" - ost. info");
    		  
    		s_info	  		= SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_OPOZYCJA);
    		SWP.footerLA_3.setText(s_info+" - ost. poz.");
    		  
    		s_info	  		= SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_ONIEZM);
    		SWP.footerLA_4.setText(s_info+" - niezm.");
    		  
    		if(typObiektu == 3) {
        	   	String s_gpss = SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_CHSUBTYP);
           		SWP.footerLA_1.setText("PLOK "+s_gpss);
           		SWP.footerLA_7.setText("");
           		SWP.footerLA_8.setText("");
        	} else if(typObiektu == 2) {
        		String    s_tel  = SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_TELEFON);
        		String    s_obp  = SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_OBPSMS);
            	// Pads each frame value to three digits: f24 7 and f25 42 give "  (007, 042)".
            	// Locale.US keeps the digits ASCII.
            	String	s_frm  = String.format(Locale.US, "  (%03d, %03d)", f24, f25);
            	String	s_gpss = SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_CHSUBTYP);
            	SWP.footerLA_1.setText(s_id + " iPLOK " + s_gpss);            
            	SWP.footerLA_7.setText("Tel: "+s_tel+s_frm); 
            	SWP.footerLA_8.setText("Obp: "+s_obp);
        	} else if(typObiektu == 1) {
        	   	String s_gpss = SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_GPS_STATUS);
           		SWP.footerLA_1.setText(s_id + " TMX " + s_gpss);
           		// Both branches call DrawGpsBars, so the bar image is redrawn whether or not GPS
           		// info exists.
           		if(SwpNative.nativeLFneedData(curSel, 0, SwpConst.FIG_DATA_JESTINFOGPS, 0) == 0) {
       	  			SWP.footerLA_7.setText("SAT: brak danych");
       	  			SWP.footerLA_8.setText("");
       	  			DrawGpsBars();
       	  		} else {
       	  			bSatsOnCurPos = true;
       	  			s_info	  		= SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_DATATMXINFO);
       	  			SWP.footerLA_7.setText("SAT: "+s_info); 
       	  			s_info	  		= SwpNative.nativeLFneedText(curSel, 0, SwpConst.FIG_TEXT_TEXTTMXINFO);
       	  			SWP.footerLA_8.setText(s_info);
       	  			DrawGpsBars();
        	   	}
           	} else {
        		// Unknown types clear every line. The first line stays blank for an empty list and
        		// otherwise shows the number, e.g. 5 gives "Nierozpoznany typ (5)".
        		if(totItems == 0) SWP.footerLA_1.setText("");
        		else SWP.footerLA_1.setText("Nierozpoznany typ ("+typObiektu+")");
        		SWP.footerLA_2.setText("");
        		SWP.footerLA_3.setText("");
        		SWP.footerLA_4.setText("");
        		SWP.footerLA_7.setText("");
        		SWP.footerLA_8.setText(""); 
        	}
    		
        	// Lays the panes out again after the footer texts change.
        	SwpView.PozycjonujListeObiektow();
        }
	}

//=======================================================================================
private class ListItemsAdapterTN extends ArrayAdapter<Object> {

	/**
	 * Backed by the shared listItems, so the adapter's count is the placeholder count set by
	 * FillList.
	 */
	public ListItemsAdapterTN(List<Object> items) {
		super(ctx, android.R.layout.simple_list_item_1, items);
	}
	//-----------------------------------------------------------------------------------
	public View getView(int position, View v, ViewGroup parent) {
			ImageView i_gsm;
			ImageView i_gps;
			ImageView i_key;
			ImageView i_sat; 
			TextView  t_speed;
			ImageView i_check;
			TextView  t_vback;

			TextView  t_nearc;
			TextView  t_time;
			TextView  t_chid;
			
			// These reads happen on every bind, even when bVisible is false and nothing is shown.
			boolean checked = SwpNative.nativeLFchecked(position);
			long odpytany	= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_ODPYTANY, 0);
			long igsm		= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_INAMIARGSM, 0);
			long igps		= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_INAMIARGPS, 0);
			long typObiektu = SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_TYP, 0);
			long podtypObiektu 	= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_SUBTYP, 0);
			long bkey  		= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_KEY, 0);
			long qon        = SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_RQ_ON, 0);	
			long speed  	= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_SPEED, 0);
			long immo  		= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_IMMO, 0);
			long ser    	= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_SERWIS, 0);
			long err		= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_ERROR, 0);

			String s_nearc 	= SwpNative.nativeLFneedText(position, 0, SwpConst.FIG_TEXT_NEARC);
			String s_name   = SwpNative.nativeLFneedText(position, 0, SwpConst.FIG_TEXT_CHNAME);
			String s_chid   = SwpNative.nativeLFneedText(position, 0, SwpConst.FIG_TEXT_CHID);

			long vmain    	= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_VMAIN, 0);
			String s_vmain 	= SwpNative.nativeLFneedText(position, 0, SwpConst.FIG_TEXT_VMAINN);
			String s_vback 	= SwpNative.nativeLFneedText(position, 0, SwpConst.FIG_TEXT_VBACKN);
			// When vmain is 0, the voltage text is built from s_vback with an "a" prefix; only
			// type 1 rows show it below.
			if(vmain == 0) s_vmain = "a" + s_vback;

			ViewHolder h_name;
			// A new row is inflated with a holder for its name text, and that text size is stored
			// in sts; a recycled row gets its holder back from the tag.
			if (v == null) {           
				LayoutInflater li = LayoutInflater.from(ctx);
				itemView = li.inflate(R.layout.item_listaaut, parent, false);
				v = itemView;
				h_name = new ViewHolder();
				h_name.text = (TextView) v.findViewById(R.id.text_chname);
				v.setTag(h_name);
				sts = h_name.text.getTextSize();
			
				i_gsm = (ImageView) v.findViewById(R.id.icon_igsm);            
				t_speed = (TextView) v.findViewById(R.id.text_frametime);
			} else {
				h_name = (ViewHolder) v.getTag();
			}

			// When not visible, the view is returned unbound, so a recycled row keeps its earlier
			// content.
			if(bVisible == false) { 
			} else {
				i_gsm  =   (ImageView) v.findViewById(R.id.icon_igsm);
				t_speed = (TextView) v.findViewById(R.id.text_sped);
				t_nearc = (TextView) v.findViewById(R.id.text_nearc);
				t_time  = (TextView) v.findViewById(R.id.text_frametime);
				t_chid =  (TextView) v.findViewById(R.id.text_chid);
				t_vback =  (TextView) v.findViewById(R.id.text_v_back);
				i_gps  =  (ImageView) v.findViewById(R.id.icon_igps);
				i_sat  =  (ImageView) v.findViewById(R.id.icon_sat);
				i_key  =  (ImageView) v.findViewById(R.id.icon_key);
				i_check=  (ImageView) v.findViewById(R.id.icon_check);			 
			
				// A name equal to "<empty>", in any case, leaves the row unbound.
				if (s_name.equalsIgnoreCase("<empty>") == false) {   
					String s_speed = "";
					Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
					h_name.text.setTypeface(typeface);
					h_name.text.setTextColor(Color.WHITE);
					h_name.text.setText(s_name);

					// A checked row is highlighted and also redraws the header and footer, so
					// binding this row changes the header text.
					if(checked) {
						v.setBackgroundColor(0xFF304062);
						HeaderText(typObiektu, s_name);
						FooterDraw();
					} else {
						v.setBackgroundColor(0xFF222222);
					}

					// Tracks whether the speed cell got text; if not, the cell is cleared below so
					// a recycled row shows no stale value.
					boolean bspeed = false;   // true gdy była liczba w bSpeed

					// For types other than 1 with quick-on set, the period shows in red after a
					// "?", e.g. 30 gives "?30". The type 3 block below can replace it.
					if(typObiektu != 1 && qon != 0) {       // quickon
						long freq = SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_RQ_PERIOD, 0);
						s_speed = "?"+String.valueOf(freq);
						t_speed.setText(s_speed);
						t_speed.setTextColor(Color.RED);
						bspeed = true;
					}

					// Type 3 rows with subtype 13 and igsm below 16 turn the text white and show
					// the speed when it is positive; a zero speed keeps any quick-on text.
					if((igsm < 16)&&(typObiektu == 3)&&(podtypObiektu == 13)) {
						t_speed.setTextColor(Color.WHITE);
						if(speed>0) {
							s_speed = String.valueOf(speed);
							t_speed.setText(s_speed);                 
							bspeed = true;
						}
					}

					// Type 1 rows with igsm below 16 show the speed in red when bkey is nonzero
					// and in white otherwise, and only when it is positive.
					if((igsm < 16)&&(typObiektu == 1)) {
						if(bkey != 0) t_speed.setTextColor(0xFFDD0000); else t_speed.setTextColor(Color.WHITE);              
						if(speed>0) {
							s_speed = String.valueOf(speed);
							t_speed.setText(s_speed);                 
							bspeed = true;
						}
					}

					if(bspeed==false) t_speed.setText("");

					if(SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_CHECK, 0) != 0) {
						i_check.setImageResource(R.drawable.laut_checked);
					} else { 
						i_check.setImageResource(R.drawable.laut_unchecked);
					}

					// Types 2 and 3 use the red icon set when any of the low four bits of err is
					// set: err 0x12 has 2 there and goes red, while 0x10 does not. In both sets
					// igsm 0 to 14 picks the matching image, and any other value picks the last
					// case.
					if((typObiektu == 2)||(typObiektu == 3)) {
						if((err&0xF) != 0) {
							switch ((int)igsm) {
							case 1:  i_gsm.setImageResource(R.drawable.ired_01);
							break;
							case 2:  i_gsm.setImageResource(R.drawable.ired_02);
							break;
							case 3:  i_gsm.setImageResource(R.drawable.ired_03);
							break;
							case 4:  i_gsm.setImageResource(R.drawable.ired_04);
							break;
							case 5:  i_gsm.setImageResource(R.drawable.ired_05);
							break;
							case 6:  i_gsm.setImageResource(R.drawable.ired_06);
							break;
							case 7:  i_gsm.setImageResource(R.drawable.ired_07);
							break;
							case 8:  i_gsm.setImageResource(R.drawable.ired_08);
							break;
							case 9:  i_gsm.setImageResource(R.drawable.ired_09);
							break;
							case 10: i_gsm.setImageResource(R.drawable.ired_10);
							break;
							case 11: i_gsm.setImageResource(R.drawable.ired_11);
							break;
							case 12: i_gsm.setImageResource(R.drawable.ired_12);
							break;
							case 13: i_gsm.setImageResource(R.drawable.ired_13);
							break;
							case 14: i_gsm.setImageResource(R.drawable.ired_14);
							break;        
							case 0:  i_gsm.setImageResource(R.drawable.ired_00);
							break;
							default: i_gsm.setImageResource(R.drawable.ired_16);
							break;        
							}
						} else {      
							switch ((int)igsm) {
							case 1:  i_gsm.setImageResource(R.drawable.igsm_01);
							break;
							case 2:  i_gsm.setImageResource(R.drawable.igsm_02);
							break;
							case 3:  i_gsm.setImageResource(R.drawable.igsm_03);
							break;
							case 4:  i_gsm.setImageResource(R.drawable.igsm_04);
							break;
							case 5:  i_gsm.setImageResource(R.drawable.igsm_05);
							break;
							case 6:  i_gsm.setImageResource(R.drawable.igsm_06);
							break;
							case 7:  i_gsm.setImageResource(R.drawable.igsm_07);
							break;
							case 8:  i_gsm.setImageResource(R.drawable.igsm_08);
							break;
							case 9:  i_gsm.setImageResource(R.drawable.igsm_09);
							break;
							case 10: i_gsm.setImageResource(R.drawable.igsm_10);
							break;
							case 11: i_gsm.setImageResource(R.drawable.igsm_11);
							break;
							case 12: i_gsm.setImageResource(R.drawable.igsm_12);
							break;
							case 13: i_gsm.setImageResource(R.drawable.igsm_13);
							break;
							case 14: i_gsm.setImageResource(R.drawable.igsm_14);
							break;        
							case 0:  i_gsm.setImageResource(R.drawable.igsm_00);
							break;
							default: i_gsm.setImageResource(R.drawable.ig_empty);
							break;        
							}
						}        
					} else {         
						// All other types always use the normal icon set, with the same 0 to 14
						// mapping.
						switch ((int)igsm) {
						case 1:  i_gsm.setImageResource(R.drawable.igsm_01);
						break;
						case 2:  i_gsm.setImageResource(R.drawable.igsm_02);
						break;
						case 3:  i_gsm.setImageResource(R.drawable.igsm_03);
						break;
						case 4:  i_gsm.setImageResource(R.drawable.igsm_04);
						break;
						case 5:  i_gsm.setImageResource(R.drawable.igsm_05);
						break;
						case 6:  i_gsm.setImageResource(R.drawable.igsm_06);
						break;
						case 7:  i_gsm.setImageResource(R.drawable.igsm_07);
						break;
						case 8:  i_gsm.setImageResource(R.drawable.igsm_08);
						break;
						case 9:  i_gsm.setImageResource(R.drawable.igsm_09);
						break;
						case 10: i_gsm.setImageResource(R.drawable.igsm_10);
						break;
						case 11: i_gsm.setImageResource(R.drawable.igsm_11);
						break;
						case 12: i_gsm.setImageResource(R.drawable.igsm_12);
						break;
						case 13: i_gsm.setImageResource(R.drawable.igsm_13);
						break;
						case 14: i_gsm.setImageResource(R.drawable.igsm_14);
						break;        
						case 0:  i_gsm.setImageResource(R.drawable.igsm_00);
						break;
						default: i_gsm.setImageResource(R.drawable.ig_empty);
						break;        
						} 
					}
				
					// Types 2 and 3 show an empty GPS icon.
					if(typObiektu == 2) {
						i_gps.setImageResource(R.drawable.ig_empty);
					} else if(typObiektu == 3) {
						i_gps.setImageResource(R.drawable.ig_empty);          
					} else {      
						Resources r;
						Drawable dgps;
						r = getResources();
						// The mapping runs in reverse: 15 gives igps_00, 14 gives igps_01, down to
						// 1 giving igps_14. 0 is empty, and any value outside 0 to 15 gives
						// igps_00.
						switch ((int)igps) {        
						case 15: dgps = r.getDrawable(R.drawable.igps_00);
						break;
						case 14: dgps = r.getDrawable(R.drawable.igps_01);
						break;
						case 13: dgps = r.getDrawable(R.drawable.igps_02);
						break;
						case 12: dgps = r.getDrawable(R.drawable.igps_03);
						break;
						case 11: dgps = r.getDrawable(R.drawable.igps_04);
						break;
						case 10: dgps = r.getDrawable(R.drawable.igps_05);
						break;
						case 9:  dgps = r.getDrawable(R.drawable.igps_06);
						break;
						case 8:  dgps = r.getDrawable(R.drawable.igps_07);
						break;
						case 7:  dgps = r.getDrawable(R.drawable.igps_08);
						break;
						case 6:  dgps = r.getDrawable(R.drawable.igps_09);
						break;
						case 5:  dgps = r.getDrawable(R.drawable.igps_10);
						break;
						case 4:  dgps = r.getDrawable(R.drawable.igps_11);
						break;
						case 3:  dgps = r.getDrawable(R.drawable.igps_12);
						break;
						case 2:  dgps = r.getDrawable(R.drawable.igps_13);
						break;
						case 1:  dgps = r.getDrawable(R.drawable.igps_14);
						break;        
						case 0:  dgps = r.getDrawable(R.drawable.ig_empty);
						break;        
						default: dgps = r.getDrawable(R.drawable.igps_00);
						break;        
						}                
						// With the GPS info flag set, a yellow marker is layered over the base
						// icon; the second layer draws on top.
						if(SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_JESTINFOGPS, 0) != 0) {         
							Drawable[] layers = new Drawable[2];        
							layers[0] = dgps;
							layers[1] = r.getDrawable(R.drawable.igps_info_yellow);
							LayerDrawable layerDrawable = new LayerDrawable(layers);
							i_gps.setImageDrawable(layerDrawable);        
						} else {
							i_gps.setImageDrawable(dgps);
						}
					}              

					// For type 1, igsm above 15 shows sat_no whatever the GPS status. Otherwise
					// 17, 18 and 19 each get an icon, and every other status gets sat_cz.
					if(typObiektu == 1) {
						long gpsstatus = SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_STATUSGPS, 0);
						if(igsm > 15) {
							i_sat.setImageResource(R.drawable.sat_no);
						} else {
							switch ((int)gpsstatus) {
							case 17: i_sat.setImageResource(R.drawable.sat_zi);
							break;
							case 18: i_sat.setImageResource(R.drawable.sat_zo);
							break;
							case 19: i_sat.setImageResource(R.drawable.sat_sz);       
							break;
							default: i_sat.setImageResource(R.drawable.sat_cz); 
							break;
							}          		  
						}
					} else {
						// The typplok pairs differ by 128 (1/129, 2/130, 3/131) and pick the in or
						// out icon. Unlisted values fall back to odpytany for types 2 and 3; for
						// any other type the icon is left as it was.
						long typplok 	= SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_TYPPLOK, 0);
						if(typplok == 1) {
							i_sat.setImageResource(R.drawable.call_in);
						} else if(typplok == 129) {
							i_sat.setImageResource(R.drawable.call_out);
						} else if(typplok == 2) {
							i_sat.setImageResource(R.drawable.obp_sms_in);
						} else if(typplok == 130) {
							i_sat.setImageResource(R.drawable.obp_sms_out);
						} else if(typplok == 3) {
							i_sat.setImageResource(R.drawable.obp_internet_in);
						} else if(typplok == 131) {
							i_sat.setImageResource(R.drawable.obp_internet_out); 
						} else if (typObiektu == 2) {
			  				if (odpytany != 0) i_sat.setImageResource(R.drawable.sim_cz); else i_sat.setImageResource(R.drawable.sim_blue);
						} else if (typObiektu == 3) {
			  				if(odpytany != 0) i_sat.setImageResource(R.drawable.sim_cz); else i_sat.setImageResource(R.drawable.sim_zi);
						}
					}

					// The key appears only when bkey is exactly 1 and igsm is under 16. The
					// explicit transparent image clears a key left on a recycled row.
					if((bkey == 1)&&(igsm < 16)) {
						i_key.setImageResource(R.drawable.key);
					} else { 
						i_key.setImageResource(android.R.color.transparent);            
					}

					if(t_nearc != null) {
						// An INPL value of 51 tints the text pink; every other value keeps it
						// white.
						if(SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_INPL, 0) != 51) {
							t_nearc.setTextColor(Color.WHITE);
						} else {
							t_nearc.setTextColor(0xFFFF8888);
						}
						t_nearc.setText(s_nearc);
					}

					if(t_time != null) {
						long dtime = SwpNative.nativeLFneedData(position, 0, SwpConst.FIG_DATA_DTIME, 0);            	
						String s_time = SwpNative.nativeLFneedText(position, 0, SwpConst.FIG_TEXT_TIMEYS);
						// The thresholds are 864000 and 3600: 900000 gives 0xFFFF8080, 5000 gives
						// 0xFFFFCCCC, and 3600 or less stays white.
						if(dtime > 86400*10) t_time.setTextColor(0xFFFF8080);
						else if(dtime > 3600) t_time.setTextColor(0xFFFFCCCC);
						else t_time.setTextColor(Color.WHITE);
						t_time.setText(s_time);
					}

					// Cleared first; the type branches below refill it when the view exists.
					if(t_vback != null) {
						t_vback.setText("");        			
					}

					if(t_chid != null) {
						if(typObiektu == 1) {
							t_chid.setTextColor(0xFFFFFFAA);
							t_chid.setText(s_chid);

						} else if(typObiektu == 3) {
							t_chid.setTextColor(0xFFFFFFAA);
							t_chid.setText("");

						} else {
							t_chid.setTextColor(0xFFFFFFAA);
							t_chid.setText(s_chid);
						}                  

					}

					if(typObiektu == 1) {                 
						if(t_vback != null) {
							// Flags are appended in order: s_vmain "12.1" with immo and ser set
							// gives "12.1/I/S".
							if(immo != 0) s_vmain = s_vmain + "/" + "I";
							if(ser != 0) s_vmain = s_vmain + "/" + "S";
							t_vback.setTextColor(0xFFFFFFAA);
							t_vback.setText(s_vmain);
						}
					}
					if(typObiektu != 1) {
						if(t_vback != null) {
							// Rows of other types show the short subtype text instead of the
							// voltage.
							s_vmain = SwpNative.nativeLFneedText(position, 0, SwpConst.FIG_TEXT_CHSUBTYPSHORT);                  
							t_vback.setTextColor(Color.WHITE);
							t_vback.setText(s_vmain);
						}
					}
				}
			}
		return v;
	}

	/**
	 * Holds only the name text; every other view is looked up on each bind.
	 */
	private class ViewHolder {
		TextView text;
	}
}  

    /**
     * Draws satellite strength bars for curSel into a new bitmap sized to footerLA_bars. It
     * returns false, drawing nothing, when that view is missing or its width or height is under 1,
     * and true after installing the image.
     */
    public boolean DrawGpsBars() {
     Bitmap bmp;
     float  factor, ts, cxml, cxmr, cxp, dyt, dyb;
     float  cxt = SwpView.cxTabela;
     int  bh, w, as;
     float  by, ty, bart, maxbar, cxb, signal;
     boolean satnr = false;
     
      
       if(SWP.footerLA_bars == null) return false;
       factor = SwpProcs.FactorFromDensity(SWP.screen_densitydpi);
       w = SWP.footerLA_bars.getWidth();
       bh = SWP.footerLA_bars.getHeight();
       if(w < 1) return false;
       if(bh < 1) return false;
     
       bmp = Bitmap.createBitmap(w, bh, Bitmap.Config.ARGB_8888);
       Canvas c = new Canvas(bmp); 
       Paint p = new Paint();       
       
       c.drawBitmap(bmp, 0, 0, null); 
       
       ts = 13f*factor;
       Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);
       p.setTypeface(tf);
       p.setTextSize(ts);
       p.setTextAlign(Paint.Align.CENTER);
       p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
       p.setAntiAlias(true);
       p.setStrokeWidth(1.0f);
       p.setARGB(255,255,255,255);
           
       // Margins, gaps and the bar top offset all scale with the density factor.
       cxml = 3.0f*factor;
       cxmr = 5.0f*factor;
       cxp = 4.0f*factor;
       dyt=3f*factor;          // pozycja gory kresek
       dyb=8.0f*factor;        // margines dolny
       
       long csat = SwpNative.nativeLFneedData(curSel, 0, SwpConst.FIG_DATA_CSAT, 0);
       
       // Caps the satellite count at 16.
       if(csat > 16) csat = 16;
       long y = 0;
       long cy = bh;
       long dbar = 0;
       int cdrawsat;
       
       // The number of bar slots comes from the width preferences: 13 when widening, 11 by
       // default, 9 when narrowing.
       if(SWP.PREF_poszerzajListe) cdrawsat = 13;            
       else if(SWP.PREF_zwezajListe==false) cdrawsat = 11;
       else cdrawsat = 9;              
       
       // Splits cxTabela, not the bitmap width, into equal slots. With a factor of 1, cxTabela 300
       // and 11 slots: (300-3-5-10*4)/11 = 252/11, about 22.9 px per bar.
       cxb = (cxt-cxml-cxmr-(cdrawsat-1)*cxp)/cdrawsat;
       
       if(satnr) by = y+cy-2*ts*factor;    // miejsce na nr satelity
       else       by = bh-dyb;
       
       // Bars span from ty at the top down to by, which sits dyb above the bottom; with bh 40 and
       // a factor of 1, by is 32.
       ty=dyt;

       p.setStyle(Paint.Style.FILL);
       // Every slot gets a white base line and a grey top line, so empty slots still show even
       // with no satellites.
       for(as = 0; as < cdrawsat; as++) {
           float lx = cxml + as*(cxp+cxb);
           float rx = lx + cxb;
           p.setARGB(255,255,255,255);                                                                                   
           c.drawLine(lx, by, rx, by, p);
           
           p.setARGB(255,180,180,180);
           c.drawLine(lx, ty, rx, ty, p);           
       } 
       
                int cs, kolor;
                long ssig,fsig;
                String cBfr;
                long curDrawSsig = 7;
                as=0;
                // slupki rysowane od najsilniejszego sygnalu do najslabszego
                while(curDrawSsig >= 0) {
                  for(cs = 0; cs < csat; cs++) {
	                  if(as < cdrawsat) {
		                   ssig = SwpNative.nativeLFneedData(curSel, 0, SwpConst.FIG_DATA_SSIG, cs);
		                   // Bits 5 to 7 hold the strength and the low five bits the number: 229
		                   // gives 229>>5 = 7 and 229&31 = 5, shown as "05".
		                   fsig = ssig>>5;
		                   fsig &= 7;
		                   if(fsig==curDrawSsig) {
		                    // Satellites with strength 0 are never drawn and use no slot.
		                    if(fsig!=0) {
		                     cBfr = String.format(Locale.US, "%02d", ssig&0x1F);
		                     dbar++;
				             if((dbar&1)!=0) kolor=0x000000FF;
				             else  kolor=0x00007700;			                       	       
		
				             float lx = cxml + as*(cxp+cxb);
				             float rx = lx + cxb;
		
				             // The color depends on strength alone: greens for 7 and 6, blues for
				             // 5 and 4, oranges for 3 and 2, red for 1.
				             if(fsig==7) kolor=0x0000DD00;
				             else if(fsig==6) kolor=0x0000AA00;
				             else if(fsig==5) kolor=0x0000B0FF;
				             else if(fsig==4) kolor=0x000080FF;
				             else if(fsig==3) kolor=0x00FF8000;
				             else if(fsig==2) kolor=0x00FF6600;
				             else if(fsig==1) kolor=0x00FF0000;
		
				             p.setStyle(Paint.Style.FILL);
		                     p.setARGB(255,255,255,255);	
		                     if(satnr) c.drawText(cBfr, (long)(7*factor)+lx, ts*factor*1.5f+by, p);
				             maxbar = by-ty;
				             // Height is proportional to strength: with by 32 and ty 3, maxbar is
				             // 29, so strength 4 gives a bar about 16.6 px tall.
				             signal = fsig*maxbar/7;
				             bart = by-signal;
				             p.setARGB(255,(kolor>>16)&0xff,(kolor>>8)&0xff,kolor&0xff);
				             // Fills the bar in its color, then outlines the same rectangle in
				             // white.
				             c.drawRect(lx, bart, rx, by, p);				             
				             p.setARGB(255,255,255,255);
				             p.setStyle(Paint.Style.STROKE);
				             c.drawRect(lx, bart, rx, by, p);
				             as++;
                          }
		               }
	                }           
                  }           
                 curDrawSsig--;
                }
         
        // Each call builds and installs a new bitmap.
        SWP.footerLA_bars.setImageDrawable(new BitmapDrawable(getResources(), bmp));
        return true;
    }
// <- DrawGpsBars() ------------------------------------------------------------------------

// ---------------------------------------------------------------------------------------
// refresh listy na tabeli obiektow
// ---------------------------------------------------------------------------------------
	
	public int rcnt;
	
	/**
	 * Reschedules itself at the end of every run; rcnt counts ticks since the last periodic
	 * rebind.
	 */
	private Runnable refreshTimer = new Runnable() {
		public void run() {
			rcnt++;
			
			// On a request from the map view, the list scrolls to the native highlighted row, and
			// the timer runs again in 250 ms, skipping the rest of this tick.
			if(AJmbMapView.mustScrollToLaut) {
				AJmbMapView.mustScrollToLaut = false;				
				curSel = SwpNative.nativeLFhiposition();	
				Log.i("Lista", "mustScrollToLaut, curSel: "+curSel);
				
				ScrollList(SwpNative.nativeLFlisting());
				mHandler.postDelayed(this, 250); // dac czekanie na odswiezenie listy
				return;
			}            
			// During a touch the counter is held at 0, so no periodic rebind swaps data under the
			// finger.
			if (onScrollEvent) rcnt = 0;    // by podczas scrollowania nie zmieniac danych			
			
			// While StanLPNBITSLFIG is false, the list is rebuilt on every tick.
			if(SwpNative.StanLPNBITSLFIG() == false) FillList();
			
			// When the sort flag has changed, it is stored, the list is re-sorted natively and
			// then refilled.
			if(SwpNative.SortujListePoID(false,false) != bSortByID) {
				bSortByID = SwpNative.SortujListePoID(false,false);
				SwpNative.SortLAUT();
				FillList();
			}

			if (refreshLocker > 0) {
				refreshLocker--;
				if (refreshLocker==0) FillList();
			}
			
			// If more than 20 ticks have passed, rcnt is forced to 101, keeping it above the
			// rebind threshold.
			if(SwpNative.nativeLFrefreshQ() == true) {
				if (rcnt>20) rcnt = 101;    // rsh na nastepnym cyklu
			}

			// A reload request sets the countdown, so FillList runs on the next tick rather than
			// this one.
			if(SwpNative.nativeLFrefreshL() == true) {
				refreshLocker = 1;    // FillList na nastepnym cyklu
			}
			
			// While visible, rows are rebound once more than 20 ticks have passed, about every 2.1
			// s at 100 ms ticks, and the counter restarts.
			if((bVisible)&&(rcnt>20)) {
				rcnt = 0;
				adapter.notifyDataSetChanged();	
				if(SwpNative.StanInfoNaLiscie(false,false)) {
					if(SWP.footerLA_bars != null) {
					}
				}
				invalidate();						
			}
			
			// The poll interval is 100 ms while visible and 500 ms otherwise.
			if(bVisible) mHandler.postDelayed(this, 100);
				else mHandler.postDelayed(this, 500);
		}
	};
	
}	// class AListaObiektow
