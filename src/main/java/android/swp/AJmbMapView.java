/*
 * Shows a map that native code renders, and turns touch gestures into native pan and zoom calls.
 * onDraw hands off to DrawMap. DrawMap sizes an offscreen bitmap, has SwpNative render and copy
 * into it, draws it on a canvas rotated by the map heading, then draws overlays and upright UI
 * icons on top. onTouchEvent rotates and shifts each touch point into the same bitmap coordinates.
 * On ACTION_DOWN it hit-tests icons first, then drives StartMoveMap, ContinueMoveMap and
 * StopMoveMap, or a pinch zoom through ScaleListener and EndOfZoom. Almost all state is static, so
 * every instance shares it, and the offsets, heading and bitmap left by the last draw are what the
 * next touch uses.
 */
package android.swp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Locale;

public class AJmbMapView extends ImageView {
	private static final int SCREENMODE_MAPA = 2;
	public  static final int SCREENMODE_BANNER = 1;

	/**
	 * Set while a second pointer is down; it switches ACTION_MOVE from panning to MoveZoomMap, and
	 * EndOfZoom clears it.
	 */
	static boolean doZoom = false;

	/**
	 * Holds the Context from the most recent init, shared by all instances and used by the draw
	 * and toolbar code.
	 */
	private static Context ctx = null;
	public  static int xpos = 0;
	public  static int ypos = 0;
	static long touchDownTime = 0;
	static long ptouchDownTime = 0;
	static long deltaDownTime = 0;
	public static boolean  mustScrollToLaut = false;

	static int gpshdr = 0;
	/**
	 * Recent total draw times in milliseconds, newest at index 0; init clears and DrawMap shifts
	 * only indices 0 to 255.
	 */
	static float tdraw[] = new float [300];
	static boolean smoothRotate = true;
	/**
	 * Map rotation in degrees used both to rotate the canvas and to rotate touch points back; it
	 * is 0 whenever smooth rotation is off.
	 */
	static int mapHeader = 0;
	static boolean resizeMap = false;
	
	/**
	 * Offset from view coordinates to bitmap coordinates: half the extra width and height of the
	 * enlarged rotation bitmap, or 0 without rotation.
	 */
	static int dxMap = 0;
	static int dyMap = 0;
	static double mPx = 0;
	static double lonSpan = 0;

	public static Paint p = new Paint();

	/**
	 * Pinch scale gathered by ScaleListener since the last ACTION_DOWN; 1 means no change.
	 */
	private static float mScaleFactor = 1.f;
    private static ScaleGestureDetector mScaleDetector;
    
	static int crsrX = -100;
	static int crsrY = -100;
	
	static Dialog setupDialog;
	static TextView			textOutputDlg;

	/**
	 * Marks a gesture whose ACTION_DOWN hit an icon or toolbar, so later MOVE and UP events of
	 * that gesture do not pan.
	 */
	static boolean bInCommand = false;
	static boolean clickZoom = false;
	static Point pr = null;

	/**
	 * Size of mainBitmap, read at ACTION_DOWN and after each draw; touches below bmcy do not start
	 * a pan.
	 */
	public static int bmcx = 0;
	public static int bmcy = 0;
	static int pxpos = -2; 
	static int pypos = -1;
	static int  ZOOMAREA = 92;
	
	static boolean bRefreshCross = false;

	private static Bitmap mainBitmap = null;
	static InputStream is = null;
	/**
	 * Passed unchanged to SwpNative.CopyBitmap on every draw.
	 */
	static long cDrawStatus = 2L;

	static boolean bDrawOSM = false;

	public AJmbMapView(Context context) {
		super(context);
		Log.i("AJmbMapView", "AJmbMaps(Context context)");
		init(context);
	}

