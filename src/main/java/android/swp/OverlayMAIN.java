/*
 * Draws the overlay layers that sit on top of the map canvas: the GPS speed and distance boxes,
 * text and cursor-coordinate frames, the zoom and layer buttons, the camera-state icon, a
 * crosshair, a draw-time bar chart, the scale bar and the attribution label. Readings come from
 * SwpNative calls, and the button positions come from SwpUI rectangles. Bitmaps are decoded from
 * raw resources the first time they are needed and then cached in static fields. All working
 * rectangles and sizes are shared static fields. UstawFonty must run before font sizes are used,
 * and PodzialkaCpxCm hands its result to RysujPodzialke through cpx and cm.
 */
package android.swp;

import static android.swp.SWP.PREF_powiekszajSpeedGPS;
import static android.swp.SWP.PREF_powiekszajToolbar;
import static android.swp.SWP.factor;
import static android.swp.SWP.iF;
import static android.swp.SWP.screen_densitydpi;
import static android.swp.SWP.screen_height;
import static android.swp.SWP.screen_width;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import java.io.InputStream;

/**
 * Every member is static, so a rectangle that one method fills in, such as rFrame or rc, is what
 * its caller reads straight after the call.
 */
public class OverlayMAIN {

	public static Bitmap img_lauts = null;
	public static Bitmap img_cars = null;
	
	/**
	 * sFontSpeed, sFontDst and sFontLac are set only by UstawFonty, and hPodzialka is set by
	 * RysujPodzialke.
	 */
	static int tSpeed, mSpeed, tDst, sFontSpeed, sFontLac, sFontDst, hPodzialka;
	/**
	 * cpx is the scale-bar length in pixels and cm is the length it stands for in metres;
	 * RysujPodzialke and PodzialkaCpxCm write them, and RysujLogoMapy clears them.
	 */
	static double cpx, cm;
	/**
	 * Holds only the most recently opened resource stream and is reused for every bitmap load.
	 */
	static InputStream is;
	/**
	 * The multipliers are 1.0 or 1.5, depending on the two enlargement preferences; csqx and csqy
	 * are derived from the width and height passed to UstawFonty.
	 */
	static float fMulH, fMul, csqx, csqy;
	
	/**
	 * rBmp is the shared source rectangle for drawBitmap, so each drawing method sets it to its
	 * own bitmap size (48, 64, 100x25) before drawing.
	 */
	public static  Rect rBmp = new     Rect();
	public static  Rect rOut = new     Rect();
	public static  Rect rc = new     Rect();
	public static Rect rIcoCam = new     Rect();
	/**
	 * Points at the same object as rc once the scale bar is drawn, so any later write to rc also
	 * shows up here.
	 */
	public static Rect rPodzialka;
	
	/**
	 * Loaded lazily; a null mBitmapZoomout is the test that triggers loading of the whole first
	 * group in DrawZoomIcons.
	 */
	private static Bitmap mBitmapZoomin = null;
	private static Bitmap mBitmapZoomout = null;
	private static Bitmap mBitmapOsmButton = null;
	private static Bitmap mBitmapZoominG = null;
	private static Bitmap mBitmapZoomoutG = null;
	private static Bitmap mBitmapSatViewOn = null;
	private static Bitmap mBitmapSatViewOff = null;
	private static Bitmap mBitmapStreetViewOff = null;
	private static Bitmap img_cam_gray = null;
	private static Bitmap img_cam_green = null;
	private static Bitmap img_cam_tx = null;
	private static Bitmap img_cam_orange = null;
	private static Bitmap mBitmapSwp = null;

	
	
