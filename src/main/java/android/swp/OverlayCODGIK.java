/*
 * Draws two kinds of map labels onto a canvas: address-number plates and locality names. Each is a
 * rounded background plate with bold centered text on top. Both drawers pull labels one at a time
 * from a cursor in SwpNative: an Init or Top call, then Next until it returns false, with
 * position, text and type or highlight read after each step. Each position is mapped to screen
 * space and then drawn. All state is static: the single Paint pct is set up on the first call of
 * either drawer. Plaquette and Text each set its xfermode and Plaquette also its color, so the
 * text color must be set between the two calls.
 */
package android.swp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.InputStream;

public class OverlayCODGIK {
	static InputStream is;
	static int prevLclTyp;
	static int dx = 0;
	static int dy = 0;
	/**
	 * Reused by every Plaquette call as the plate rectangle.
	 */
	public static RectF rCTStxt = new RectF();
	public static Rect rBmp = new Rect();
	public static Rect rImg = new Rect();
	public static RectF rFrame = new RectF();
	static Paint pct = new Paint();
	static int sSKALA;
	/**
	 * Guards the one-time paint setup, which is shared by both drawers.
	 */
	static boolean bInitPct = false;
	public static Rect rcCIT = new Rect();
	public static RectF rcCITf = new RectF();
	public static Rect rcPOI = new Rect();
	public static RectF rcPOIf = new RectF();

	public static void DrawCodgikAdr(Canvas canvas, boolean bTopName) {
		boolean bHasLabel;
		int x, y, ctrx, ctry;
		int ox=0, oy=0;
		float ts;
		int ihilite;
		float prop;
		String nr;

		// With bTopName, only the single label from CodgikAdrTop is drawn and the do-while runs
		// once. Otherwise CodgikAdrInit starts the cursor, and each pass first advances it with
		// CodgikAdrNext.
		if (bTopName) 
			bHasLabel = SwpNative.CodgikAdrTop();
		else
			bHasLabel = SwpNative.CodgikAdrInit();
		if(bHasLabel) {
			sSKALA = SwpNative.PodajSkale();
			// The text size is 20 when PodajSkale returns 0 and 18 otherwise, then scaled by
			// SWP.streetFactor; for example, 18 * 1.5 = 27.
			ts = (sSKALA == 0 ? 20:18);
			ts *= SWP.streetFactor; // bigger text on street mode

			//init static paint and typeface objects on first call
			if(!bInitPct) {
				bInitPct = true;
				Typeface tf = Typeface.create("Helvetica",Typeface.BOLD);
				pct.setTypeface(tf);
				pct.setTextAlign(Paint.Align.CENTER);
				pct.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				pct.setAntiAlias(true);
				pct.setStyle(Style.FILL);
			}
			pct.setTextSize(ts);
			dx = AJmbMapView.dxMap;
			dy = AJmbMapView.dyMap;
			// The move-mode offset is read once and subtracted from every label outside zoom mode.
			if (SwpNative.bLayerMoveMode()) {
				ox = SwpNative.LayerModeX();
				oy = SwpNative.LayerModeY();
			}

			do {
				if(!bTopName)
					bHasLabel = SwpNative.CodgikAdrNext();
				if(bHasLabel == false)
					break;

				if (SwpNative.bLayerZoomMode()) {
					ctrx = SwpNative.MapCtrX();
					ctry = SwpNative.MapCtrY();
					prop = SwpNative.LayerModeZoomProp();

					x = SwpNative.CodgikAdrX();
					y = SwpNative.CodgikAdrY();
					// In zoom mode, each label's distance from the map center is scaled by prop: x
					// = 300, ctrx = 240 and prop = 1.5 give ox = 90 and x = 330.
					ox = (int) ((x - ctrx) * prop);
					oy = (int) ((y - ctry) * prop);
					x = ctrx + ox;
					y = ctry + oy;
				} else
				{	x = SwpNative.CodgikAdrX()-ox;
				y = SwpNative.CodgikAdrY()-oy;
				}

				nr = SwpNative.CodgikAdrNr();
				ihilite = SwpNative.CodgikAdrHilite();
				// The map scroll offsets are subtracted, and y is pushed down by 4 * SWP.factor
				// before being truncated to int.
				x = x - dx;
				y = (int)(y + 4*SWP.factor) - dy;

				if (AJmbMapView.smoothRotate) {
					// Rotates around the label anchor by mapHeader so plate and text turn
					// together. The restore after the label keeps the next one unrotated.
					canvas.save();
					canvas.rotate(AJmbMapView.mapHeader, x, y);
				}

				Plaquette(pct, canvas, nr, x, y ,ts, SWP.factor, ihilite);
				// Set after Plaquette because Plaquette leaves its plate color in pct: white text
				// on highlighted plates, blue-grey otherwise.
				if (ihilite > 0) pct.setARGB (255, 255, 255, 255); //white
				else pct.setARGB (255, 112, 112, 160); //darker blue
				Text(pct, canvas, nr, x, y, ts, SWP.factor, 1);

				if (AJmbMapView.smoothRotate) {
					canvas.restore();
				}

			} while (!bTopName);
		}
	}
	