	public AJmbMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("AJmbMapView", "AJmbMaps(Context context, AttributeSet attrs)");
		init(context);
	}

	public AJmbMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.i("AJmbMapView", "AJmbMaps(Context context, AttributeSet attrs, int defStyle)");
		init(context);
	}

	/**
	 * Runs from every constructor; decoded images are static, so LoadImages decodes them only for
	 * the first view in the process.
	 */
	public void init(Context context) {
		Log.i("AJmbMapView", "init(Context context)");
		ctx = context;
		for (int id = 0; id < 256; id++)
			tdraw[id] = 0;
		LoadImages(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

    /**
     * Scales mScaleFactor by each pinch step and clamps it to 0.1 to 5.0, so a step that would
     * give 0.05 leaves 0.1. The value takes effect through MoveZoomMap during the gesture and
     * EndOfZoom at its end.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            Log.e("", "INVALIDATE 6");
            invalidate();
            return true;
        }
    }


    @Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bHandled = true;
		int w = getWidth();
		int h = getHeight();
		if (getVisibility() != VISIBLE) {
			return bHandled;
		}

		// These locals hide the static xpos and ypos, which this handler leaves unchanged. xpor
		// and ypor are the same point rotated by mapHeader about the view centre, which undoes the
		// canvas rotation of 360 - mapHeader applied in DrawMap.
		int xpos = (int)event.getX();
		int ypos = (int)event.getY();
		int xpor = xpos;
		int ypor = ypos;
		if (mapHeader != 0)
		{
			xpor = RotatePointX(xpos, ypos, w/2, h/2, mapHeader);
			ypor = RotatePointY(xpos, ypos, w/2, h/2, mapHeader);
		}
		Log.i("AJmbMaps", "onTouch x:" + String.valueOf(xpos) + ", y:" + String.valueOf(ypos) + " rx:" + String.valueOf(xpor) + ", ry:" + String.valueOf(ypor) + ", w:" + String.valueOf(w) + ", h:" + String.valueOf(h));

        // Every event reaches the scale detector before the switch, so ScaleListener updates
        // mScaleFactor even on events the switch returns from early.
        mScaleDetector.onTouchEvent(event);
        // Get the action that started this gesture
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            Log.i("AJmbMaps", "ACTION_DOWN");
            
			// A new gesture resets the pinch scale and all gesture flags. It also reads
			// mainBitmap's size, so DrawMap must have run before the first touch.
			mScaleFactor = 1.f;
        	SwpNative.StanInMove(true, false);
        	doZoom = false;
        	bInCommand = false;
        	clickZoom = false;
			bmcx = mainBitmap.getWidth();
			bmcy = mainBitmap.getHeight();
			touchDownTime = SystemClock.elapsedRealtime();
			if (SwpView.screenMode != SCREENMODE_MAPA) {
				invalidate(); // wymuszenie ponownego rysowania
			}
			pxpos = xpos;
			pypos = ypos;

	        bRefreshCross = false;
            Log.i("ACTION_DOWN", "x:" + String.valueOf(xpos) + ", y:" + String.valueOf(ypos));

            // Outside the zoom rectangle, the icon tests run in a fixed order and the first hit
            // ends the event. Only a touch that hits none of them can start a pan.
            if (InsideZoomArea(xpos, ypos, ZOOMAREA) == false)
			{
				clickZoom = false;
				bInCommand = true;
				if (testIcoCAM(xpos, ypos))
					return bHandled;
				if (SwpNative.EmapaPresent() && SwpNative.LICENSEok() && testIcoOSMbutton(xpos, ypos))
					return bHandled;
				if (bDrawOSM && testIcoOSM(xpos, ypos))
					return bHandled;
				// Returning false from ACTION_DOWN tells Android the view does not want this
				// gesture, so its MOVE and UP events are not delivered here.
				if (testPodzialka(xpos, ypos))
					return !bHandled;
				if (OverlayGPS.GPStoolbarClick(ctx, xpos, ypos))
				{
					invalidate();
					return bHandled;
				}
				bInCommand = false;
				bRefreshCross = true;
				if (ypos > bmcy)
					return bHandled;
				// move map
				SwpNative.StanInMove(true, true);
				Log.i("inMove!!!", String.valueOf(SwpNative.StanInMove(false, false)));
				// Native pan works in bitmap coordinates, so the rotated touch point is shifted by
				// dxMap and dyMap, the same conversion used for Continue and Stop.
				SwpNative.StartMoveMap(xpor + dxMap, ypor + dyMap);
				Log.i("MOVE", "Start");
				Log.i("inMove!!!", String.valueOf(SwpNative.StanInMove(false, false)));
			}
			else
			{
				clickZoom = true;
				Log.i("AJmbMaps", "InsideZoomArea");
			}
            return bHandled;
        }
        case MotionEvent.ACTION_MOVE: {
			bRefreshCross = false;
			// Gestures that began on an icon or inside the zoom rectangle are not consumed here
			// and never pan.
			if (bInCommand || clickZoom)
			{
				bRefreshCross = false;
				return !bHandled;
			}
        	bRefreshCross = true;
			// While a pinch is active, the running scale is sent on every move, so the native
			// preview follows the fingers before EndOfZoom picks a discrete step.
			if (doZoom) {
				SwpNative.MoveZoomMap(mScaleFactor);
				invalidate();
			} else {
				if (SwpNative.StanInMove(false, false)) {
					SwpNative.ContinueMoveMap(xpor + dxMap, ypor + dyMap, true);
				} else
					bRefreshCross = true;
		    }
			break;
        }
        case MotionEvent.ACTION_UP: {
            Log.i("SWPVIEW UP", "ACTION_UP");
			bRefreshCross = false;
			if (SwpNative.StanInMove(false, false))
			{
	            Log.i("SWPVIEW UP", "StanInMove");
	        	SwpNative.StanInMove(true, false);
	        	ptouchDownTime = touchDownTime;
				// A zero result from StopMoveMap, logged as a small move, places the cursor at the
				// release point in bitmap coordinates and sets SWP.crsrTout to 100.
				if (SwpNative.StopMoveMap(xpor + dxMap, ypor + dyMap) == 0L) {
					Log.i("SMALL_MOVE", "StanInMove");
					SwpNative.CrsrPosPx(dxMap + xpor, dyMap + ypor);
					SWP.crsrTout = 100;
				}
				invalidate();
				break;
			}
			// With no pan in progress, the release can end a pinch, finish an icon gesture, or
			// complete a press that began inside the zoom rectangle.
			deltaDownTime = SystemClock.elapsedRealtime() - touchDownTime;
			if (EndOfZoom())
				break;
			if (bInCommand == true)
				break;
            Log.i("SWPVIEW UP", "ACTION_UP 4");
			// A press in the zoom rectangle acts only if it is also released inside
			// SwpUI.rZoomout. That release calls Zoom(0L) and saves the map state.
			if (clickZoom && (InsideZoomArea(xpos, ypos, ZOOMAREA) != false)) {
				if (SwpProcs.PointInRect(SwpUI.rZoomout, xpos, ypos, 12)) {
					SwpNative.Zoom(0L);
					SwpNative.StoreMapData();
					invalidate();
					break;
				}
				break;
			}
            Log.i("SWPVIEW UP", "ACTION_UP 5");
			if (clickZoom || !SwpNative.StanInMove(false, false))
				break;

            Log.i("SWPVIEW UP", "ACTION_UP 6");
        	SwpNative.StanInMove(true, false);
			if (ptouchDownTime != touchDownTime)
			{
				ptouchDownTime = touchDownTime;
				SwpNative.StopMoveMap(xpor + dxMap, ypor + dyMap);
				invalidate();
			}
			break;
        }
        
        case MotionEvent.ACTION_CANCEL: {
        	SwpNative.CancelMoveMap();
			break;
        }

        // A second finger cancels any pan that the first finger started and switches the gesture
        // to native pinch zoom.
        case MotionEvent.ACTION_POINTER_DOWN: {
        	if (SwpNative.StanInMove(false, false))
        	{
        		SwpNative.StanInMove(true, false);
        		SwpNative.CancelMoveMap();
        	}
        	Log.i("SwpView", "ACTION_POINTER_DOWN");
            // Start scaling
            doZoom = true;
			SwpNative.StartZoomMap();
            break;
        }
        case MotionEvent.ACTION_POINTER_UP: {
        	EndOfZoom();
            break;
        }
        }
		return bHandled;
	}

    	@Override
	protected void onDraw(Canvas cv) {
    		
				// Without EmapaPresent, OSM drawing is forced on before its state is read back
				// into bDrawOSM for this frame.
				if (!SwpNative.EmapaPresent()) {
					SwpNative.nativeDrawOSM(true, true);
				}
				bDrawOSM = SwpNative.nativeDrawOSM(false, false);
				DrawMap(p, ctx, cv, false);
	}
	    
	/**
	 * The order is fixed: size and allocate the bitmap, render and copy it, draw it under
	 * rotation, draw map overlays inside the rotation, restore, then draw the GPS marker and
	 * screen-fixed icons.
	 */
	public static void DrawMap(Paint p, Context ctx, Canvas cv, boolean bGoogle) {
		
		SwpNative.StanMapaX2(true, true);
		smoothRotate =  SwpNative.GPSObracajMape(false, false);

		// Everything here is sized from SWP.imgJmbMaps rather than from the canvas passed in.
		int vw = SWP.imgJmbMaps.getWidth();
		int vh = SWP.imgJmbMaps.getHeight();
		mPx = ObliczMpx();
		SwpNative.ADRlockCm8(true);
		SwpNative.ROADNlockCm8(true);
		SwpNative.CTSlockCm8(true);
		SwpUI.CountSwpDrawOverlay(p, SWP.imgJmbMaps, false);
		if (smoothRotate == false) {
			mapHeader = 0;
		} else {
			mapHeader = SwpNative.GPSpodajHeaderSM();
		}

		long tStartDraw = System.currentTimeMillis(); // start rysowania

		// With rotation, the bitmap becomes a square 1.2 times the longer side so corners stay
		// covered at any angle. For example, a 1000x600 view gives a 1200x1200 bitmap with dxMap
		// 100 and dyMap 300, drawn at (-100,-300).
		int nBmpCX = vw;
		int nBmpCY = vh;
		if (smoothRotate) {
			double ncx = vw>vh ? vw : vh; // bokiem
			float k = 1.2f;
			if (ncx > 0) {
				ncx = ncx * k;
				nBmpCX = (int)ncx;
				nBmpCY = (int)ncx;
			}
			dxMap = (nBmpCX - vw) / 2;
			dyMap = (nBmpCY - vh) / 2;
		}
		else {
			dxMap = 0;
			dyMap = 0;
		}
		
		for (int i = 0; i < 8; i++)
			SwpNative.UstawRamkeTOOLS(i, 0, 0, 0, 0, 1);

		SwpNative.MainBmpScreen(vw, vh, dxMap, dyMap);
		
		// Reallocation is keyed on the view size last stored in xBmp and yBmp, a missing bitmap or
		// a resizeMap request. Otherwise the existing bitmap is reused across frames.
		if ((xBmp == 0) || (xBmp != vw) || (yBmp != vh) || (mainBitmap == null) || (resizeMap)) {
			resizeMap = false;
			MainBmpAlloc(nBmpCX, nBmpCY);
			Log.e("JMBMAP", "MAIN BMP ALLOC w:" + vw + ", " + vh);
		}
		// Runs on every frame with the bitmap size, after any reallocation, so the native side
		// always gets the current dimensions.
		SwpNative.MainBmpCreate(nBmpCX, nBmpCY);

		xBmp = vw;
		yBmp = vh;
		
		bmcx = mainBitmap.getWidth();
		bmcy = mainBitmap.getHeight();

		SwpNative.DrawTime(System.currentTimeMillis(), 0L);

		// Rotation is applied before the bitmap and map overlays are drawn, so they all turn
		// together. cv.restore further down undoes it before the screen-fixed elements.
		if (smoothRotate) {
			cv.save();
			cv.rotate(360 - mapHeader, vw / 2, vh / 2);
		}

		long tStartRender = System.currentTimeMillis();

		if (SwpNative.LICENSEok())
			SwpNative.RenderBitmap(false, false);
		else {
			bDrawOSM = true;
			SwpNative.RenderBitmap(false, false);
		}

		SwpNative.DrawTime(System.currentTimeMillis(), 1L);

		SwpNative.CopyTime(System.currentTimeMillis(), 0L);
		// Native code writes the rendered map into mainBitmap here; the bitmap must already have
		// the size passed to MainBmpCreate.
		SwpNative.CopyBitmap(0, mainBitmap, 0, cDrawStatus);
		long tStopRender = System.currentTimeMillis();
		SwpNative.CopyTime(System.currentTimeMillis(), 1L);

		// rysowanie BITMAPY KONCOWEJ
		if (smoothRotate) {
			cv.drawBitmap(mainBitmap, (vw - nBmpCX) / 2, (vh - nBmpCY) / 2, p);
		} else {
			cv.drawBitmap(mainBitmap, 0f, 0f, p);
		}
        
		long tStartApi = System.currentTimeMillis();

		OverlayCODGIK.DrawCodgikAdr(cv, false);
		// Street, road and city overlays come in one set for the native map and another set when
		// OSM drawing is on. The two sets are never drawn together.
		if (!bDrawOSM) {
			OverlaySTREETN.DrawADRN(cv);
			OverlaySTREETN.DrawROADN(cv);
			if (!SwpNative.CODGIKlclPresent())
				OverlayPOI.DrawCTS(cv);
		}
		else {
			OverlaySTREETN.OSM_DrawRPQ(cv);
			OverlaySTREETN.OSM_DrawRDN(cv);
			if (SwpNative.StanPOI(false, false))
				OverlayPOI.OSM_DrawPOI(cv);
			if (!SwpNative.CODGIKlclPresent())
				OverlayPOI.OSM_DrawCIT(cv);
		}
		OverlayCODGIK.DrawCodgikAdr(cv, true);
		OverlayCODGIK.DrawCodgikLcl(cv);
		OverlayGPS.DrawGPSlog(cv, p);

		if (SwpNative.LICENSEok())
		{
			OverlayLAUT.DrawListLAUT(cv, p);
			OverlayLV.DrawLogView(cv, p);
			OverlayBTS.DrawBTSGPS(cv, p, false);
			OverlaySTAND.DrawSTAND(cv);
		}

		if (SWP.PREF_bDrawBTS)
			OverlayBTS.DrawCurrentBTS(p, cv);
    
		// Native map-centre coordinates are in bitmap space, so the offsets are subtracted to
		// place the cross in view space.
		int xc = (int)SwpNative.nativeNeedMapData(10/*mapCentreX*/) - dxMap;
		int yc = (int)SwpNative.nativeNeedMapData(11/*mapCentrey*/) - dyMap;
		OverlayMAIN.DrawCross(cv, xc, yc);
                
		if (smoothRotate) {
				cv.restore();
		}

		// rysowanie wozka GPS - nalezy obrocic jesli nie jest w trybie SMOOTH
		if ((SwpNative.GPSwlaczony()) || (SwpNative.nativeCentrowanyGPS()))
		{
			int gx =  (int)SwpNative.GPSx() - dxMap;
			int gy =  (int)SwpNative.GPSy() - dyMap;
			if (smoothRotate == false) {
				cv.save();
				cv.rotate(SwpNative.GPSheader(), gx, gy);
			}
			OverlayGPS.DrawGPS_16(cv, gx, gy, 0);
			if (smoothRotate == false) {
				cv.restore();
			}
		}

		// rysowanie podzialki mapy i TIME na OSM MAP
		int th = OverlayMAIN.RysujLogoMapy(p, cv, vw, vh, 0);
		OverlayBTS.DrawINFO_BTS(cv, vw, vh, th);
		OverlayMAIN.RysujPodzialke(p, cv, vw, vh, th); // Rysowanie loga i podzialki

		OverlayMAIN.DrawINFO(cv, vw, vh, th);
				
		rBmp.left = 0;
		rBmp.top = 0;
		rBmp.right = 48;
		rBmp.bottom = 48;

		OverlayMAIN.DrawCAM(ctx, cv, bmcx, bmcy);
		OverlayMAIN.DrawZoomIcons(cv, false, false, SwpNative.nZezwolenieZoomIn(), SwpNative.nZezwolenieZoomOut(), false, false);
		if ((SwpNative.GPSToolbar(false, false)) || (SwpNative.GPSwlaczony()))
			OverlayGPS.DrawToolbarGPS(p, cv);

		OverlayMAIN.DrawSpeed(p, cv, SWP.imgJmbMaps);
		OverlayGPS.DrawRose(cv, SWP.imgJmbMaps.getWidth(), true);

		long tStopApi = System.currentTimeMillis();
		long tStopDraw = System.currentTimeMillis();
		long tDrawTime = tStopDraw - tStartDraw;
		long tRenderTime = tStopRender - tStartRender;
		long tApiTime = tStopApi - tStartApi;
		// Shifts the history up one slot, dropping index 255, so tdraw[0] can take the newest
		// total.
		for(int id = 0xff; id > 0; id--)
			tdraw[id] = tdraw[id - 1];
		
		tdraw[0] = tDrawTime;

		// Timings are logged only when native rendering took over 300 ms. Each is shown as seconds
		// and milliseconds, so a total of 1234 ms prints as 1.234.
		if (tRenderTime > 300) {
			// seconds.milliseconds
			String s_tot = String.format(Locale.US, "%d.%03d", (long)(tDrawTime / 1000f), tDrawTime % 1000);
			String s_rnd = String.format(Locale.US, "%d.%03d", (long)(tRenderTime / 1000f), tRenderTime % 1000);
			String s_api = String.format(Locale.US, "%d.%03d", (long)(tApiTime / 1000f), tApiTime % 1000);
			
			Log.i("JMBMAPS DRAW TIME", "tot: " + s_tot + ", ntv: " + s_rnd + ", api: " + s_api);
		}
		
		// The centering requests are each handled once, after a full frame. POS wins when both are
		// set, and both flags are cleared either way.
		if (SwpConst.bLV_MUST_CENTER_POS)
		{
			SwpConst.bLV_MUST_CENTER_POS = false;
			SwpConst.bLV_MUST_CENTER_ALL = false;
			Log.i("CENTER 1", "center lv 1");
			SwpNative.LVCenterLog(false, true, false);
		}
		else if (SwpConst.bLV_MUST_CENTER_ALL)
		{
			SwpConst.bLV_MUST_CENTER_POS = false;
			SwpConst.bLV_MUST_CENTER_ALL = false;
			Log.i("CENTER 2", "center lv 2");
			SwpNative.LVCenterLog(true, true, false);
		}
	}




	/**
	 * Recycles the previous bitmap before replacing it, so the old pixel memory is released right
	 * away instead of waiting for garbage collection.
	 */
	private static void MainBmpAlloc(int vw, int vh) {
		Log.e("SwpView", "Bitmap.createBitmap cx:" + String.valueOf(vw) + " cy:" + String.valueOf(vh) + "   <<<<<<<<<<<<<<<<");
		if ((mainBitmap != null) && (!mainBitmap.isRecycled()))
			mainBitmap.recycle();
		mainBitmap = Bitmap.createBitmap(vw,  vh,  Bitmap.Config.ARGB_8888);
	}

	private static long xBmp = 0;
	private static long yBmp = 0;
	public static Rect r = new Rect();
	
	public static Rect rIcoSwp = new Rect();
	public static Rect rIcoNet = new Rect();
	public static Rect rIcoFindLaut = new Rect();

	public static Rect rIcoSladLaut = new Rect();
	
	public static Rect rIcoKasujSladLaut = new Rect();

	public static Rect rIcoCheckedLaut = new Rect();
	public static Rect rIcoFavoriteLaut = new Rect();
	public static Rect rIcoFilterLaut = new Rect();
	public static Rect rIcoTools = new Rect();
	public static Rect rZoomin = new Rect();

	static Bitmap mBitmapC = null;
	static Bitmap mBmp_net_off = null;
	static Bitmap mBmp_net_tx = null;
	static Bitmap mBmp_net_on = null;
	static Bitmap mBmp_find = null;
	static Bitmap mBmp_find_dis = null;
	static Bitmap mBmp_slad = null;
	static Bitmap mBmp_slad_dis = null;
	static Bitmap mBmp_bin = null;
	static Bitmap mBmp_checked = null;
	static Bitmap mBmp_checkedg = null;
	static Bitmap mBmp_favorite = null;
	static Bitmap mBmp_favoriteg = null;
	static Bitmap mBmp_filter = null;
	static Bitmap mBmp_filterg = null;
	static Bitmap mBmp_tools = null;
	
	static Bitmap img_lv_sesja = null;
	static Bitmap img_lv_lacz = null;
	static Bitmap img_lv_lupa = null;
	static Bitmap img_lv_caly = null;
	static Bitmap img_lv_postoje = null;
	static Bitmap img_lv_sesja_g = null;
	static Bitmap img_lv_lacz_g = null;
	static Bitmap img_lv_lupa_g = null;
	static Bitmap img_lv_caly_g = null;
	static Bitmap img_lv_postoje_g = null;
	static Bitmap img_lv_step_left = null;
	static Bitmap img_lv_step_right = null;
	
	static Bitmap mBitmapZoomin = null;
	static Bitmap mBitmapZoominG = null;
	static Bitmap img_KnobBlue = null;
	static Bitmap img_KnobBlueLeft = null;
	static Bitmap img_KnobBlueRight = null;
	static Bitmap img_KnobGray = null;
	static Bitmap img_KnobGrayLeft = null;
	static Bitmap img_KnobGrayRight = null;
	
	public static Rect rImg_Lv_StepLeft = new Rect();
	public static Rect rImg_Lv_Lupa = new Rect();
	public static Rect rImg_Lv_Caly = new Rect();
	public static Rect rImg_Lv_Sesja = new Rect();
	public static Rect rImg_Lv_Lacz = new Rect();
	public static Rect rImg_Lv_Postoje = new Rect();
	public static Rect rImg_Lv_StepRight = new Rect();

	public static Rect rcKnob = new Rect();
	public static Rect rcCam = new Rect();
	public static Rect rcWindRose = new Rect();
	private static Rect rBmp= new Rect();
	
	
	/**
	 * Hit-tests only SwpUI.rZoomout, passing 12 to SwpProcs.PointInRect; the ZOOMAREA argument
	 * does not affect the result.
	 */
	boolean InsideZoomArea(long xpos, long ypos, int ZOOMAREA) {
		return(SwpProcs.PointInRect(SwpUI.rZoomout, xpos, ypos, 12));
	}
	
	/**
	 * Both axes use strict bounds, so with px 100 and mindelta 10, x 105 passes and x 110 does
	 * not.
	 */
	boolean SmallMove(long x, long px, long y, long py, long mindelta) {
		
		if (((x < px + mindelta) && (x > px - mindelta)) &&
					((y < py + mindelta) && (y > py - mindelta))) {
			Log.i("SwpView", "SM+");
			return true;
		}
		else {
			Log.i("SwpView", "SM-");
			return false;
		}
	}
	
	/**
	 * Toggles bDrawOSM, or forces it on when EmapaPresent is false. It stores the flag in
	 * preferences, passes it to native code, then redraws the main view and updates the title.
	 */
	boolean testIcoOSMbutton(long x, long y) {
		if (SwpProcs.PointInRect(SwpUI.rOsmButton, x, y, 2)) {
			Log.i("SwpView", "testIcoOSMbutton - OK");
			if (!SwpNative.EmapaPresent())
				bDrawOSM = true;
			else
				bDrawOSM = bDrawOSM ? false : true;
				
				
			SwpNative.nativeDrawOSM(bDrawOSM, true);
			SWP.preferencesEditorSwp.putBoolean("PREF_bDrawOSM", bDrawOSM);
			SWP.preferencesEditorSwp.commit();

			SwpNative.nativeDrawOSM(bDrawOSM, true);
			SwpNative.MEsetPredraw();
			SWP.swpview.invalidate();
			SWP.SetSwpTitle();
			
			return true;
		}
		
		return false;
	}
	
	boolean testIcoCAM(long x, long y) {
		if (SwpProcs.PointInRect(OverlayMAIN.rIcoCam, x, y, 2)) {
			Log.i("SwpView", "testIcoCAM - OK");
			SwpNative.ClickCAM();
			return true;
		}
		
		return false;
	}

	
	/**
	 * A hit only sets SwpView.bOpenOptionsMenu; the caller returns false so the rest of the
	 * gesture is ignored.
	 */
	boolean testPodzialka(long x, long y) {
		if (SwpProcs.PointInRect(SwpUI.rOpenMenu, x, y, 0))
		{
			Log.i("PODZIALKA", "touch in podzialka");
			SwpView.bOpenOptionsMenu = true;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Turns the pinch scale into discrete native zoom steps. Below 1 it calls Zoom(0L) once, or
	 * twice below 0.33; above 1 it calls Zoom(1L) once, or twice above 3. An exact 1.0 only stops
	 * the zoom. For example, 0.25 gives two Zoom(0L) calls and 2.0 gives one Zoom(1L).
	 */
	boolean EndOfZoom() {
		if (doZoom) {
			SwpNative.StopZoomMap();
			doZoom = false;
			if (mScaleFactor < 1.0f)
			{
				SwpNative.Zoom(0L);
				if (mScaleFactor < 0.33)
					SwpNative.Zoom(0L);
			}
			else if (mScaleFactor > 1.0f)
			{
				SwpNative.Zoom(1L);
				if (mScaleFactor > 3.0)
					SwpNative.Zoom(1L);
			}
			invalidate();
			return true;
		}
		return false;
	}

	private static void LoadImages(Context context) {
		
		// img_KnobBlue guards the whole batch, so once it is decoded no image is reloaded, even by
		// later views in the same process.
		if (img_KnobBlue == null)
		{
				InputStream is = context.getResources().openRawResource(R.drawable.knob_blue);
				if (img_KnobBlue == null)
					img_KnobBlue = BitmapFactory.decodeStream(is);
	
				is = context.getResources().openRawResource(R.drawable.knob_blue_left);
				if (img_KnobBlueLeft == null)
					img_KnobBlueLeft = BitmapFactory.decodeStream(is);
	
				is = context.getResources().openRawResource(R.drawable.knob_blue_right);
				if (img_KnobBlueRight == null)
					img_KnobBlueRight = BitmapFactory.decodeStream(is);
				
				is = context.getResources().openRawResource(R.drawable.knob_grey);
					if (img_KnobGray == null)
						img_KnobGray = BitmapFactory.decodeStream(is);

				is = context.getResources().openRawResource(R.drawable.knob_grey_left);
					if (img_KnobGrayLeft == null)
						img_KnobGrayLeft = BitmapFactory.decodeStream(is);

				is = context.getResources().openRawResource(R.drawable.knob_grey_right);
					if (img_KnobGrayRight == null)
						img_KnobGrayRight = BitmapFactory.decodeStream(is);

			is = context.getResources().openRawResource(R.drawable.btn_kontrola_sesji);
				if (img_lv_sesja == null)
					img_lv_sesja = BitmapFactory.decodeStream(is);
	
			is = context.getResources().openRawResource(R.drawable.btn_lacz_liniami);
				if (img_lv_lacz == null)
					img_lv_lacz = BitmapFactory.decodeStream(is);
	
			is = context.getResources().openRawResource(R.drawable.btn_lupa);
			if (img_lv_lupa == null)
				img_lv_lupa = BitmapFactory.decodeStream(is);

			is = context.getResources().openRawResource(R.drawable.btn_whole);
				if (img_lv_caly == null)
					img_lv_caly = BitmapFactory.decodeStream(is);

			is = context.getResources().openRawResource(R.drawable.btn_postoje);
				if (img_lv_postoje == null)
					img_lv_postoje = BitmapFactory.decodeStream(is);
	
			is = context.getResources().openRawResource(R.drawable.btn_step_left);
				if (img_lv_step_left == null)
					img_lv_step_left = BitmapFactory.decodeStream(is);
	
			is = context.getResources().openRawResource(R.drawable.btn_step_right);
				if (img_lv_step_right == null)
					img_lv_step_right = BitmapFactory.decodeStream(is);
			is = context.getResources().openRawResource(R.drawable.btn_kontrola_sesji_grey);
			if (img_lv_sesja_g == null)
				img_lv_sesja_g = BitmapFactory.decodeStream(is);
	
			is = context.getResources().openRawResource(R.drawable.btn_lacz_liniami_grey);
				if (img_lv_lacz_g == null)
					img_lv_lacz_g = BitmapFactory.decodeStream(is);

			is = context.getResources().openRawResource(R.drawable.btn_lupa_grey);
				if (img_lv_lupa_g == null)
					img_lv_lupa_g = BitmapFactory.decodeStream(is);
	
			is = context.getResources().openRawResource(R.drawable.btn_whole_grey);
				if (img_lv_caly_g == null)
					img_lv_caly_g = BitmapFactory.decodeStream(is);
	
			is = context.getResources().openRawResource(R.drawable.btn_postoje_grey);
				if (img_lv_postoje_g == null)
					img_lv_postoje_g = BitmapFactory.decodeStream(is);
		}
	}

	/**
	 * Both map edges are divided by 1e6 and then 3.6, and the absolute span is stored in lonSpan.
	 * For example, edges 36000000 and 39600000 give 10 and 11, a span of 1. With vw 1000 the
	 * result is 4e7/360/1000, about 111.1. It returns 0 when the span or width is 0, avoiding
	 * division by zero.
	 */
	static double ObliczMpx() {
		int vw = SWP.imgJmbMaps.getWidth();
		
		double lonLeft = SwpNative.NeedMapData(1);
		lonLeft /= 1000000;
		lonLeft /= 3.6;
		double lonRight = SwpNative.NeedMapData(3);
		
		lonRight /= 1000000;
		lonRight /= 3.6;
		lonSpan = lonRight - lonLeft;
		if (lonSpan < 0)
			lonSpan *= -1;
		return ((lonSpan != 0 && vw > 0) ? ((4.e7 * (lonSpan / 360)) / (double)vw) : 0);
	}

	/**
	 * Rotates (px,py) by theta degrees about (ox,oy) and truncates the result. For example,
	 * (110,100) about (100,100) at 90 degrees gives x 100 here and y 110 from RotatePointY.
	 */
	public static int RotatePointX(int px, int py, int ox, int oy, int theta) {
		return (int)(Math.cos(Math.toRadians(theta)) * (px - ox) - Math.sin(Math.toRadians(theta)) * (py - oy) + ox);
	}

	public static int RotatePointY(int px, int py, int ox, int oy, int theta) {
		return (int)(Math.sin(Math.toRadians(theta)) * (px - ox) + Math.cos(Math.toRadians(theta)) * (py - oy) + oy);
	}

	//OSM
	boolean testIcoOSM(long x, long y) {
		if (SwpProcs.PointInRectF(SwpUI.rFrameOsmLogo, x, y, 2))
		{
			Log.i("OSM", "testIcoOSM");
			SwpMenu.onOptionsItemSelected(SWP.activity, SWP.context, SWP.swpview, null, false, SwpConst.MENU_SETOSMMAP);
			return true;
		}
		return false;
	}
	
	
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i("AJmbMapView", "REQUEST: " + requestCode + ", RESULT: " + resultCode);
		// Only an accepted SELECT_MAP_FILE result with a non-null intent and a "selectedFile"
		// extra is used. That path is saved as PREF_OsmMapPath and loaded into native code; any
		// other result is ignored.
		if (requestCode == SwpConst.SELECT_MAP_FILE) 
		{
		    if (resultCode == Activity.RESULT_OK) 
		    {
		    	if (intent != null)
			    	if (intent.getStringExtra("selectedFile") != null)
			    	{
			    		Log.i("", "ACCEPTED");
			    		String path = intent.getStringExtra("selectedFile");
			    		SWP.preferencesEditorOsm.putString("PREF_OsmMapPath", path);
			    		SWP.preferencesEditorOsm.commit();
			    		Log.i("OSM", "OSM picker path: " + path);
			    		
						SwpNative.nativeLoadMapOSM(path, true);
			    	}
		    } 
		}
    }
}