	/**
	 * Draws nothing unless the GPS toolbar is active or GPS is switched on. Both boxes get the
	 * width of the wider text, so they line up on the right edge of the view.
	 */
	public static void DrawSpeed(Paint p, Canvas canvas, View view) {
		// Font sizes depend on the preference multipliers and must be set before any text is
		// measured; passing zero width and height only affects rFrame.
		UstawFonty(0, 0);
		//jezeli korzystam z GPS lub zalogowano przez GPS
		if (SwpNative.GPSToolbar(false,false) || SwpNative.GPSwlaczony()) {
			int cxV = view.getWidth();

			// Places the speed box below the zoom-out button; for example, with a button bottom of
			// 100, factor 1 and fMulH 1.5, the box top is 100 + 12 = 112.
			tSpeed = (int) (SwpUI.rZoomout.bottom + 8 * SWP.factor * fMulH);
			mSpeed = 0;
			
			long vspeed = SwpNative.PodajSpeedGPS();
			
			// A negative reading means no speed is available: it is shown as "--" in red rather
			// than as a number in grey-blue.
			String sspeed=(vspeed>=0)?String.valueOf(Math.abs(vspeed)):"--";
			int colorS = (vspeed < 0) ? 0xFFBB0000 : 0xFF555588;
			if (vspeed < 0)
				vspeed *= -1;
			
			p.setTextSize(sFontSpeed);
			p.setTextAlign(Align.CENTER);
			// The text bounds are measured in the same font size that is used to draw the text
			// later, so the box fits it.
			p.getTextBounds(sspeed, 0, sspeed.length(), rbSpeed);
			float th = rbSpeed.height();
			float tw = rbSpeed.right;
			
			String sdst = SwpNative.GPSdstStr(1);
			p.setTextSize(sFontDst);
			p.setTextAlign(Align.CENTER);
			p.getTextBounds(sdst, 0, sdst.length(), rbDst);
			float dh = rbDst.height();
			float dw = rbDst.right;
			
			if (tw < dw) {
				tw = dw;
			}
		       
	        
			p.setTextSize(sFontLac);
			p.setTextAlign(Align.CENTER);
		        
		    
			
					        
			tDst = tSpeed + ((int) dh + iF[6]);

			// The speed box is anchored to the right edge and grows left by the text width plus
			// padding; the distance box starts a small gap below it and shares its left and right
			// edges.
			rSpeed.set(cxV - tw - iF[4] - iF[6] - iF[6], tSpeed, cxV - iF[4],
					tSpeed + iF[4] + th);
			rDst.set(rSpeed.left, rSpeed.bottom + iF[4], cxV - iF[4],
					rSpeed.bottom + iF[4] + dh + iF[4]);

			
			
			p.setTextSize(sFontSpeed);

			sdst = SwpNative.GPSdstStr(1);
			p.setTextSize(sFontDst);
			p.setTextAlign(Align.RIGHT);

			// SRC mode overwrites the map pixels, so the white box backgrounds are opaque.
			p.setXfermode(new PorterDuffXfermode(Mode.SRC));
			p.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
			p.setStyle(Style.FILL);
			canvas.drawRect(rSpeed, p);
			
			p.setARGB(0xFF, 0xA0, 0xA0, 0xA0);
			p.setStyle(Style.STROKE);
			p.setStrokeWidth(2);
			canvas.drawRoundRect(rSpeed, iF[3], iF[3], p);
			
				p.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
				p.setStyle(Style.FILL);
				canvas.drawRect(rDst, p);
				p.setARGB(0xFF, 0xA0, 0xA0, 0xA0);
				p.setStyle(Style.STROKE);
				canvas.drawRoundRect(rDst, iF[3], iF[3], p);
				

			p.setStyle(Style.FILL);
			p.setStrokeWidth(0);
			p.setColor(colorS);
		    p.setAntiAlias(true);
			p.setTextSize(sFontSpeed);
			p.setTextAlign(Align.RIGHT);
			// Text is right-aligned against the inner right edge of each box, so digits stay in
			// place as the width of the number changes.
			canvas.drawText(sspeed, rSpeed.right - iF[6], rSpeed.bottom - iF[3], p);
			p.setTextSize(sFontDst);
			canvas.drawText(sdst, rDst.right - iF[6], rDst.bottom - iF[4], p);
		    
		}
	}

	static RectF rSpeed = new RectF();
	static RectF rDst = new RectF();
	static Rect rbSpeed = new Rect();
	static Rect rbDst = new Rect();
	static Rect rbLon = new Rect();
	
	/**
	 * Stacks frames from the top-left corner; cy holds the bottom of the last frame drawn, so the
	 * next one starts below it. Passing bmcx = -1 selects the alternate mode: the size is taken
	 * from SwpView and the LU/LV frames are skipped.
	 */
	public static void DrawINFO(Canvas cv,int bmcx,int bmcy,int offs) {
		byte bb[];
		String s, s2;
		float cy = 0, ts = 14;
		boolean bGoogle = false;
		Paint p = new Paint();
		Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);

		int i;

		i = 2 + offs; 

		// The base text size rises from 14 to 15 only when both bitmap dimensions exceed 480, and
		// is then scaled by factor.
		if ((bmcx > 480) && (bmcy > 480))
			ts = 15;
		ts *= factor;

		if (bmcx == -1) {
			bGoogle = true;
			bmcy = SwpView.bmcy;
			bmcx = SwpView.bmcx;
		}
		p.setTypeface(tf);
		p.setTextSize(ts);
		p.setTextAlign(Align.LEFT);
		p.setXfermode(new PorterDuffXfermode(Mode.SRC));
		p.setAntiAlias(true);

		float x = iF[6];
		float y = ts;

		if (SwpNative.JestInfoLU() && !bGoogle) {
			bb = SwpNative.InfoLU();
			s = SwpProcs.ByteArrayToString(bb);

			// Colours are packed as 0xRRGGBB, so 0xDD gives a blue background with white text.
			DrawINFOramka(cv, p, s, x, y, cy, ts, 0xDDL, 0xFFFFFFL);
			cy = rFrame.bottom + 1;
		}

		if (SwpNative.JestInfoLV() && !bGoogle) {
			bb = SwpNative.InfoLV();
			s = SwpProcs.ByteArrayToString(bb);

			DrawINFOramka(cv, p, s, x, y, cy, ts, 0xDD, 0xFFFFFF);
			cy = rFrame.bottom + 1;
		}

