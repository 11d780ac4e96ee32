/*
 * A custom view keeps the whole screen layout in static fields, shared by every instance. Its init
 * collects device and network identifiers with fixed fallbacks, hands them to SwpNative and loads
 * three bitmaps. Each draw either shows the banner or calls PozycjonujOkna. That method reads the
 * list mode from SwpNative, switches the visibility of the lists, headers, footers, toolbar, panel
 * and map, and measures heights through ParametryUstawOkna and UstalCyFooter. It then calls
 * UstawKontrolkeNaEkranie only when size, orientation or the list rectangle changed or a recompute
 * was forced. The cy* and cx* fields carry those measurements between the methods, so the
 * measuring steps must run before placement reads them.
 */
package android.swp;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class SwpView extends View
{
    static Paint	p		= new Paint();

    /**
     * Decoded once per process; init leaves a non-null bitmap alone, so later instances reuse it.
     */
    private static Bitmap	bmpNavigo	= null;
    private static Bitmap bmpSwp		= null;
    public static Bitmap bmpSwp96		= null;

    static boolean bOpenOptionsMenu	= false;

    /**
     * 1000 never matches a Configuration orientation constant, so the first layout pass always
     * sees a change and forces placement.
     */
    public static int	CUR_orientation	= 1000;
    public static int	CUR_cx				= 1000;
    public static int	CUR_cy				= 1000;

    /**
     * While this stays true, onDraw draws only the banner and skips all layout.
     */
    public static boolean bBanner			= true;
    public static boolean bMustDraw		= false;

    public static int cystatus=0;
    public static boolean bBtn_SWP 	= false;
    public static Rect 	rDst=new Rect();
    
    public static AListaObiektow listaObiektow = null;
    public static AListaPostojow listaPostojow = null;
    static TextView textOutputDlg;
    static Dialog setupDialog;
    
    public static TextView headerLA_1 = null;
    public static TextView headerLA_2 = null;
    
    public static View footerLA = null;
    public static View footerLS = null;
    
    public static ImageView imgSwpToolbar = null;
    public static ImageView imgPanelLV = null;
    public static ImageView imgJmbMaps = null;

    public static boolean useStand = false;
    public static Rect rbon= new Rect(), rc =new Rect(), rBmp =new Rect(), rFrame =new Rect();

    static long mHeader;
    
    public static Context cctx = null;
    
	/**
	 * rcTN is the list rectangle last applied, rcTNn the one just computed; comparing them avoids
	 * re-applying identical layout params on every draw.
	 */
	public static Rect rcTN=new Rect(), rcTNn=new Rect();
	public static boolean initTN=true, hideTN = true;
    public static boolean cx320 = true, cx480 = false;

	public static long screenMode=0L;

	private static String SWP_NAME;
	static boolean bWINlaut;	
	static boolean do1, do2, do3;
	public static int xpos,ypos;
	public static int bmcx, bmcy, cxTabela;
	/**
	 * Pixel heights derived from the density factor; zero means the element is absent, so it can
	 * be subtracted freely in the placement arithmetic.
	 */
	private static int cyHeaderLA;
	private static int cyFooterLA;
    private static int cyFooterLAprev;
	private static int cyFooterLS;
	private static int cyPanelLV;
	private static int cySwpToolbar;
    private static int cySwpInfobarPlok;
    private static int cySwpInfobarSg;

	/**
	 * Filled in init; each falls back to a fixed placeholder string when the platform returns
	 * null.
	 */
	public static String imsi, oper, telefon, model, imac;

    private static final int SCREENMODE_INIT	= 0;
    public	static final int SCREENMODE_BANNER	= 1;

    public SwpView(Context context)
	{
		super(context);
		Log.i("SwpView", "SwpView(Context context)");
        init(context);
	}

	public SwpView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Log.i("SwpView", "SwpView(Context context, AttributeSet attrs)");
        init(context);
	}

	public SwpView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Log.i("SwpView", "SwpView(Context context, AttributeSet attrs, int defStyle)");
        init(context);
	}

	/**
	 * Called by all three constructors, so the static identifiers, name and bitmaps are refreshed
	 * whenever any instance is created.
	 */
	public void init(Context context)
	{
		setFocusable(true);
		Log.i("SwpView", "SwpView");
	
		SWP_NAME = "SWP v";
        
		try
		{
			// If the package lookup throws NameNotFoundException, it is swallowed and SWP_NAME
			// keeps only the "SWP v" prefix.
			SWP_NAME +=	context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e){}
	
		// Static, so it holds the context of the most recently constructed view.
		cctx = context;

		SwpNative.getSWPNAME(SWP_NAME); 
		
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

		// The two IMEI fields are filled in only when nothing has set them yet, so values stored
		// earlier are kept.
		if ( SWP.timei1 == null )
			SWP.timei1 = "imei1 nieznany   ";
		if ( SWP.timei2 == null )
			SWP.timei2 = "imei2 nieznany   ";
		// Every value is replaced by a placeholder when null, so each SwpNative getter below
		// receives a non-null string.
		imsi = telephonyManager.getSubscriberId();
		if ( imsi == null )
			imsi = "IMSI nieznany  ";
		oper = telephonyManager.getNetworkOperatorName();
		if ( oper == null )
			oper = "nieznany       ";
		telefon = telephonyManager.getLine1Number();
		if ( telefon == null )
			telefon = "nieznany       ";

		model = Build.MODEL;
		if ( model == null )
			model = "nieznany       ";

		WifiManager wimanager = (WifiManager) context.getSystemService( Context.WIFI_SERVICE );
		imac = wimanager.getConnectionInfo().getMacAddress();
		if ( imac == null )
			imac = "MAC nieznany        ";

	    Log.i("IMEI1: ",SWP.timei1);	
	    Log.i("IMEI2: ",SWP.timei2);	
	    Log.i("MAC : ",imac);	

	    // Runs after all fallbacks are applied, so the native side sees either real values or
	    // placeholders.
	    SwpNative.getIMEI1(SWP.timei1);
	    SwpNative.getIMEI2(SWP.timei2);
	    SwpNative.getIMSI(imsi);
	    SwpNative.getOPER(oper);
	    SwpNative.getMODEL(model);
	    SwpNative.getLINE(telefon);
	    SwpNative.getIMAC(imac);
	    
		// The raw resource is opened on every init, but decoded only the first time the bitmap is
		// null.
		InputStream is = context.getResources().openRawResource(R.drawable.swp);
		if (bmpSwp == null)
			bmpSwp = BitmapFactory.decodeStream(is);

		is = context.getResources().openRawResource(R.drawable.swp96);
		if (bmpSwp96 == null)
			bmpSwp96 = BitmapFactory.decodeStream(is);

		is = context.getResources().openRawResource(R.drawable.logonavigomobile);
		if (bmpNavigo == null)
			bmpNavigo = BitmapFactory.decodeStream(is);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Log.i("SwpView", "onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow()
	{
        super.onDetachedFromWindow();
        Log.i("SwpView", "onDetachedFromWindow");
	}

	static long tDraw=System.currentTimeMillis();
	
    /**
     * Layout is redone from every non-banner draw without forcing it, so placement is applied only
     * when PozycjonujOkna detects a change.
     */
    @Override
    protected void onDraw(Canvas cv)
    {
		if ( bBanner || SwpView.screenMode == SwpView.SCREENMODE_BANNER ) {
			SwpBanner.drawBanner(cv);
            return;
        }

        DrawClip(cv);
		PozycjonujOkna(false);
    }

   
	static long ZoomoutTout=System.currentTimeMillis()+12000L;
    
 	/**
 	 * Only records the canvas clip bounds in the static rbon; nothing is drawn here.
 	 */
 	private void DrawClip(Canvas cv) 
    {
		rbon=cv.getClipBounds();
    }
    
	/**
	 * Stores the two list views as the app's own list subclasses, so passing any other ListView
	 * subclass fails with ClassCastException. The remaining parameters are not read. When tn is
	 * null, only the references are stored and no layout runs.
	 */
	public void UstawKontrolki(ListView tn, ListView lp, TextView hl, View fl)
	{
		listaObiektow = (AListaObiektow)tn;
		listaPostojow = (AListaPostojow)lp;
		
		if (tn != null)
		{
			Log.i("FOOTER", "" + footerLA);
			Log.i("FOOTER", "" + footerLS);
			tn.setFastScrollEnabled(true);

			// Resets the header text with -1L whenever the header view already exists.
			if ( headerLA_1 != null ) 
				listaObiektow.HeaderText(-1L, "");
			
			// Forced placement, because newly attached lists have no layout params from this class
			// yet.
			PozycjonujOkna(true);
		}
	}

	/**
	 * Computes the list column width and sets both info bars' visibility and heights. It stores
	 * the width as an int in cxTabela and returns it as a float.
	 */
	static float ParametryUstawOkna()
	{
		float    wi=0;

		// PREF_poszerzajListe is tested first, so it wins when both list-width preferences are
		// set.
		wi = SWP.PREF_poszerzajListe ? 250 : (SWP.PREF_zwezajListe ? 150 : 200);
		// The compound assignment scales wi and truncates it into cxTabela; a base of 200 with
		// factor 1.5 gives 300.
		cxTabela = (int)(wi *= SwpProcs.FactorFromDensity( SWP.screen_densitydpi ));

		if (SWP.cSMSin + SWP.cSMSout > 0)
		{
			if (SWP.swp_infobar_plok.getVisibility() != View.VISIBLE)
				SWP.swp_infobar_plok.setVisibility(View.VISIBLE);
			// The bar is 16 units scaled by density; factor 2.0 gives 32 px. The bar shows only
			// while the SMS in and out counts sum above zero.
			cySwpInfobarPlok = (int)(SwpProcs.FactorFromDensity( SWP.screen_densitydpi ) * 16.0f );
		}
		else
		{
            if (SWP.swp_infobar_plok.getVisibility() == View.VISIBLE)
                SWP.swp_infobar_plok.setVisibility(View.INVISIBLE);
            cySwpInfobarPlok = 0;
		}

		if (SwpNative.JestInfoSocket())
		{
			if (SWP.swp_infobar_sg.getVisibility() != View.VISIBLE)
				SWP.swp_infobar_sg.setVisibility(View.VISIBLE);
			cySwpInfobarSg = (int)(SwpProcs.FactorFromDensity( SWP.screen_densitydpi ) * 16.0f );
		}
        else
		{
            if (SWP.swp_infobar_sg.getVisibility() == View.VISIBLE)
                SWP.swp_infobar_sg.setVisibility(View.INVISIBLE);
            cySwpInfobarSg = 0;
        }

		return wi;
	}

	static int mapaX2=1;

	/**
	 * bBtnMapa forces placement; the method also sets it itself whenever a visibility change
	 * alters heights.
	 */
	public void PozycjonujOkna(boolean bBtnMapa)
	{
		boolean bPOSTOJE=false;
		boolean bONSCREEN=false;

		int 	cstan;
		
		// Mode 2 means no list on screen and mode 1 means the stops list; any other value shows
		// the object list.
		cstan=SwpNative.TrybListaAut(0, false); 
		// Without a license, the OSM drawing flag is forced and bONSCREEN stays false, so every
		// list is hidden.
		if ( !SwpNative.LICENSEok() )
		{
			AJmbMapView.bDrawOSM=true;
			SwpNative.nativeDrawOSM( AJmbMapView.bDrawOSM, true);
		}
		else
		{
			if (cstan != 2)
				bONSCREEN=true;
			if (cstan == 1)
			{
				bPOSTOJE=true;
				// With no stops, native is asked again with true, but the local cstan stays 1 for
				// the rest of this pass.
				if (SwpNative.STANDpodajIlosc() < 1)
					SwpNative.TrybListaAut(0, true);
			}

			if ( cstan == 1 && !SwpNative.STANDexist() )
			{
			}
		}

		// Layout needs every view; only the first null reference is logged, and the pass ends.
		if (SWP.swp_infobar_plok == null)
			Log.i("POZYCJONUJ INFOBAR PLOK", "null");
        else if (SWP.swp_infobar_sg == null)
             Log.i("POZYCJONUJ INFOBAR SG", "null");
        else if ( listaObiektow == null )
			Log.i("POZYCJONUJ LA", "null");
		else if ( listaPostojow == null )
			Log.i("POZYCJONUJ LP", "null");
        else if (headerLA_1 == null)
			Log.i("POZYCJONUJ LH 1", "null");
        else if (headerLA_2 == null)
			Log.i("POZYCJONUJ LH 2", "null");
		else if (footerLA == null)
			Log.i("POZYCJONUJ FA", "null");
        else if (footerLS == null)
            Log.i("POZYCJONUJ FS", "null");
        else if (imgSwpToolbar == null)
            Log.i("POZYCJONUJ TO", "null");
        else if (imgJmbMaps == null)
            Log.i("POZYCJONUJ JM", "null");
        else if (imgPanelLV == null)
            Log.i("POZYCJONUJ LV", "null");
		else if ((bmcy = this.getHeight()) == 0 | (bmcx = this.getWidth()) == 0)
			;
		else
		{
			// Visibilities are read once up front, so each setVisibility below runs only when the
			// state actually differs.
			int vla = listaObiektow.getVisibility();
			int vlp = listaPostojow.getVisibility();
            int vlh1 = headerLA_1.getVisibility();
            int vlh2 = headerLA_2.getVisibility();
            int vlf = footerLA.getVisibility();
            int vsf = footerLS.getVisibility();
            int vto = imgSwpToolbar.getVisibility();
            int vjm = imgJmbMaps.getVisibility();
            int vlv = imgPanelLV.getVisibility();

            cyHeaderLA = (int)(16.0f * SwpProcs.FactorFromDensity( SWP.screen_densitydpi ) );
			float wi=ParametryUstawOkna();

			// With no list shown, zeroing cxTabela and the header and footer heights lets
			// placement give the map the full width and skip list sizing.
			if ( !bONSCREEN )
			{
				if ( listaObiektow.GetV() )
					listaObiektow.SetV(false);
				if ( listaPostojow.GetV() )
					listaPostojow.SetV(false);
				
				if (vla == View.VISIBLE)
					listaObiektow.setVisibility(View.INVISIBLE);
				if (vlp == View.VISIBLE)
                    listaPostojow.setVisibility(View.INVISIBLE);
                if (vlh1 == View.VISIBLE)
                    headerLA_1.setVisibility(View.INVISIBLE);
                if (vlh2 == View.VISIBLE)
                    headerLA_2.setVisibility(View.INVISIBLE);
                if (vlf == View.VISIBLE)
                    footerLA.setVisibility(View.INVISIBLE);
                if (vsf == View.VISIBLE)
                    footerLS.setVisibility(View.INVISIBLE);
                cxTabela = cyFooterLA = cyFooterLAprev = cyFooterLS = cyHeaderLA = 0;
			}
			else
			{
				// Stops mode shows the stops list with its headers and stop footer, and hides the
				// object list and its footer.
				if ( bPOSTOJE )
				{
					if ( listaObiektow.GetV() )
						listaObiektow.SetV(false);
					if ( !listaPostojow.GetV() )
						listaPostojow.SetV(true);
					
					if (vla == View.VISIBLE )
						listaObiektow.setVisibility(View.INVISIBLE);
					if (vlp != View.VISIBLE)
						listaPostojow.setVisibility(View.VISIBLE);
                    if (vlh1 != View.VISIBLE)
                        headerLA_1.setVisibility(View.VISIBLE);
                    if (vlh2 != View.VISIBLE)
                        headerLA_2.setVisibility(View.VISIBLE);
					if (vlf == View.VISIBLE)
                        footerLA.setVisibility(View.INVISIBLE);
                    if (vsf != View.VISIBLE)
                        footerLS.setVisibility(View.VISIBLE);

                    cyFooterLS = (int)(SwpConst.FOOTER_LS * SwpProcs.FactorFromDensity( SWP.screen_densitydpi ) );
				}
				else
				{
					if ( !listaObiektow.GetV() )
						listaObiektow.SetV(true);
					if ( listaPostojow.GetV() )
						listaPostojow.SetV(false);
					
					if (vla != View.VISIBLE )
						listaObiektow.setVisibility(View.VISIBLE);
					if (vlp == View.VISIBLE )
                        listaPostojow.setVisibility(View.INVISIBLE);
                    if (vlh1 != View.VISIBLE )
                        headerLA_1.setVisibility(View.VISIBLE);
                    if (vlh2 != View.VISIBLE )
                        headerLA_2.setVisibility(View.VISIBLE);
                    if (vsf == View.VISIBLE)
                        footerLS.setVisibility(View.INVISIBLE);

                    // The object footer appears only when native reports list info and the view is
                    // taller than 480 px; toggling it forces placement because the list height
                    // changes.
                    if ( SwpNative.StanInfoNaLiscie(false,false) && bmcy > 480 )
                    {
                        if (vlf != View.VISIBLE)
                        {
                            footerLA.setVisibility(View.VISIBLE);
                            bBtnMapa = true;            //wymus obliczenie wysokosci
                        }
                    }
                    else
                    {
                        if (vlf == View.VISIBLE)
                        {
                            footerLA.setVisibility(View.INVISIBLE);
                            bBtnMapa = true;            //wymus obliczenie wysokosci
                        }
                    }
                    UstalCyFooter();
                    // Syncing prev here keeps PozycjonujListeObiektow from re-applying the same
                    // footer height.
                    cyFooterLAprev = cyFooterLA;
				}
			}

            if (vto != View.VISIBLE)
                imgSwpToolbar.setVisibility(View.VISIBLE);
            cySwpToolbar = AMainToolbar.getToolbarHeight();

            if ( SwpNative.StanPanelLV(false,false) )
			{
                if (vlv != View.VISIBLE)
                {
                    imgPanelLV.setVisibility(View.VISIBLE);
                    Log.i("POZYCJONUJ", "imgPanelLV VISIBLE");
                }
				cyPanelLV = APanelLV.getPanelHeight();
			}
            else
			{
                if (vlv == View.VISIBLE)
                    imgPanelLV.setVisibility(View.INVISIBLE);
                cyPanelLV = 0;
			}

            if (vjm != View.VISIBLE)
                imgJmbMaps.setVisibility(View.VISIBLE);

			int orient=getResources().getConfiguration().orientation;
			// Candidate list rectangle: a left column wi wide and the full view height.
			rcTNn.set(0, 0, (int)wi, bmcy);
			if ( bmcx != CUR_cx || bmcy != CUR_cy || orient != CUR_orientation )
			{
				CUR_orientation=orient;
				CUR_cx=bmcx;
				CUR_cy=bmcy;
				bBtnMapa = true;
			}
			// rcTN.right == 0 catches the first pass, before any rectangle was applied.
			if ( bBtnMapa || rcTN.right==0 || 
				rcTN.left!=rcTNn.left || 
				rcTN.top!=rcTNn.top || 
				rcTN.right!=rcTNn.right || 
				rcTN.bottom!=rcTNn.bottom )
			{
				rcTN.set(rcTNn);
				UstawKontrolkeNaEkranie(listaObiektow, rcTN.left, rcTN.top, rcTN.width(), rcTN.height(), false, true, bPOSTOJE );
			}	
		}
	}

	/**
	 * Stacks the info bars down from t, then the two headers and the list. The toolbar sits at the
	 * bottom, with a footer and the panel above it, and the map fills the area right of the
	 * column. For example, with CUR_cx 720, CUR_cy 1280, cxTabela 300, a toolbar of 96 and no bars
	 * or panel, the map is 420x1184 at (300, 0).
	 */
	public static void UstawKontrolkeNaEkranie(View vv, int l, int t, int w, int h, boolean bAdd, boolean bDbg, boolean usestand)
	{
		int	hlist;
		RelativeLayout.LayoutParams ll;

        useStand = usestand;

        // Each visible bar is placed at the current t, then t moves down by its height, so the
        // later elements start below it.
        if (SWP.cSMSin + SWP.cSMSout > 0)
        {
            RelativeLayout.LayoutParams li = new RelativeLayout.LayoutParams(CUR_cx, cySwpInfobarPlok);
            li.leftMargin = 0;
            li.topMargin = t;
            SWP.swp_infobar_plok.setLayoutParams(li);
            t += cySwpInfobarPlok;
        }

        if (SwpNative.JestInfoSocket())
        {
            RelativeLayout.LayoutParams li = new RelativeLayout.LayoutParams(CUR_cx, cySwpInfobarSg);
            li.leftMargin = 0;
            li.topMargin = t;
            SWP.swp_infobar_sg.setLayoutParams(li);
            t += cySwpInfobarSg;
        }

		if ( cyPanelLV > 0 )
		{
			RelativeLayout.LayoutParams lj;

			// On screens 480 px wide or less with the stops list, the panel spans the full width;
			// otherwise it sits right of the list column.
			if (CUR_cx <= 480 && usestand )
			{
				lj = new RelativeLayout.LayoutParams(CUR_cx, cyPanelLV);
				lj.leftMargin = 0;
				lj.topMargin = CUR_cy - cySwpToolbar - cyPanelLV;
			}
			else
			{
                lj = new RelativeLayout.LayoutParams(CUR_cx - cxTabela, cyPanelLV);
                lj.leftMargin = cxTabela;
                lj.topMargin = CUR_cy - cySwpToolbar - cyPanelLV;
			}

			imgPanelLV.setLayoutParams(lj);
		}

		if ( imgJmbMaps != null )
		{
			RelativeLayout.LayoutParams lj = new RelativeLayout.LayoutParams(CUR_cx-cxTabela, CUR_cy-cySwpToolbar-cyPanelLV-cySwpInfobarPlok-cySwpInfobarSg);
			lj.leftMargin = cxTabela;
			lj.topMargin = t;
			imgJmbMaps.setLayoutParams(lj);
		}

        if ( imgSwpToolbar != null )
        {
            RelativeLayout.LayoutParams lto = new RelativeLayout.LayoutParams( CUR_cx, cySwpToolbar );
            lto.leftMargin = 0;
            // h is the list rectangle height, which equals the view height, so the toolbar is
            // pinned to the bottom.
            lto.topMargin = h - cySwpToolbar;
            imgSwpToolbar.setLayoutParams( lto );
        }
        else
        {
            cySwpToolbar = 0;
        }

		if ( cyHeaderLA != 0)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, cyHeaderLA);	
			lp.leftMargin = l;
			lp.topMargin = t;
			headerLA_1.setLayoutParams(lp);
				
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w, cyHeaderLA);	
			lp1.leftMargin = l;
			// The second header sits one header height below the first, so lists start at
			// cyHeaderLA * 2 + t.
			lp1.topMargin = cyHeaderLA + t;
			headerLA_2.setLayoutParams(lp1);
		}

        if ( cyFooterLS != 0 )
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, cyFooterLS);
            lp.leftMargin = l;
            lp.topMargin = h - cyFooterLS - cySwpToolbar;
            footerLS.setLayoutParams(lp);
        }
        else
            cyFooterLS = 0;

        // The stops list is placed only when the column has width; on narrow screens the
        // full-width panel covers it, so the panel height is subtracted too.
        if ( usestand && cxTabela != 0 )
        {
            if ( CUR_cx <= 480 && usestand && cyPanelLV > 0 )
                ll = new RelativeLayout.LayoutParams(w, h - cyHeaderLA * 2 - cyFooterLS - cySwpToolbar - cyPanelLV - cySwpInfobarPlok - cySwpInfobarSg );
            else
                ll = new RelativeLayout.LayoutParams(w, h - cyHeaderLA * 2 - cyFooterLS - cySwpToolbar - cySwpInfobarPlok - cySwpInfobarSg);
            ll.leftMargin = l;
			ll.topMargin = cyHeaderLA * 2 + t;
			listaPostojow.setLayoutParams(ll);
			Log.i("SWPVIEW", "UstawKontrolki ok1");
		}
		else
		{
			if ( cyFooterLA != 0 )
			{
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, cyFooterLA);
				lp.leftMargin = l;
				lp.topMargin = h - cyFooterLA - cySwpToolbar;
				footerLA.setLayoutParams(lp);
			}
            else
                cyFooterLA = 0;

			cyFooterLAprev = cyFooterLA;
			
			if ( !usestand && cxTabela!= 0 )
			{
				// For example, h 1280, header 32, footer 120, toolbar 96 and no bars gives 1280 -
				// 64 - 120 - 96 = 1000.
				hlist = h - cyHeaderLA*2 - cyFooterLA - cySwpToolbar - cySwpInfobarPlok - cySwpInfobarSg;
				ll = new RelativeLayout.LayoutParams(w, hlist);
				ll.leftMargin = l;
				ll.topMargin = cyHeaderLA*2 + t;
				listaObiektow.setLayoutParams(ll);
				Log.i("SWPVIEW", "UstawKontrolki ok2");
				Log.i("SWPVIEW", "UO cyFooter:"+cyFooterLA+", prev:"+cyFooterLAprev+", hlist:"+hlist);
			}
		}
	}

	/**
	 * Lighter path that resizes only the object list and its footer from the stored rcTN. It
	 * returns early unless the column exists and both the list and footer are visible. Params are
	 * applied only when the recomputed footer height differs from the last one applied.
	 */
	public static void PozycjonujListeObiektow()
	{
		if ( cxTabela == 0 )
			return;
		
		if ( listaObiektow == null || listaObiektow.getVisibility() != View.VISIBLE || footerLA == null || footerLA.getVisibility() != View.VISIBLE )
			return;
		
		ParametryUstawOkna();
		UstalCyFooter();
		
		if ( cyFooterLA != cyFooterLAprev )
		{
			Log.i("SWPVIEW", "UstawListe "+cyFooterLA+"  "+cyFooterLAprev);
			cyFooterLAprev = cyFooterLA;
			
			int	w, l, h, t, hlist;
			w = rcTN.width();
			l = rcTN.left;
			h = rcTN.height();
			t = rcTN.top;

			if ( cyFooterLA != 0)
			{
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, cyFooterLA);	
				lp.leftMargin = l;
				lp.topMargin = h - cyFooterLA - cySwpToolbar;
				footerLA.setLayoutParams(lp);
			}
			
			// Here t is subtracted from the height and the bar heights are added to the top
			// margin. For example, h 1280, footer 120, toolbar 96, header 32, t 0 and no bars
			// gives 1000.
			hlist = h - cyFooterLA - cySwpToolbar - (cyHeaderLA*2 + t) - cySwpInfobarPlok - cySwpInfobarSg;
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(w, hlist);	
			ll.leftMargin = l;
			ll.topMargin = cyHeaderLA*2 + t + cySwpInfobarPlok + cySwpInfobarSg;
			listaObiektow.setLayoutParams(ll);
			Log.i("SWPVIEW", "UstawKontrolki ok 9");
			Log.i("SWPVIEW", "UK cyFooter:"+cyFooterLA+", prev:"+cyFooterLAprev+", hlist:"+hlist);
		}
	}

	/**
	 * Picks one of three scaled footer heights from the current selection's satellite data, or 0
	 * when list info is off or the last measured view height is 480 px or less. It reads
	 * listaObiektow, so both callers check that it is non-null first.
	 */
	static void UstalCyFooter()
	{
		int	csat;
		if ( SwpNative.StanInfoNaLiscie(false,false) && bmcy > 480 )
		{
			if ( listaObiektow.bSatsOnCurPos )
			{
				// The satellite count for the current selection comes from native; a positive
				// count selects the full footer, otherwise the variant without bars.
				csat=(int)SwpNative.nativeLFneedData(AListaObiektow.curSel, 0L, SwpConst.FIG_DATA_CSAT, 0L);
				if ( csat > 0)
					cyFooterLA = (int)(SwpConst.FOOTER_LA_FULL * SwpProcs.FactorFromDensity( SWP.screen_densitydpi ) );			// wysokosc footera (dla liczby satelitow)
				else
					cyFooterLA = (int)(SwpConst.FOOTER_LA_NOBARS * SwpProcs.FactorFromDensity( SWP.screen_densitydpi ) );			// wysokosc footera
			}
			else
				cyFooterLA = (int)(SwpConst.FOOTER_LA_NOSAT * SwpProcs.FactorFromDensity( SWP.screen_densitydpi ) );			// wysokosc footera
		}
		else
			cyFooterLA=0;
	}
}
