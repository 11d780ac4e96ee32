/*
 * Draws the GPS layer of the map overlay onto an Android Canvas and handles taps on it: the
 * heading marker, the dotted GPS track, a vertical GPS toolbar, and a compass rose with a bearing
 * arrow to an observed object. The drawing methods write their layout into public static
 * rectangles, and GPStoolbarClick hit-tests those same rectangles, so a tap only matches an icon
 * placed by the last DrawToolbarGPS call. Bitmaps are decoded from raw resources on first use and
 * kept in static fields. The icon variant shown follows flags read from SwpNative, and each tap
 * flips one of those flags. The scratch fields rBmp, rOut, is and the multipliers are overwritten
 * by every call, so their values only hold within the current draw.
 */
package android.swp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;

/*	GPS
 * */
public class OverlayGPS {
	
	/**
	 * fMul scales the toolbar's left offset and icon sizes (PREF_powiekszajToolbarGPS); fMulH
	 * scales only its top offset (PREF_powiekszajToolbar). Each is 1.0 or 1.5.
	 */
	static float fMul;
	static float fMulH;
	/**
	 * Centre of the GPS marker drawn last by DrawGPS_16.
	 */
	static Point pGPS = new Point(); 
	static Point pBTS1 = new Point(); 
	static Point pBTS2 = new Point(); 
	/**
	 * Map scroll offset, copied from AJmbMapView at the start of DrawGPSlog and subtracted from
	 * each log point to get screen coordinates.
	 */
	static int dx;
	static int dy;
	/**
	 * Shared stream handle, reassigned for every resource decode, so it only ever refers to the
	 * latest opened resource.
	 */
	static InputStream is = null;
//	GPS
	private static Bitmap bmpGpsOn = null;
	/**
	 * Toolbar icon bitmaps; they stay null until the first DrawToolbarGPS call, which loads them
	 * all in one pass.
	 */
	private static Bitmap bmpGpsOff = null;
	private static Bitmap bmpGpsWait = null;
	private static Bitmap bmpGpsCtrOn = null;
	private static Bitmap bmpGpsCtrOff = null;
	private static Bitmap bmpGpsDrawLogOn = null;
	private static Bitmap bmpGpsDelLog = null;
	private static Bitmap bmpGpsDelLogGray = null;
	private static Bitmap bmpGpsDrawLogOff = null;
	private static Bitmap bmpGpsRotateOn = null;
	private static Bitmap bmpGpsRotateOff = null;
	private static Bitmap bmpGpsRedirectOn = null;
	private static Bitmap bmpGpsRedirectOff = null;
	
	/**
	 * Outer toolbar frame: the ramka edges grown by SWP.iF[4] on every side, filled white and
	 * outlined by DrawToolbarGPS.
	 */
	public static RectF rGPS = new RectF();
	
	/**
	 * Toolbar frame edges in pixels; ramkaB is known only after all six icons have been stacked.
	 */
	static int ramkaT;
	static int ramkaL;
	static int ramkaR;
	static int ramkaB;

	/**
	 * Each icon has a Touch rectangle used for hit-testing and an Img rectangle, the Touch one
	 * inset by SWP.iF[4] on every side, where the bitmap is drawn.
	 */
	public static Rect rIcoGPSonTouch = new Rect();
	public static Rect rIcoGPSonImg = new Rect();
	public static Rect rIcoGPSctrTouch = new Rect();
	public static Rect rIcoGPSctrImg = new Rect();
	public static Rect rIcoGPSrotateTouch = new Rect();
	public static Rect rIcoGPSrotateImg = new Rect();
	public static Rect rIcoGPSdrawTouch = new Rect();
	public static Rect rIcoGPSdrawImg = new Rect();
	public static Rect rIcoGPSdeleteTouch = new Rect();
	public static Rect rIcoGPSdeleteImg = new Rect();
	public static Rect rIcoGPSredirectTouch = new Rect();
	public static Rect rIcoGPSredirectImg = new Rect();
	