		if (SwpNative.JestKursor(false)) {
			bb = SwpNative.InfoKursorLat();
			s = SwpProcs.ByteArrayToString(bb);
			
			// Empty strings, or strings starting with '?', suppress the cursor box; both
			// coordinates must pass this check.
			if ((s.length() >= 1) && (s.charAt(0) != '?')) {
				bb = SwpNative.InfoKursorLon();
				s2 = SwpProcs.ByteArrayToString(bb);

				if ((s2.length() >= 1) && (s2.charAt(0) != '?')) {

					tf = Typeface.create("Helvetica", Typeface.BOLD);
					p.setTypeface(tf);
					p.setTextSize(26 * factor);
					p.setTextAlign(Align.LEFT);
					
					DrawINFOkursor(cv, p, s, s2, bmcx, bmcy, ts, i,
							0xFFFFFFL, 0);
					cy = rFrame.bottom + 1;

					// When crsrTout has reached zero, JestKursor(true) is called once and the
					// counter is set back to 100.
					if (SWP.crsrTout == 0) {
						SwpNative.JestKursor(true);
						SWP.crsrTout = 100;
					}
				}
			}
		}
	}

	
	/**
	 * Shared output of the frame-drawing methods; callers read rFrame.bottom to place the next
	 * frame.
	 */
	public static RectF rFrame = new RectF();
	
	
	/**
	 * Draws a filled, outlined frame around a single line of text whose baseline sits inside it.
	 * kbkg and ktxt are 0xRRGGBB values that are unpacked into the paint with full alpha. The
	 * frame spans ts/2 above and below cy + y, with extra padding from iF.
	 */
	public static void DrawINFOramka(Canvas cv, Paint p, String s, float x,
			float y, float cy, float ts, long kbkg, long ktxt) {
		float w;

		w = (int) p.measureText(s);

		rFrame.left = x - iF[3];
		rFrame.right = x + w + iF[3];
		rFrame.top = cy + y - ts / 2 - iF[5];
		rFrame.bottom = cy + y + ts / 2 + iF[1];

		p.setARGB(0xFF, (int) ((kbkg >> 16) & 0xFF), (int) ((kbkg >> 8) & 0xFF), (int) (kbkg & 0xFF));
		p.setStyle(Style.FILL);
		cv.drawRect(rFrame, p);

		p.setARGB(0xFF, 0xC8, 0xC8, 0xC8);
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(2);
		cv.drawRoundRect(rFrame, 3, 3, p);

		p.setARGB(0xFF, (int) ((ktxt >> 16) & 0xFF), (int) ((ktxt >> 8) & 0xFF), (int) (ktxt & 0xFF));
		p.setStyle(Style.FILL);

		cv.drawText(s, x, cy + y + ts / 2 - iF[4], p);
	}

	 	
	/**
	 * Centres a two-line box (latitude above, longitude below) on the point read from native map
	 * data values 10 and 11, shifted by the map offsets. The box is then clamped to stay at least
	 * 4 px inside a bmcx by bmcy area; for example, with xc = 10 and a width of 100, the left edge
	 * goes from -40 to 4.
	 */
	public static void DrawINFOkursor(Canvas cv, Paint p, String slat, String slon,
			float bmcx, float bmcy, float ts, float offs, long kbkg, long ktxt) {
		int wlat, wlon, hlat, hlon;
		
		p.getTextBounds(slat, 0, slat.length(), rbDst);
		p.getTextBounds(slon, 0, slon.length(), rbLon);

		int xc = (int) SwpNative.nativeNeedMapData(10)-AJmbMapView.dxMap;		
		int yc = (int) SwpNative.nativeNeedMapData(11)-AJmbMapView.dyMap;

		// The width is the wider of the two texts plus padding; the height allows two
		// latitude-line heights plus padding.
		wlat = rbDst.width() + iF[10];
		wlon = rbLon.width() + iF[10];
		if (wlat < wlon)
			wlat = wlon;
		
		hlat = rbDst.height()*2 + iF[10];
		hlon = rbDst.height();
		
		rFrame.left = xc - wlat/2;
		if(rFrame.left<4) 
			rFrame.left=4;
		if(rFrame.left+wlat > bmcx-4)
			rFrame.left=bmcx-wlat-4;
		rFrame.right = rFrame.left + wlat;
		
		rFrame.top = yc - hlat/2;
		if(rFrame.top<4) 
			rFrame.top=4;
		if(rFrame.top+hlat > bmcy-4)
			rFrame.top=bmcy-hlat-4;
		rFrame.bottom = rFrame.top + hlat;
		
		p.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
		p.setStyle(Style.FILL);
		cv.drawRect(rFrame, p);
			
		p.setARGB(0xFF, 0x78, 0x78, 0x78);
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(2);
		cv.drawRoundRect(rFrame, 3, 3, p);
		
		p.setTextAlign(Align.CENTER);
		p.setARGB(0xFF, 0, 0, 0); // czarny
		p.setStyle(Style.FILL);
        // The longitude sits near the bottom and the latitude is drawn one text height above it,
        // both centred horizontally.
        cv.drawText(slon, rFrame.left + (rFrame.right-rFrame.left)/2, rFrame.bottom - iF[7], p);
		cv.drawText(slat, rFrame.left + (rFrame.right-rFrame.left)/2, rFrame.bottom - iF[8] - hlon, p);
	}

	

	/**
	 * On the first call, loads the zoom, zoom-greyed, OSM-button and swp bitmaps; the satellite
	 * and street-view bitmaps are loaded the first time bGoogle is true. A disabled zoom direction
	 * is drawn with its greyed bitmap.
	 */
	public static void DrawZoomIcons(Canvas canvas, boolean bGoogle, boolean bOsm, boolean enableIn, boolean enableOut,
			boolean bStreet, boolean bSat) {
		// The source rectangle is reset on each call because the other methods, and the end of
		// this one, leave rBmp at 64x64 or other sizes.
		rBmp.left=0;rBmp.top=0;rBmp.right=48;rBmp.bottom=48;
		if (mBitmapZoomout == null){
			is = SWP.context.getResources().openRawResource(R.drawable.osm_button_64);
			mBitmapOsmButton = BitmapFactory.decodeStream(is);
			
			is = SWP.context.getResources().openRawResource(R.drawable.zoomout);
			mBitmapZoomout = BitmapFactory.decodeStream(is);
			is = SWP.context.getResources().openRawResource(R.drawable.zoomoutg);
			mBitmapZoomoutG = BitmapFactory.decodeStream(is);

			is = SWP.context.getResources().openRawResource(R.drawable.zoomin);
			mBitmapZoomin = BitmapFactory.decodeStream(is);
			is = SWP.context.getResources().openRawResource(R.drawable.zooming);
			mBitmapZoominG = BitmapFactory.decodeStream(is);
			
			is = SWP.context.getResources().openRawResource(R.drawable.swp);
			mBitmapSwp = BitmapFactory.decodeStream(is);
		}
		

		if(bGoogle){
			if (mBitmapSatViewOn == null) {
				is = SWP.context.getResources().openRawResource(
						R.drawable.sat_on);
				mBitmapSatViewOn = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(
						R.drawable.sat_off);
				mBitmapSatViewOff = BitmapFactory.decodeStream(is);

				is = SWP.context.getResources().openRawResource(
						R.drawable.streetviewoff);
				mBitmapStreetViewOff = BitmapFactory.decodeStream(is);
			}
		}
		

		// draw zoom icons
		if(bGoogle){
			if (bSat)
				canvas.drawBitmap(mBitmapSatViewOn, rBmp, SwpUI.rSatView, null);
			else
				canvas.drawBitmap(mBitmapSatViewOff, rBmp, SwpUI.rSatView, null);
			canvas.drawBitmap(mBitmapStreetViewOff, rBmp, SwpUI.rStreetView, null);
		}
		if(!bGoogle){
	        if (enableOut) 
	            canvas.drawBitmap(mBitmapZoomout, rBmp, SwpUI.rZoomout, null);
	        else
	        	 canvas.drawBitmap(mBitmapZoomoutG, rBmp, SwpUI.rZoomout, null);
		
	        // The OSM button bitmap is 64x64 and is drawn only when both SwpNative.EmapaPresent
	        // and SwpNative.LICENSEok return true.
	        rBmp.left=0;rBmp.top=0;rBmp.right=64;rBmp.bottom=64;
	        if(SwpNative.EmapaPresent() && SwpNative.LICENSEok()) 
	        	canvas.drawBitmap(mBitmapOsmButton, rBmp, SwpUI.rOsmButton, null);
    	}else{
    		if (enableIn) 
                canvas.drawBitmap(mBitmapZoomin, rBmp, SwpUI.rZoominGoogle, null);
            else
            	 canvas.drawBitmap(mBitmapZoominG, rBmp, SwpUI.rZoominGoogle, null);
    		if (enableOut) 
                canvas.drawBitmap(mBitmapZoomout, rBmp, SwpUI.rZoomout, null);
            else
            	 canvas.drawBitmap(mBitmapZoomoutG, rBmp, SwpUI.rZoomout, null);
    		canvas.drawBitmap(mBitmapSwp, rBmp, SwpUI.rSwp, null);
           
    		rBmp.left=0;rBmp.top=0;rBmp.right=64;rBmp.bottom=64;
	        
    	}
	}

    
	
	/**
	 * Places the logo 28 px above the toolbar top at x = 8, at 96x25 px, over a white frame that
	 * extends a few pixels beyond it with a thin black outline.
	 */
	public static void GoogleMapsLogo(Canvas canvas, Paint p){
		
		rBmp.set(0, 0, 100, 25);
		if(SwpUI.mBitmapGoogle==null){
			is = SWP.context.getResources().openRawResource(R.drawable.googlemaps);
			SwpUI.mBitmapGoogle = BitmapFactory.decodeStream(is);
		}
			SwpUI.rGoogleLogo.set( 8, (int)SwpUI.rToolbar.top - 28, 104,(int) SwpUI.rToolbar.top-28+25);
			SwpUI.rFrameGoogle.set(SwpUI.rGoogleLogo.left -3, SwpUI.rGoogleLogo.top-2, SwpUI.rGoogleLogo.right+2, SwpUI.rGoogleLogo.bottom);
			
			p.setXfermode(new PorterDuffXfermode(Mode.SRC));
			p.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
			p.setStyle(Style.FILL);
			canvas.drawRect(SwpUI.rFrameGoogle, p);
			
			p.setARGB(0xFF, 0, 0, 0);
			p.setStyle(Style.STROKE);
			p.setStrokeWidth(1);
			canvas.drawRoundRect(SwpUI.rFrameGoogle, 1, 1, p);
			
			if(SwpUI.mBitmapGoogle != null)
				canvas.drawBitmap(SwpUI.mBitmapGoogle, rBmp, SwpUI.rGoogleLogo, null);

	}
	
	
	