	public static void DrawCodgikLcl(Canvas canvas) {
		int x, y;
		int ctrx, ctry;
		String name;
		int typ;
		int ox=0, oy=0;
		float prop, ts = 24f;
		float mults;

		if(SwpNative.CodgikLclInit()) {
			// -1 matches no label type, so the first label always sets size and color.
			prevLclTyp = -1; //different from any label type
			sSKALA = SwpNative.PodajSkale();
			mults=1f; //font size multiplier
			ts *= SWP.streetFactor; // bigger text on street mode
			
			//init static paint and typeface objects on first call
			if(!bInitPct) {
				bInitPct = true;
				Typeface tf = Typeface.create("Helvetica",Typeface.BOLD);
				pct.setTypeface(tf);
				pct.setTextAlign(Paint.Align.CENTER);
				pct.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				pct.setAntiAlias(true);
				pct.setStyle(Style.FILL);
			}
			pct.setTextSize(ts);
			
			dx = AJmbMapView.dxMap;
			dy = AJmbMapView.dyMap;
			if (SwpNative.bLayerMoveMode()) {
				ox = SwpNative.LayerModeX();
				oy = SwpNative.LayerModeY();
			}

			while(SwpNative.CodgikLclNext())  {	    
				if (SwpNative.bLayerZoomMode()) {
					ctrx = SwpNative.MapCtrX();
					ctry = SwpNative.MapCtrY();
					prop = SwpNative.LayerModeZoomProp();

					x = SwpNative.CodgikLclX();
					y = SwpNative.CodgikLclY();
					ox = (int) ((x - ctrx) * prop);
					oy = (int) ((y - ctry) * prop);
					x = ctrx + ox;
					y = ctry + oy;
				} else
				{	x = SwpNative.CodgikLclX()-ox;
					y = SwpNative.CodgikLclY()-oy;
				}

				name = SwpNative.CodgikLclNameS();
				typ = SwpNative.CodgikLclTyp();
				x = x - dx;
				y = (int)(y + 4*SWP.factor) - dy;
				
				if (AJmbMapView.smoothRotate) {
					canvas.save();
					canvas.rotate(AJmbMapView.mapHeader, x, y);
				}
				
				// The type picks a size multiplier: below 4 gives 1, 4 gives 0.9, 5 gives 0.8 and
				// higher gives 0.7. With ts = 24 and streetFactor 1, type 5 yields 19.2. The size
				// is set before Plaquette, which measures the text with it.
				if(typ != prevLclTyp) {  //new font size when label type changed
					if(typ < 4) mults = 1f;
					else if (typ == 4) mults = 0.9f;
					else if (typ == 5) mults = 0.8f;
					else mults = 0.7f;
					pct.setTextSize(ts*mults);
				}
				Plaquette(pct, canvas, name, x, y , ts*mults, SWP.factor, 0);
				// Text color per type: black below 4, dark blue for 4, dark green for 5, dark red
				// above.
				if(typ != prevLclTyp){
					if(typ < 4) pct.setARGB (255, 0, 0, 0);
					else if (typ == 4) pct.setARGB (255, 0, 0, 136);
					else if (typ == 5) pct.setARGB (255, 0, 85, 0);
					else pct.setARGB (255, 136, 0, 0);
				}
				Text(pct, canvas, name, x, y, ts*mults, SWP.factor, 1);
				
				if (AJmbMapView.smoothRotate) {
					canvas.restore();
				}
			}
		}
	}

	/**
	 * The plate spans the measured text width plus SWP.iF[4] on each side, and runs from ts/2 plus
	 * SWP.iF[3] above ty down to ts/2 below it. The width depends on pct's current text size, so
	 * callers set that first.
	 */
	private static void Plaquette(Paint p, Canvas canvas, String txt, int tx, int ty, float ts,
			float scaleFac, int ihilite)
	{	int txw = (int) p.measureText(txt);
		rCTStxt.left = tx - txw/2 - SWP.iF[4];
		rCTStxt.right = tx + txw/2 + SWP.iF[4];
		rCTStxt.top = ty - ts/2 - SWP.iF[3];
		rCTStxt.bottom = ty + ts/2;
		// Highlight 1 gives a translucent blue plate blended with DARKEN, 2 gives an almost opaque
		// red drawn with SRC, and any other value gives a light grey plate blended with LIGHTEN.
		if(ihilite == 1)  {
			p.setARGB(160,0,0,224);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
		}
		else if(ihilite == 2) {
			p.setARGB(224,255,0,0);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		} else {
			p.setARGB(160,247,247,247);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
		}
		p.setStyle(Style.FILL);
		canvas.drawRoundRect(rCTStxt,3*scaleFac,3*scaleFac, p);
		
	}

	private static void Text(Paint p, Canvas canvas, String txt, int tx, int ty, float ts, float scaleFac,
			int ihilite)
	{
		float xc = tx; 
		// The baseline sits at ty + ts/2 minus SWP.iF[5], and x stays the anchor because pct is
		// center-aligned. SRC makes the text pixels replace the plate beneath them.
		float yc = ty + ts/2	 - SWP.iF[5];

		p.setStyle(Style.FILL);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		canvas.drawText(txt,xc,yc,p);
	}
}