	/**
	 * Raised when the on/off icon is tapped; nothing in this class clears it or switches GPS.
	 */
	static boolean bGPSchange = false;

/* rysowanie ikony GPS wg azymutu
 * */	
	static void DrawGPS_16(Canvas cv, int gx, int gy, int bear) {
	
		// Half the marker's side: 24 * factor, times 1.5 when objects are enlarged. With factor 2
		// and enlargement, cxg = 48 * 1.5 = 72, giving a 144 px square around (gx, gy). The
		// compound *= casts the result back to int.
		int cxg = (int) (24 * SWP.factor);

		if (SWP.PREF_powiekszajObiekty)
			objMul = 1.5f;
		else
			objMul = 1.0f;
		
		cxg *= objMul;

		// The sprite sheet is decoded once and cached in SwpUI.mBitmapGPS16.
		if (SwpUI.mBitmapGPS16 == null)
		{
			is = SWP.context.getResources().openRawResource(R.drawable.gps_16);
			if (SwpUI.mBitmapGPS16 == null)
				SwpUI.mBitmapGPS16 = BitmapFactory.decodeStream(is);
		}
		// The sheet is a grid of 48 px cells, four per row; bear picks column bear % 4 and row
		// bear / 4. For bear 6 that is column 2, row 1, so the source is (96,48)-(144,96).
		rBmp.left = (bear % 4) * 48;
		rBmp.right = rBmp.left + 48; 
		
		rBmp.top = (bear / 4) * 48;
		rBmp.bottom = rBmp.top + 48;
		
		rOut.left = gx - cxg;
		rOut.top = gy - cxg;
		
		rOut.right = gx + cxg;
		rOut.bottom = gy + cxg;
		
		pGPS.x = gx;
		pGPS.y = gy;
		
		// If decoding returned null, the marker is skipped rather than drawn.
		if (SwpUI.mBitmapGPS16 != null)
			cv.drawBitmap(SwpUI.mBitmapGPS16, rBmp, rOut, null);

	}
	