/**
 * The logo position is first set relative to the toolbar and then replaced by one derived from
 * cyV, so the second set call decides where the logo is drawn.
 */
public static void OsmLogo(Canvas canvas, Paint p){
	
	SwpUI.rBmpG.set(0, 0, 96, 96);
	SwpUI.rBmpOsm.set(0, 0, 96, 34);
		
	if(SwpUI.mBitmapOsm==null){
		is = SWP.context.getResources().openRawResource(R.drawable.osm2_96);
		SwpUI.mBitmapOsm = BitmapFactory.decodeStream(is);
	}
	
	SwpUI.rOsmLogo.set( 8, (int)SwpUI.rToolbar.top - 96, 104,(int) SwpUI.rToolbar.top);
	
	if(SwpUI.mBitmapMforge==null){
		is = SWP.context.getResources().openRawResource(R.drawable.mapsforge_logo);
		SwpUI.mBitmapMforge = BitmapFactory.decodeStream(is);
	}
	
	// The vertical offset scales iF[60] by factor, so it grows with screen density.
	float dyd=SWP.iF[60];
	dyd*=factor;
	SwpUI.rOsmLogo.set( SWP.iF[2], SwpUI.cyV - dyd - SWP.iF[34], SWP.iF[2] + SWP.iF[96], SwpUI.cyV - dyd + 0);
	
	if(SwpUI.mBitmapOsm != null)
		canvas.drawBitmap(SwpUI.mBitmapOsm, SwpUI.rBmpOsm, SwpUI.rOsmLogo, null);
	
	// Shares the same object rather than copying it, so any later change to rOsmLogo also moves
	// rFrameOsmLogo.
	SwpUI.rFrameOsmLogo = SwpUI.rOsmLogo;
}


	
			/**
			 * Draws the 64x64 camera icon at the right edge with an 8 px margin, centred
			 * vertically; for example, a size of 800x480 gives (728, 208, 792, 272). Nothing is
			 * drawn unless ZezwolenieCAM is true, and a state outside 0..3 draws no icon.
			 */
			public static void DrawCAM(Context c, Canvas cv, int bmcx, int bmcy) {
					rBmp.left = 0;
					rBmp.top = 0;
					rBmp.right = 64;
					rBmp.bottom = 64;

					rIcoCam.set(bmcx - 64 - 8, bmcy / 2 - 32, bmcx-8, bmcy / 2 + 32);
					if (img_cam_gray == null) {
						is = c.getResources().openRawResource(R.drawable.cam2w_grey);

						img_cam_gray = BitmapFactory.decodeStream(is);
						is = c.getResources().openRawResource(R.drawable.cam2w_green_tx);

						img_cam_tx = BitmapFactory.decodeStream(is);
						is = c.getResources().openRawResource(R.drawable.cam2w_green);

						img_cam_green = BitmapFactory.decodeStream(is);
						is = c.getResources().openRawResource(R.drawable.cam2w_orange);

						img_cam_orange = BitmapFactory.decodeStream(is);
					}
			
					if (SwpNative.ZezwolenieCAM()) {				
						int stan = SwpNative.StanCAM();
						switch (stan) {
						case 1:
							cv.drawBitmap(img_cam_green, rBmp, rIcoCam, null);
							break;
						case 2:
							cv.drawBitmap(img_cam_tx, rBmp, rIcoCam, null);
							break;
						case 3:
							cv.drawBitmap(img_cam_orange, rBmp, rIcoCam, null);
							break;
						case 0:
							cv.drawBitmap(img_cam_gray, rBmp, rIcoCam, null);
							break;
						}
					}
		
	} //end DrawCAM()

	/**
	 * Builds each shape around the origin and moves it to (x, y) with offset: first a black 100 px
	 * cross, then a white outline around a cross 2 px wide, both drawn as 1 px strokes.
	 */
	public static void DrawCross(Canvas canvas, int x, int y) {
		Path path = new Path();
		Paint cPaint = new Paint();
		cPaint.setStyle(Paint.Style.STROKE);
		cPaint.setStrokeWidth(1);
		cPaint.setARGB(0xFF, 0x00, 0x00, 0);

		path.moveTo(0, -50);
		path.lineTo(0, 50);

		path.moveTo(-50, 0);
		path.lineTo(50, 0);
		path.offset(x, y);
		path.close();
		canvas.drawPath(path, cPaint);

        path.rewind();

        cPaint.setARGB(0xFF, 0xFF, 0xFF,0xFF);
        
		path.moveTo(1, 1);
		path.lineTo(50, 1);
		path.lineTo(50, -1);
		path.lineTo(1, -1);
		path.lineTo( 1,-50);
		path.lineTo(-1,-50);
		path.lineTo(-1, -1);
		path.lineTo(-50,-1);
		path.lineTo(-50,  1);
		path.lineTo(-1,   1);
		path.lineTo(-1, 50);
		path.lineTo( 1, 50);
		path.lineTo( 1, 1);
		path.offset(x, y);
		path.close();
		canvas.drawPath(path, cPaint);
	}
	
	/**
	 * Plots up to 256 tdraw values as vertical bars inside a 262*factor wide dark frame; value i
	 * is drawn at x - i, so index 0 is at the right edge.
	 */
	public static void DrawInfoDRAWTIME(Canvas cv,Paint pa,float w,float h) {

	Path p = new Path();
	
	float x = w - 8 * factor;
	float y = h - 28 * factor;
	
	rFrame.left = x - 258 * factor;
	rFrame.right = x + 4 * factor;
	rFrame.top = y - 40 * factor;
	rFrame.bottom = y + 2 * factor;

	pa.setARGB(0xFF, 0x00, 0x00, 0x00);
	pa.setStyle(Style.FILL);
	cv.drawRect(rFrame, pa);
	pa.setARGB(0xFF, 0xA0, 0xA0, 0xA0);
	pa.setStyle(Style.STROKE);
	pa.setStrokeWidth(2);
	cv.drawRoundRect(rFrame, 0,0, pa);

	pa.setStyle(Style.STROKE);

	pa.setStrokeWidth(1);
	pa.setAntiAlias(true);

	pa.setARGB(0xFF, 0xFF, 0, 0xFF);
	pa.setStrokeWidth(2 * factor);

	for (int i = 0; i < 256; i++) {
		// Values of zero or less are skipped. The bar colour is chosen by thresholds: up to 150
		// green, up to 260 blue, up to 540 orange, and red above that.
		if (AJmbMapView.tdraw[i] <= 0)
			continue;
		if (AJmbMapView.tdraw[i] <= 150)
			pa.setARGB(0xFF, 0, 250, 0);// green
		else
		if (AJmbMapView.tdraw[i] <= 260)
			pa.setARGB(0xFF, 0, 0, 250);// blue
		else
		if (AJmbMapView.tdraw[i] <= 540)
			pa.setARGB(0xFF, 0xFF, 128, 0);// orange

		else
			pa.setARGB(0xFF, 0xFF, 0, 0);// red

		// The bar height is the value divided by 25, scaled by factor and capped at 38*factor; for
		// example, 500 gives 20*factor, and 1200 gives 48, which is capped to 38.
		float yt = AJmbMapView.tdraw[i] / 25;
		yt *= factor;
		if (yt > 38 * factor)
			yt = 38 * factor;

		p.moveTo(x - i, y);
		p.lineTo(x - i, y - yt);
		cv.drawPath(p, pa);
		p.rewind();
	}

	pa.setStyle(Style.FILL);
	pa.setARGB(0xFF, 0, 0xFF, 0);
	pa.setTextSize(12 * factor);
	pa.setTextAlign(Align.LEFT);
	cv.drawText("tDraw", rFrame.left+6*factor, rFrame.top+14*factor, pa);
}
	
	
	
	
	/**
	 * Draws a scale bar near the bottom-left and returns the height of its background, or 0 when
	 * metres-per-pixel is unknown. It measures the metres covered by cxmm of screen and snaps that
	 * to a round length through PodzialkaCpxCm.
	 */
	public static int RysujPodzialke(Paint p, Canvas cv, int w, int vh,int offs) {
			
		double mpx=0.0,m18=0.0,px18=0.0,cxmm=18.0; // 18 mm
			
		// Native values 1, 3 and 5 are rescaled and then used below as degrees: the left edge, the
		// right edge and the centre latitude.
		double lonLeft=SwpNative.NeedMapData(1) / 1e6 / 3.6;
		double lonRight=SwpNative.NeedMapData(3) / 1e6 / 3.6;
		double latCtr=SwpNative.NeedMapData(5) / 1e6 / 3.6;
			
		if((screen_width < 481)||(screen_height < 481))
		  cxmm = 12.0; // 12 mm
			
		cpx=0.0;cm=0.0;
		
		Path path = new Path();
			
		float tsi = 16 * factor; // tekst
			
		int i = 0 + 2+offs; 
				
		double m=lonRight-lonLeft;
		if(m<0) m*= -1.0;
		if(m!=0)
		{
			// Converts the longitude span to metres along the equator and shrinks it by the cosine
			// of the latitude; for example, a span of 0.1 at latitude 0 gives about 11111 m.
			m=(m/360.0) * 4.0E7; // obw. Ziemi 40.000km ==> 4.0E7
			m*=Math.cos((java.lang.Math.abs(latCtr)*Math.PI)/180.0);
		}	
		if((screen_densitydpi > 0) && (w > 0)) {
			mpx=m/w; // metry na piksel
			// Pixels in cxmm millimetres. For example, at 254 dpi with 18 mm, 254 / 25.4 * 18 =
			// 180 px.
			px18=((double)(screen_densitydpi) / 25.4)*cxmm; // piks na cxmm
			// Continuing the example: a width of 1000 px gives mpx ≈ 11.11, so 180 px covers m18 ≈
			// 2000 m.
			m18=mpx*px18;
		}
			
		// Catches a zero span, an unknown dpi and a zero width; all three leave mpx at 0, and
		// nothing is drawn.
		if((mpx <= 0)) return 0;
		int skala=SwpNative.SkalaMapy();
			
		// These values remain if no bracket below contains m18, that is, if it is below 1 or above
		// 5,000,000.
		cpx = px18 / factor;
		cm = m18;
			// The || chain stops at the first bracket that holds m18; the body is empty because
			// the result is left in cpx and cm. In the example, 2000 falls in the (1000, 2000,
			// 5000) bracket, giving cpx ≈ 180 and cm = 2000.
			if (PodzialkaCpxCm(1, 2, 5, m18, mpx) || 
				PodzialkaCpxCm(2, 5, 10, m18, mpx) ||
				PodzialkaCpxCm(10, 25, 50, m18, mpx) || 
				PodzialkaCpxCm(20, 50, 100, m18, mpx) ||
				PodzialkaCpxCm(100, 250, 500, m18, mpx) || 
				PodzialkaCpxCm(250, 500, 1000, m18, mpx) ||
				PodzialkaCpxCm(1000, 2000, 5000, m18, mpx) || 
				PodzialkaCpxCm(2000, 5000, 10000, m18, mpx) ||
				PodzialkaCpxCm(10000, 25000, 50000, m18, mpx) || 
				PodzialkaCpxCm(25000, 50000, 100000, m18, mpx) || 
				PodzialkaCpxCm(100000, 250000, 500000, m18, mpx) || 
				PodzialkaCpxCm(250000, 500000, 1000000, m18, mpx) || 
				PodzialkaCpxCm(500000, 1000000, 2500000, m18, mpx) || 
				PodzialkaCpxCm(1000000, 2500000, 5000000, m18, mpx)) {}
	
		hPodzialka = iF[56] + iF[3];
			
		// LIGHTEN blends the translucent white background with the map, so the map still shows
		// through behind the scale bar.
		p.setXfermode(new PorterDuffXfermode(Mode.LIGHTEN));
		p.setStyle(Style.FILL);
	
		rc.left = iF[4];
		rc.right = (int)(cpx + iF[9] + iF[4]);
		rc.bottom=vh - iF[3]-i;
		rc.top = rc.bottom - ((int)(1.4f*tsi-iF[3]));
			
		p.setARGB(0xC0, 0xFF, 0xFF, 0xFF); // biale tlo
		p.setStyle(Style.FILL);
		cv.drawRect(rc, p);		// rysuj tlo podzialki
			
		rPodzialka=rc;
		p.setXfermode(new PorterDuffXfermode(Mode.SRC));
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(1);
		p.setARGB(0xFF, 0, 0, 0); // czarny
			
		// Draws a bracket: end ticks cpx/6 tall joined by a base line. A white path drawn just
		// inside it gives the black outline contrast on any map.
		path.moveTo(0,(int)(-cpx/6));
		path.lineTo(0,0);
		path.lineTo((float)cpx,0);
		path.lineTo((float)cpx,(float)(-cpx/6));
		path.lineTo((float)cpx+1,(float)(-cpx/6));
		path.lineTo((float)cpx+1,1);
		path.lineTo(-1, 1);
		path.lineTo(-1,(int)(-cpx/6));
				
		path.offset(iF[6], vh - iF[3]-i);
		cv.drawPath(path, p); // rysuj podziałkę czarna
	
		path.rewind();
		p.setARGB(0xFF, 0xFF, 0xFF, 0xFF); // bialy
			
		// inside line
		path.moveTo(1,(int)(-cpx/6)-1);
		path.lineTo(1,-1);
		path.lineTo((float)cpx-1,-1);
		path.lineTo((float)cpx-1,(float)(-cpx/6)-1);
		path.lineTo((float)cpx+2,(float)(-cpx/6)-1);
		path.lineTo((float)cpx+2,2);
		path.lineTo(-2, 2);
		path.lineTo( -2,(int)(-cpx/6)-1);
		path.lineTo(1,(int)(-cpx/6)-1);
			
		path.offset( iF[6],vh - iF[3]-i);
		cv.drawPath(path, p);
			
		path.rewind();
			
		
		p.setStyle(Style.FILL);
	   	p.setAntiAlias(true);
		p.setTextSize(tsi);
		p.setTextAlign(Align.CENTER);
		
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
		p.setTypeface(tf);
		
		String n;
			
		// Lengths under 1000 m are shown in metres; longer ones are shown in whole kilometres
		// truncated by the int cast, so 5000 becomes "5km". The map scale value follows in
		// parentheses.
		if(cm < 1000) 
		  n = String.valueOf((int)(cm)) + "m";
		else 
		  n = String.valueOf((int)(cm / 1000)) + "km";
			
		n += " (" + String.valueOf(skala) + ")";
		
		float xt = iF[4] + (float)cpx/2;
		float yt = (float)(vh - iF[3] - tsi*0.3) - i;

		p.setARGB(0xFF, 0xFF, 0xFF, 0xFF); // bialy
		// Four copies offset by one pixel in white form a halo behind the black text.
		cv.drawText(n, xt-1, yt-1, p);
		cv.drawText(n, xt+1, yt-1, p);
		cv.drawText(n, xt-1, yt+1, p);
		cv.drawText(n, xt+1, yt+1, p);
		p.setARGB(0xFF, 0, 0, 0); // czarny
		cv.drawText(n, xt, yt, p);
		
		return (rc.bottom - rc.top);
	}//end RysujPodzialke
	
	
	
	/**
	 * Tests whether m18 lies in [dmin, dmid] or [dmid, dmax], then snaps cpx and cm to the nearer
	 * end of that range, with ties going to the lower end. For example, 3000 in (1000, 2000, 5000)
	 * is 1000 from 2000 and 2000 from 5000, so it becomes 2000. Returns false and leaves cpx and
	 * cm unchanged when m18 is outside both ranges.
	 */
	static boolean PodzialkaCpxCm(double dmin, double dmid, double dmax, double m18, double mpx) {
		if((m18>=dmin) && (m18<=dmid)) {
			if((dmid-m18) < (m18-dmin)) {
				cpx=dmid/mpx; 
				cm=dmid; 
			} 
			else {
				cpx=dmin/mpx; 
				cm=dmin; 
			}
		} 
		else if((m18>=dmid) && (m18<=dmax)) {
			if((dmax-m18) < (m18-dmid)) {
				cpx=dmax/mpx; 
				cm=dmax; 
			}
			else {
				cpx=dmid/mpx; 
				cm=dmid; 
			}
		} 
		else return false;
		
		return true;
	}

	//ZNACZNIE UPRASZCZONA (SKROCONA) WERSJA TEJ POWYZEJ
	public static int RysujLogoMapy(Paint p, Canvas cv, int w, int vh,int off) {
			
		double d,d1,d2;
		
		d=SwpNative.NeedMapData(1) / 1E6 / 3.6;
		d1=SwpNative.NeedMapData(3) / 1E6 / 3.6;
		d2=SwpNative.NeedMapData(5) / 1E6 / 3.6;
			

		cpx=0.0;cm=0.0;
			
		float tsi = 15 * factor; // tekst
			
		String n;
		
		if (AJmbMapView.bDrawOSM)
			n="©OpenStreetMap "+SwpNative.OSMmapInfo();
		else{
			n="© Emapa"; 
		}	//end if bDrawOSM
		
		
		p.setAntiAlias(true);
		p.setTextSize(tsi);
		p.setTextAlign(Align.LEFT);

		Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);
		p.setTypeface(tf);
		p.getTextBounds(n, 0, n.length(), rbDst);
		int th=rbDst.height();
		int tw=rbDst.width();	
	
		p.setXfermode(new PorterDuffXfermode(Mode.LIGHTEN));
		p.setStyle(Style.FILL);

		rc.left = iF[4];
		// The box width is the text width plus padding on both sides; its height equals the text
		// height, and the text baseline sits iF[4] above its bottom.
		rc.right = rc.left + tw + iF[4]*2;
		rc.bottom=vh - iF[4]-off;
		rc.top = rc.bottom - th;
			
		p.setARGB(208, 0xFF, 0xFF, 0xFF); // biale tlo
		p.setStyle(Style.FILL);
		cv.drawRect(rc, p);
						
		p.setXfermode(new PorterDuffXfermode(Mode.SRC));
		p.setStyle(Style.FILL);
		p.setStrokeWidth(1);
		p.setTextAlign(Align.CENTER);
		p.setARGB(0xFF, 0, 0, 0); // czarny
	
		int xt = rc.left+(rc.right-rc.left)/2;
		
		cv.drawText(n, xt, rc.bottom-iF[4], p);
		
		int ht=vh-rc.top;
		ht+=iF[4];
		return ht;
	}	//end RysujLogoMapy()
	
	
	
	/**
	 * Sets the speed-box font sizes from the preference multipliers; for example, factor 2 with
	 * enlargement gives 168, 78 and 66 px. It also positions rFrame relative to w and h.
	 */
	static void UstawFonty(float w,float h) {	
		// ustaw wielkość czcionek SpeedGPS
		if (PREF_powiekszajSpeedGPS)
			fMul = 1.5f; // powiekszenie
		else
			fMul = 1.0f; // normal
		if (PREF_powiekszajToolbar)
			fMulH = 1.5f; // powiekszenie Toolbar
		else
			fMulH = 1.0f; // normal

		csqx = w - 8 * factor;
		csqy = h - 28 * factor;
		
		rFrame.left = csqx - 258 * factor;
		rFrame.right = csqx + 4 * factor;
		rFrame.top = csqy - 36 * factor;
		rFrame.bottom = csqy + 2 * factor;

		sFontSpeed = (int) (56 * factor * fMul);

		sFontDst = (int) (26 * factor * fMul);

		sFontLac = (int) (22 * factor * fMul);

		rFrame.left = csqx - 258 * factor;
		rFrame.right = csqx + 4 * factor;
		rFrame.top = csqy - 36 * factor;
		rFrame.bottom = csqy + 2 * factor;
		// Collapses rFrame to zero height at its bottom edge.
		rFrame.top = rFrame.bottom;
	}
}