	/**
	 * Scratch rectangles shared by all draw methods: rBmp is the source area in a bitmap and rOut
	 * the destination on screen.
	 */
	public static Rect rBmp = new Rect();
	public static Rect rOut = new Rect();
	static float objMul;
	static float mulSpeed;
	
/* rysowanie sladu GPS
 * */
	public static void DrawGPSlog(Canvas cv, Paint pp)
	{
		// EnumGpsLogInit(false) starts walking the log; when it returns false nothing is drawn.
		// Each EnumGpsLogNext advances one point, read as X with true and Y with false.
		if (SwpNative.EnumGpsLogInit(false))
		{
		    
		    // The last dot starts at (-100,-100), off screen, so the first visible point is drawn
		    // unless it lies within 24 px of that spot.
		    double ppx = -100;
		    double ppy = -100;
		    dx = AJmbMapView.dxMap;
		    dy = AJmbMapView.dyMap;
		    
		    
			while (SwpNative.EnumGpsLogNext())
			{
				int cpx = SwpNative.EnumGpsLogXY(true) - dx;
				int cpy = SwpNative.EnumGpsLogXY(false) - dy;

                // A point is drawn only when EnumGpsLogIn accepts it and it is at least 24 px from
                // the last drawn dot on either axis. The distance is measured to the last dot, not
                // the last point, so a slow track still gets a dot about every 24 px. From a dot
                // at (100,100), (110,120) is skipped and (110,125) is drawn.
                if (SwpNative.EnumGpsLogIn())
                {
                    // pomijaj punkty lezace zbyt blisko poprzedniej kropki
                    if (!(Math.abs(ppx - cpx) < 24 && Math.abs(ppy - cpy) < 24))
                    {
                        SwpProcs.RysujKropkeLog(pp, cv, cpx, cpy, SWP.PREF_GpsDotsColor);
                        ppx = cpx;
                        ppy = cpy;
                    }
                }
			}
		}
	}

/* toolbar GPS
 * */
	public static void DrawToolbarGPS(Paint p, Canvas canvas) {
	
		// The toolbar shows while the toolbar flag is set or GPS is on; here, as elsewhere, the
		// (false, false) calls are used as reads of a flag.
		if (SwpNative.GPSToolbar(false, false) || SwpNative.GPSwlaczony())
		{
			if (SWP.PREF_powiekszajToolbarGPS)
				fMul = 1.5f;
			else
				fMul = 1.0f;

			if (SWP.PREF_powiekszajToolbar)
				fMulH = 1.5f;
			else
				fMulH = 1.0f;

			// Widths and icon sizes use factor * fMul, while the top offset uses fMulH. With
			// SWP.factor 2 and fMul 1.5, factor is 3, so ramkaL = 45, ramkaR = 189, and each touch
			// rectangle is 150 px square.
			float factor = SWP.factor * fMul;
			
			ramkaT = (int) (92 * SWP.factor * fMulH);
			ramkaL = (int) (15 * factor);
			ramkaR = ramkaL + (int) (48 * factor);
			//on/off
			rIcoGPSonTouch.left = ramkaL - (int) (1 * factor);
			rIcoGPSonTouch.right = rIcoGPSonTouch.left + (int) (50 * factor);
			rIcoGPSonTouch.top = ramkaT - (int) (3 * factor);
			rIcoGPSonTouch.bottom = rIcoGPSonTouch.top + (int) (50 * factor);

			rIcoGPSonImg.set(rIcoGPSonTouch);
			rIcoGPSonImg.left += SWP.iF[4];
			rIcoGPSonImg.top += SWP.iF[4];
			
			rIcoGPSonImg.top += (int) (6 * factor);
			rIcoGPSonImg.right -= SWP.iF[4];
			rIcoGPSonImg.bottom -= SWP.iF[4];

			rIcoGPSonImg.bottom += (int) (6 * factor);
			rIcoGPSonTouch.top += (int) (6 * factor);
			rIcoGPSonTouch.bottom += (int) (6 * factor);
			
			//ctr
			rIcoGPSctrTouch.set(rIcoGPSonTouch.left, rIcoGPSonTouch.top + (int) (56 * factor), rIcoGPSonTouch.right, rIcoGPSonTouch.bottom + (int) (56 * factor));
			rIcoGPSctrImg.set(rIcoGPSctrTouch);
			rIcoGPSctrImg.left += SWP.iF[4];
			rIcoGPSctrImg.top += SWP.iF[4];
			rIcoGPSctrImg.right -= SWP.iF[4];
			rIcoGPSctrImg.bottom -= SWP.iF[4];

			//DRAW
			rIcoGPSdrawTouch.set(rIcoGPSctrTouch.left, rIcoGPSctrTouch.top + (int) (56 * factor), rIcoGPSctrTouch.right, rIcoGPSctrTouch.bottom + (int) (56 * factor));
			rIcoGPSdrawImg.set(rIcoGPSdrawTouch);
			rIcoGPSdrawImg.left += SWP.iF[4];
			rIcoGPSdrawImg.top += SWP.iF[4];
			rIcoGPSdrawImg.right -= SWP.iF[4];
			rIcoGPSdrawImg.bottom -= SWP.iF[4];

			//DEL
			rIcoGPSdeleteTouch.set(rIcoGPSdrawTouch.left, rIcoGPSdrawTouch.top + (int) (56 * factor), rIcoGPSdrawTouch.right, rIcoGPSdrawTouch.bottom + (int) (56 * factor));
			rIcoGPSdeleteImg.set(rIcoGPSdeleteTouch);
			rIcoGPSdeleteImg.left += SWP.iF[4];
			rIcoGPSdeleteImg.top += SWP.iF[4];
			rIcoGPSdeleteImg.right -= SWP.iF[4];
			rIcoGPSdeleteImg.bottom -= SWP.iF[4];

			//rot
			rIcoGPSrotateTouch.set(rIcoGPSdeleteTouch.left, rIcoGPSdeleteTouch.top + (int) (56 * factor), rIcoGPSdeleteTouch.right, rIcoGPSdeleteTouch.bottom + (int) (56 * factor));
			rIcoGPSrotateImg.set(rIcoGPSrotateTouch);
			rIcoGPSrotateImg.left += SWP.iF[4];
			rIcoGPSrotateImg.top += SWP.iF[4];
			rIcoGPSrotateImg.right -= SWP.iF[4];
			rIcoGPSrotateImg.bottom -= SWP.iF[4];

			//redir
			rIcoGPSredirectTouch.set(rIcoGPSrotateTouch.left, rIcoGPSrotateTouch.top + (int) (56 * factor), rIcoGPSrotateTouch.right, rIcoGPSrotateTouch.bottom + (int) (56 * factor));
			rIcoGPSredirectImg.set(rIcoGPSredirectTouch);
			rIcoGPSredirectImg.left += SWP.iF[4];
			rIcoGPSredirectImg.top += SWP.iF[4];
			rIcoGPSredirectImg.right -= SWP.iF[4];
			rIcoGPSredirectImg.bottom -= SWP.iF[4];

			// The frame bottom sits iF[4] below the last touch area, and rGPS then grows every
			// edge by iF[4] once more.
			ramkaB = rIcoGPSredirectTouch.bottom + SWP.iF[4];

			rGPS.set(ramkaL - SWP.iF[4], ramkaT - SWP.iF[4], ramkaR + SWP.iF[4], ramkaB + SWP.iF[4]);

			// SRC mode makes the white fill replace the map pixels under the toolbar instead of
			// blending with them. The caller's Paint is left in SRC mode, black, stroke style,
			// width 2.
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			p.setARGB(255, 255, 255, 255);
			p.setStyle(Paint.Style.FILL);

			canvas.drawRect(rGPS, p);

			p.setARGB(255, 0, 0, 0);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(2);
			canvas.drawRoundRect(rGPS, SWP.iF[6], SWP.iF[6], p);
			
			// All thirteen icons load in one pass gated on bmpGpsOn; the inner null checks keep
			// any bitmap already decoded if the pass runs again after bmpGpsOn failed to decode.
			if (bmpGpsOn == null) 
			{
				is = SWP.context.getResources().openRawResource(R.drawable.gps_on4);
				if (bmpGpsOn == null)
					bmpGpsOn = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_off4);
				if (bmpGpsOff == null)
					bmpGpsOff = BitmapFactory.decodeStream(is);
				
				is = SWP.context.getResources().openRawResource(R.drawable.gps_wait4);
				if (bmpGpsWait == null)
					bmpGpsWait = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_ctr_on4);
				if (bmpGpsCtrOn == null)
					bmpGpsCtrOn = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_ctr_off4);
				if (bmpGpsCtrOff == null)
					bmpGpsCtrOff = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_drawlog_on4);
				if (bmpGpsDrawLogOn == null)
					bmpGpsDrawLogOn = BitmapFactory.decodeStream(is);
				
				is = SWP.context.getResources().openRawResource(R.drawable.gps_drawlog_off4);
				if (bmpGpsDrawLogOff == null)
					bmpGpsDrawLogOff = BitmapFactory.decodeStream(is);
				
				is = SWP.context.getResources().openRawResource(R.drawable.gps_dellog4);
				if (bmpGpsDelLog == null)
					bmpGpsDelLog = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_dellog_gray4);
				if (bmpGpsDelLogGray == null)
					bmpGpsDelLogGray = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_rotate_on);
				if (bmpGpsRotateOn == null)
					bmpGpsRotateOn = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_rotate_off);
				if (bmpGpsRotateOff == null)
					bmpGpsRotateOff = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_redirect_on4);
				if (bmpGpsRedirectOn == null)
					bmpGpsRedirectOn = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(R.drawable.gps_redirect_off4);
				if (bmpGpsRedirectOff == null)
					bmpGpsRedirectOff = BitmapFactory.decodeStream(is);
			}
			
			// Each icon is taken from the top-left 48x48 area of its bitmap and scaled into its
			// Img rectangle.
			rBmp.left = 0;
			rBmp.top = 0;
			rBmp.right = 48; 
			rBmp.bottom = 48; 
			
			// The on/off icon has three states: off, on but waiting (GPSwait), and on.
			if (!SwpNative.GPSwlaczony())
				canvas.drawBitmap(bmpGpsOff, rBmp, rIcoGPSonImg, null);
			else
			{
				if (SwpNative.GPSwait())
					canvas.drawBitmap(bmpGpsWait, rBmp, rIcoGPSonImg, null);
				else
					canvas.drawBitmap(bmpGpsOn, rBmp, rIcoGPSonImg, null);
			}

			//centr
			if (!SwpNative.nativeCentrowanyGPS())
				canvas.drawBitmap(bmpGpsCtrOff, rBmp, rIcoGPSctrImg, null);
			else
				canvas.drawBitmap(bmpGpsCtrOn, rBmp, rIcoGPSctrImg, null);

			//rysuj slad
			if (SwpNative.RysujSladGPS(false, false))
				canvas.drawBitmap(bmpGpsDrawLogOn, rBmp, rIcoGPSdrawImg, null);
			else
				canvas.drawBitmap(bmpGpsDrawLogOff, rBmp, rIcoGPSdrawImg, null);

			//kasuj ?
			if (SwpNative.PodajGPScLog() < 1)
				canvas.drawBitmap(bmpGpsDelLogGray, rBmp, rIcoGPSdeleteImg, null);
			else
				canvas.drawBitmap(bmpGpsDelLog, rBmp, rIcoGPSdeleteImg, null);

			//obracaj
			if (SwpNative.GPSObracajMape(false, false))
				canvas.drawBitmap(bmpGpsRotateOn, rBmp, rIcoGPSrotateImg, null);
			else
				canvas.drawBitmap(bmpGpsRotateOff, rBmp, rIcoGPSrotateImg, null);

			//redir
			if (SwpNative.PrzekazujGPSdoSerwera(false, false))
				canvas.drawBitmap(bmpGpsRedirectOn, rBmp, rIcoGPSredirectImg, null);
			else
				canvas.drawBitmap(bmpGpsRedirectOff, rBmp, rIcoGPSredirectImg, null);
			
		}
	}

/* GPS
 * GPS click
 */
	public static boolean GPStoolbarClick(Context context, int xpos, int ypos)
	{
		// Taps are tested only under the same condition that shows the toolbar. The distance box
		// OverlayMAIN.rDst is tried first, then the icons in turn. The first match returns true,
		// consuming the tap, and false means nothing here was hit.
		if (SwpNative.GPSToolbar(false, false) || SwpNative.GPSwlaczony())
		{
			if (SwpProcs.PointInRectF(OverlayMAIN.rDst, xpos, ypos, 2))
			{
				Log.i("SwpUI", "testDST");
				// Opens a confirmation for zeroing the distance counter instead of resetting it
				// straight away.
				SwpUI.msgZerujDst(context, "Licznik przebiegu", "Wyzerować licznik?");
				return true;
			}
			if (SwpProcs.PointInRect(rIcoGPSonTouch, xpos, ypos, 2)) 
			{
				Log.i("SwpUI", "testIcoLIGHT");
				// The on/off tap only raises bGPSchange; the GPS state is not changed here.
				bGPSchange = true;
				return true;
			}
			if (SwpProcs.PointInRect(rIcoGPSctrTouch, xpos, ypos, 2)) // gps - centrowanie
			{
				// nativeCenterGPS returning false shows a short notice that the GPS position is
				// unknown.
				if (!SwpNative.nativeCenterGPS())
					Toast.makeText(context, "Nieznana pozycja GPS...", Toast.LENGTH_SHORT).show(); 

				Log.i("SwpUI", "testIcoFIND");
				return true;
			}
			if (SwpProcs.PointInRect(rIcoGPSdeleteTouch, xpos, ypos, 2)) //gps - kasowanie sladu
			{
				Log.i("SwpUI", "testIcoDELET");
				// A confirmation is offered only when the log holds points; an empty log gets a
				// notice instead.
				int cpgps = SwpNative.PodajGPScLog(); 
				if (cpgps > 0)
					SwpUI.msgKasujSladGPS(SWP.swpview.getContext(), "Ślad GPS", "Skasować cały zapis?");
				else 
					Toast.makeText(context, "Log GPS jest pusty", Toast.LENGTH_SHORT).show();
				return true;
			}
			if (SwpProcs.PointInRect(rIcoGPSdrawTouch, xpos, ypos, 2))
			{
				Log.i("SwpUI", "testIcoDRAW");
				// Toggle pattern: read the flag, write its negation, then read it again, so the
				// notice reports the value the native side now holds.
				boolean stan = SwpNative.RysujSladGPS(false, false);
				SwpNative.RysujSladGPS(true, !stan);
				if (SwpNative.RysujSladGPS(false, false))
					Toast.makeText(context, "Ślad będzie rysowany", Toast.LENGTH_SHORT).show();
				else  
					Toast.makeText(context, "Ślad nie będzie rysowany", Toast.LENGTH_SHORT).show(); 
				
				return true;
			}
			
			if (SwpProcs.PointInRect(rIcoGPSrotateTouch, xpos, ypos, 2))
			{
				Log.i("SwpUI", "testIcoROTATE");
				boolean stan = SwpNative.GPSObracajMape(false, false);
				// GPSObracajMape takes the new value as its first argument, unlike
				// RysujSladGPS(true, value). The tap also raises AJmbMapView.resizeMap.
				SwpNative.GPSObracajMape(!stan, true);
				AJmbMapView.resizeMap = true;
				if (SwpNative.GPSObracajMape(false, false))
					Toast.makeText(context, "Mapa będzie obracana do azymutu GPS", Toast.LENGTH_SHORT).show();
				else  
					Toast.makeText(context, "Mapa nie będzie obracana do azymutu GPS", Toast.LENGTH_SHORT).show(); 
				
				return true;
			}
			
			if (SwpProcs.PointInRect(rIcoGPSredirectTouch, xpos, ypos, 2))
			{
				Log.i("SwpUI", "testIcoSEND");
				boolean stan = SwpNative.PrzekazujGPSdoSerwera(false, false);
				SwpNative.PrzekazujGPSdoSerwera(true, !stan);
				if (SwpNative.PrzekazujGPSdoSerwera(false, false))
					Toast.makeText(context, "Pozycja będzie przekazywana do serwera", Toast.LENGTH_SHORT).show();
				else  
					Toast.makeText(context, "Pozycja nie będzie przekazywana do serwera", Toast.LENGTH_SHORT).show(); 
				
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Label boxes for the object id and the heading, plus the compass and arrow bitmaps that
	 * DrawRose loads on first use.
	 */
	static public RectF rfFig = new RectF();
	static public RectF rfHdr = new RectF();
	static public Bitmap bmpWR128 = null;
	static public Bitmap bmpWR56 = null;
	static public Rect rcWindRose = new Rect();
	static public Rect rcFig = new Rect();
	public static Bitmap mBmpFig_red = null;
	public static Bitmap mBmpFig_grn = null;
	public static Bitmap mBmpFig_yel = null;
	public static Bitmap mBmpFig_gra = null;

	/**
	 * When GPS is on, draws a compass rose left of cxV below OverlayMAIN.rDst, and a coloured
	 * arrow further left pointing to the observed object. A heading box goes under the rose and id
	 * and distance boxes under the arrow. The rose turns only when both brotate and
	 * AJmbMapView.smoothRotate are set.
	 */
	public static void DrawRose(Canvas canvas, int cxV, boolean brotate) {

		Paint pf = new Paint();
	
		if (SwpNative.GPSwlaczony())
		{
			if (SWP.PREF_powiekszajSpeedGPS)
				mulSpeed = 1.5f;
			else
				mulSpeed = 1.0f;
			
			// The rose spans from cxV - iF[60]*m to cxV - iF[4]*m across, and from iF[6]*m to
			// iF[60]*m below rDst, where m is mulSpeed.
			rcWindRose.set(cxV - (int) (SWP.iF[60] * mulSpeed), (int) (OverlayMAIN.rDst.bottom + SWP.iF[6] * mulSpeed), (int) (cxV - SWP.iF[4] * mulSpeed), (int) (OverlayMAIN.rDst.bottom + SWP.iF[60] * mulSpeed));
			rBmp.set(0, 0, 56, 56);
            // Both rose bitmaps are decoded together, but only bmpWR56 is drawn here.
            if (bmpWR56 == null)
            {
                is = SWP.context.getResources().openRawResource(R.drawable.wr_0);
                bmpWR56 = BitmapFactory.decodeStream(is);
                is = SWP.context.getResources().openRawResource(R.drawable.wr128);
                bmpWR128 = BitmapFactory.decodeStream(is);
            }
         
			rBmp.set(0, 0, 56, 56);

			int xo, yo;
			
			if (!AJmbMapView.smoothRotate)
				canvas.drawBitmap(bmpWR56, rBmp, rcWindRose, null);
			else
			{
				xo = rcWindRose.left + ((rcWindRose.right - rcWindRose.left) / 2);
				yo = rcWindRose.top + ((rcWindRose.bottom - rcWindRose.top) / 2);
				
				// The rose is turned by 360 - mapHeader about its centre; save/restore keeps that
				// rotation from affecting later drawing.
				if (brotate)
				{
					canvas.save();
					canvas.rotate(360 - AJmbMapView.mapHeader, xo, yo);
				}

				canvas.drawBitmap(bmpWR56, rBmp, rcWindRose, null);
				
				if (brotate)
					canvas.restore();
			}
	            
            if (mBmpFig_gra == null)
            {
                is = SWP.context.getResources().openRawResource(R.drawable.fig_gra);
                mBmpFig_gra = BitmapFactory.decodeStream(is);
                is = SWP.context.getResources().openRawResource(R.drawable.fig_red);
                mBmpFig_red = BitmapFactory.decodeStream(is);
                is = SWP.context.getResources().openRawResource(R.drawable.fig_grn);
                mBmpFig_grn = BitmapFactory.decodeStream(is);
                is = SWP.context.getResources().openRawResource(R.drawable.fig_yel);
                mBmpFig_yel = BitmapFactory.decodeStream(is);
            }

            rBmp.set(0, 0, 96, 96);
            
            // The arrow centre lies midway between cxV - 2*iF[60]*m and cxV - iF[64]*m, level with
            // the rose centre. For example, with cxV 500, iF[60] 60, iF[64] 64 and m 1, the ends
            // are 380 and 436, so xo = 408.
            xo = (int) (cxV - SWP.iF[60] * 2.f * mulSpeed) + (int) ((cxV - SWP.iF[64] * mulSpeed - (cxV - SWP.iF[60] * 2.f * mulSpeed)) / 2);
            yo = rcWindRose.top + ((rcWindRose.bottom - rcWindRose.top) / 2);
            
            int dxf = (int) (SWP.iF[24] * mulSpeed);  
            
            rcFig.set(xo - dxf, yo - dxf, xo + dxf, yo + dxf);
            
            // A negative bearing draws the grey arrow unrotated. Otherwise the value is reduced
            // modulo 360 and the arrow is rotated by it about its centre.
            int in = SwpNative.NamiarNaFiguranta();
            
            if (in < 0)
            {
                canvas.drawBitmap(mBmpFig_gra, rBmp, rcFig, null);
            }
            else
            {
                if (in<0) in+=360;
                if (in<0) in+=360;
                in %= 360;

                canvas.save();
                canvas.rotate(in, xo, yo);
                
                // kolor figury zalezny od namiaru: przod - zielony, boki - zolty, tyl - czerwony
                if ((in <= 315) && (in >= 45))
                    {
                    if ((in <= 270) && (in >= 90))
                        canvas.drawBitmap(mBmpFig_red, rBmp, rcFig, null);
                    else
                        canvas.drawBitmap(mBmpFig_yel, rBmp, rcFig, null);
                    }
                else
                    canvas.drawBitmap(mBmpFig_grn, rBmp, rcFig, null);

                canvas.restore();
            }
            
            Typeface tf;
            tf = Typeface.create("Helvetica", Typeface.BOLD);
            pf.setTypeface(tf);
            pf.setTextSize(14 * SWP.factor * mulSpeed);
            pf.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            pf.setAntiAlias(true);

            // The box width is measured from the observed object's id as the engine gives it in
            // this frame, with the text size already set so it matches the drawn text; no id
            // measures as an empty text.
            SwpMenu.FIGchid = SwpNative.FigChid();
            float wt = pf.measureText(SwpMenu.FIGchid != null ? SwpMenu.FIGchid : "");
            
            // The id box sits iF[4]*m below the rose and is iF[15]*m tall, centred on the arrow
            // with iF[4]*m padding each side of the text.
            rfFig.top = rcWindRose.bottom + (int) (SWP.iF[4] * mulSpeed);
            rfFig.bottom = rfFig.top + (int) (SWP.iF[15] * mulSpeed);
            
            int xof = rcFig.left + ((rcFig.right - rcFig.left) / 2);

            rfFig.left = xof - (wt / 2.f) - (int) (SWP.iF[4] * mulSpeed);
            rfFig.right = xof +  (wt / 2.f) + (int) (SWP.iF[4] * mulSpeed);
            
            // The heading box is always drawn, centred under the rose; its padding is iF[4] and is
            // not scaled by mulSpeed.
            String shdr = "" + AJmbMapView.mapHeader + "°";
            
            float wthdr = pf.measureText(shdr);
            
            rfHdr.top = rfFig.top;
            rfHdr.bottom = rfFig.bottom;
            
            int xor = rcWindRose.left + ((rcWindRose.right - rcWindRose.left) / 2);
            
            rfHdr.left = xor - (wthdr / 2.f) - SWP.iF[4];
            rfHdr.right = xor +  (wthdr / 2.f) + SWP.iF[4];
            
            pf.setTextAlign(Paint.Align.CENTER);
            pf.setARGB(255, 255, 255, 255);
            pf.setStyle(Paint.Style.FILL);
            
            canvas.drawRect(rfHdr, pf);
            
            pf.setARGB(255, 120, 120, 120);
            pf.setStyle(Paint.Style.STROKE);
            pf.setStrokeWidth(2);
            
            canvas.drawRoundRect(rfHdr, 3, 3, pf);
            
            pf.setStyle(Paint.Style.FILL);
            pf.setARGB(255, 0, 0, 0);
            
            // With CENTER alignment, xor is the text's centre, and the baseline sits iF[3] above
            // the box bottom.
            canvas.drawText(shdr, xor, rfHdr.bottom - SWP.iF[3], pf);
            
            // The id and distance boxes appear only when the id is non-empty.
            if ((SwpMenu.FIGchid != null) && (SwpMenu.FIGchid.length() > 0))
            {
            	
                pf.setTextAlign(Paint.Align.CENTER);
                pf.setARGB(255, 255, 255, 255);
                pf.setStyle(Paint.Style.FILL);
                
                canvas.drawRect(rfFig, pf);
                
                pf.setARGB(255, 120, 120, 120);
                pf.setStyle(Paint.Style.STROKE);
                pf.setStrokeWidth(2);
                
                canvas.drawRoundRect(rfFig, 3, 3, pf);
                
                pf.setStyle(Paint.Style.FILL);
                pf.setARGB(255, 0, 0, 0);
                
                canvas.drawText(SwpMenu.FIGchid, xof, rfFig.bottom - (int) (SWP.fF[3] * mulSpeed), pf);

	            String sdst = SwpNative.FIGdistanceS();
                wt = pf.measureText(sdst);
                
                // The distance box reuses rfFig. It lies fF[2]*m below the id box, keeps the same
                // left edge, and is as wide as the text plus fF[5]*m, so after the call rfFig
                // holds the distance box.
                rfFig.top = rfFig.bottom + SWP.fF[2] * mulSpeed;
                rfFig.bottom = rfFig.top + SWP.fF[15] * mulSpeed;
                rfFig.right = rfFig.left + wt + SWP.fF[5] * mulSpeed;
                
                pf.setTextAlign(Paint.Align.LEFT);
                pf.setARGB(255, 255, 255, 255);
                pf.setStyle(Paint.Style.FILL);
                
                canvas.drawRect(rfFig, pf);
                pf.setARGB(255, 120, 120, 120);
                pf.setStyle(Paint.Style.STROKE);
                pf.setStrokeWidth(2);
                
                canvas.drawRoundRect(rfFig, 3, 3, pf);
                
                pf.setStyle(Paint.Style.FILL);
                pf.setARGB(255, 0, 0, 0);
                
                canvas.drawText(sdst, rfFig.left + (int) (SWP.fF[2] * mulSpeed), rfFig.bottom - (int) (SWP.fF[3] * mulSpeed), pf);
            }
            
		}
	}
	
}
