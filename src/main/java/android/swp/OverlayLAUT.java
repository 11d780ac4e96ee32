/*
 * Draws the entries of the SwpNative "laut" enumeration onto the map canvas, each as an optional
 * BTS wedge or circle, a sprite cut from one of several sprite sheets, and boxed name, speed and
 * date labels. DrawListLAUT walks the enumeration and calls DrawListLAUTenum for each entry. It
 * then draws once more the entry recorded in nrFig, so that entry ends up on top. The methods
 * share static state: the dx/dy map offset, lazily loaded bitmaps, and scratch rectangles that
 * each draw overwrites. OverlayLV also calls DrawSymbolLAUT, after setting dx and dy itself.
 */
package android.swp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.InputStream;

public class OverlayLAUT
{

	/**
	 * Map scroll offset, subtracted from world pixel coordinates to get canvas coordinates.
	 * DrawListLAUTenum copies it from AJmbMapView.
	 */
	static int dx=0, dy=0;
	/**
	 * A single stream field that each bitmap load reuses in turn.
	 */
	static InputStream is;
	public static Bitmap img_arrows = null;
	public static Bitmap img_cars   = null;
	public static Bitmap img_lauts  = null;
	/**
	 * Scratch source rectangle shared by every draw. Each user sets it again before drawing, so no
	 * caller can rely on its earlier contents.
	 */
	public static Rect rBmp = new Rect();
	public static Rect rImg = new Rect();

	/**
	 * Cuts a cx-by-cx cell from a sprite sheet and scales it into rc. The arrows sheet uses a
	 * 24-px grid and the cars sheet a 64-px grid, both with column typ%8 and row kolor%8. The
	 * lauts sheet swaps the two, using column kolor and row typ. For example, arrows with typ 3,
	 * kolor 2 and cx 24 give the source rectangle (72,48)-(96,72).
	 */
	public static void DrawImageLaut(Canvas cv, boolean arrows, boolean ext, int typ, int kolor, Rect rc, int cx)
	{
		Context ctx = SWP.context;
		// All three sheets load together, and img_cars alone guards the load.
		if(img_cars==null)
		{
			is = ctx.getResources().openRawResource(R.drawable.cars);
			img_cars = BitmapFactory.decodeStream(is); 
			is = ctx.getResources().openRawResource(R.drawable.lauts);
			img_lauts = BitmapFactory.decodeStream(is); 
			is = ctx.getResources().openRawResource(R.drawable.arrows);
			img_arrows = BitmapFactory.decodeStream(is); 
		}
		if (arrows)
		{
			rBmp.set((typ%8)*24, (kolor%8)*24, 0, 0);
			rBmp.right = rBmp.left + cx;
			rBmp.bottom = rBmp.top + cx;
			cv.drawBitmap(img_arrows, rBmp, rc, null);
		}
		else
			if (!ext)
				{
					rBmp.set((typ%8)*64, (kolor%8)*64, 0, 0);
					rBmp.right = rBmp.left + cx;
					rBmp.bottom = rBmp.top + cx;
					cv.drawBitmap(img_cars, rBmp, rc, null);
				}
			else
				{
					rBmp.set((kolor%8)*64, (typ%8)*64, 0, 0);
					rBmp.right = rBmp.left + cx;
					rBmp.bottom = rBmp.top + cx;
					cv.drawBitmap(img_lauts, rBmp, rc, null);
				}
	}

	/**
	 * The text size starts at 16, is multiplied by 1.5 if the plate preference is set, and then by
	 * SWP.factor. For example, factor 2 with enlarged plates gives 48.
	 */
	public static void DrawListLAUT(Canvas cv, Paint pa)
	{
		float ts = 16;
		if(SWP.PREF_powiekszajTabliczki) tabMul = 1.5f; else tabMul = 1.0f;
		ts *= tabMul;
		if(SWP.PREF_powiekszajObiekty) objMul = 1.5f; else objMul = 1.0f;
		OverlayLAUT.LoadImageLAUT(SWP.context);
		OverlaySTAND.LoadImagesSTAND();
		ts *= SWP.factor;
		Typeface tf = Typeface.create("Helvetica",Typeface.BOLD);
		pa.setTypeface(tf);
		pa.setTextSize(ts);
		pa.setTextAlign(Paint.Align.LEFT);
		pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		pa.setAntiAlias(true);

		// Reset on every pass so the entry to redraw is chosen again.
		nrFig = -1;
		SwpNative.EnumLautInit();
		while(SwpNative.EnumLautNext())
		{
			DrawListLAUTenum(cv, pa, ts, SWP.factor*tabMul, SWP.factor*objMul);
		}
		// Draws the recorded entry a second time, after all the others, so it sits above them.
		if (nrFig>-1)
		{
			SwpNative.EnumLautSet(nrFig);
			DrawListLAUTenum(cv, pa, ts, SWP.factor*tabMul, SWP.factor*objMul);
		}
	}

	/**
	 * Draws the BTS shapes first so the symbol lands over them. The symbol is skipped when
	 * parameter 10 is -10000 or lower. Once nrFig is non-negative, fig is 1 for this entry and for
	 * every later entry in the pass.
	 */
	public static void DrawListLAUTenum(Canvas cv, Paint pa, float ts, float factorT, float factorO)
	{
		int x, y, kolor, azi, speed, symbol, bf;
		String ch_name, ch_speed;
		bf = 0;
			dx = AJmbMapView.dxMap;
			dy = AJmbMapView.dyMap;
			DrawBTSLaut(pa, cv);
			x = SwpNative.EnumLautGetParm(10);
			if(x > -10000)
			{
				y = SwpNative.EnumLautGetParm(11);
				kolor = SwpNative.EnumLautGetParm(3);
				azi   = SwpNative.EnumLautGetParm(4);
				speed = SwpNative.EnumLautGetParm(5);
				symbol= SwpNative.EnumLautGetParm(8);
				if(nrFig == -1)
				{
					nrFig = SwpNative.EnumLautGetParm(9);
				}
				if (nrFig > -1)
				{
					bf = 1;
				}
				ch_name = SwpNative.EnumLautGetString(1);
				ch_speed = SwpNative.EnumLautGetString(3);
				OverlayLAUT.DrawSymbolLAUT(pa, cv, ts, factorO, factorT, x, y, symbol, kolor, azi%8, speed, ch_name, ch_speed, "", bf, false);
			}
	}

	static Bitmap mBitmapLVpink = null;
	static Bitmap mBitmapLVblue = null;
	public static Bitmap img_bts = null;

	/**
	 * Loads all three bitmaps once, with mBitmapLVpink as the guard.
	 */
	public static void LoadImageLAUT(Context c)
	{
		if (mBitmapLVpink == null)
		{
			is = c.getResources().openRawResource(R.drawable.laut_log);
			mBitmapLVpink = BitmapFactory.decodeStream(is); 
			is = c.getResources().openRawResource(R.drawable.laut_log2);
			mBitmapLVblue = BitmapFactory.decodeStream(is); 
			is = c.getResources().openRawResource(R.drawable.bts3);
			img_bts = BitmapFactory.decodeStream(is); 
		}
	}

	static float objMul;
	static float tabMul;
	static int nrFig;

	public static RectF rNameLAUT = new RectF();
	/**
	 * The icon half-size is 22 for symbol 3 and 24 otherwise, times factorO. Outside the PLOK log
	 * view, symbol 9 is also shrunk by the map scale. For example, factorO 1.5 with scale 3 gives
	 * 24*1.5=36 and then 36*0.8, truncated to 28. The sprite comes from one of three places: the
	 * red stand image in the PLOK log view, the arrow sheet by azi for symbol 9, the lauts sheet
	 * row symbol-1 for symbols 1 to 8, and otherwise the cars sheet column azi. Returns the scaled
	 * label offset.
	 */
	public static int DrawSymbolLAUT(Paint p, Canvas cv, float ts, float factorO, float factorT, int x, int y, int symbol, int kolor, int azi, int speed, String name, String ch_speed, String sDate, int fig, boolean bLogView)
	{
		boolean bPLOK;
		int addoff = 0;
		long typLocalPlyty;
		LoadImageLAUT(SWP.context);
    	OverlaySTAND.LoadImagesSTAND();
    	azi %= 8;
    	typLocalPlyty = SwpNative.STANDtypPLOK();
    	if (typLocalPlyty != 1)
			    bPLOK = false;
    	   else bPLOK = true;
		 
    	   // Only the PLOK branch draws with this full 64-px source; DrawImageLaut sets its own.
    	   rBmp.left = 0;
    	   rBmp.top = 0;
    	   rBmp.right = 64;
    	   rBmp.bottom = 64;
 		   

	 	   int cxi;
	 	   // sprawdzenie typu obiektu
    	   if (symbol==3) cxi=22; else cxi = 24;
    	   cxi = (int)(cxi*factorO);
    	   float sfactor=1;  
       	   int skala = (int)SwpNative.nativeNeedMapData(7);
    	   if((!bLogView || !bPLOK) && (symbol == 9))
    		{
       	   if (skala < 2){ sfactor = 1.0f;}   else
       	   if (skala ==2){ sfactor = 0.9f;}   else
       	   if (skala ==3){ sfactor = 0.8f;}   else sfactor = 0.7f;   
       	   cxi = (int)(cxi*sfactor);  
    		}
       	   
     	   // A 2*cxi square centred on the object's canvas position.
     	   rIcoLaut.set(x-cxi-dx, y-cxi-dy, x+cxi-dx, y+cxi-dy);
    	   
    	   if(bLogView && bPLOK)
    	   {
        	   rIcoPlok.set(x-cxi-dx, y-cxi-dy, x+cxi-dx, y+cxi-dy);
        	   cv.drawBitmap(OverlaySTAND.img_sim_red, rBmp, rIcoPlok, null);
    	   }
    	   else 
    		   if (symbol == 9)
    			   DrawImageLaut(cv, true, true, azi, kolor, rIcoLaut, 24);
    		   else
    			   if ((symbol >= 1) && (symbol<=8))     
    				   DrawImageLaut(cv, false, true, symbol-1, kolor, rIcoLaut, 64);
    			   else
    				   DrawImageLaut(cv, false, false, azi, kolor, rIcoLaut, 64);
    	   
    		//offsety rysowania napisów uzale¿nione odpodstawy obiektu
    	   if (symbol==9) addoff = -9; else
    		    if (symbol==1) addoff  =  -4; else
    		    if (symbol==2) addoff  =  -4; else
    		    if (symbol==3) addoff  =  -4; else
    		   switch (azi)
        		{
        			case 0: addoff=0; break;  
        			case 1: addoff=0; break;	
        			case 2: addoff=-7; break;	
        			case 3: addoff=0; break;	
        			case 4: addoff=2; break;
        			case 5: addoff=0; break;	
        			case 6: addoff=-7; break;	
        			case 7: addoff=0; break;	
        		}
    	    // Divides the base offset by both scale factors. For example, -9 with sfactor 0.8
    	    // gives -11, and dividing by factorO 1.5 gives -7. The switch on azi is only reached
    	    // for symbols other than 1, 2, 3 and 9.
    	    addoff = (int)(addoff/sfactor);
    	    if (factorO!=0)     
    	      addoff = (int)(addoff/factorO);

		p.setTextAlign(Paint.Align.CENTER);

		int xo = x - dx;
		int yo = y - dy;

		// Rotates the labels about the icon centre by mapHeader. The save here is paired with the
		// restore below under the same test.
		if (AJmbMapView.mapHeader != 0)
		{
			cv.save();
			cv.rotate(AJmbMapView.mapHeader, xo, yo);
		}

		int yoff = addoff;
		if (name.length() > 0)
		{
			DrawNameLAUT(p, cv, name, speed, xo, yo, factorT, ts, yoff, fig);
			// Each following label row moves down by 3*factorT + ts.
			yoff = (int)(3 + ts + addoff);
		}
		// The speed label is shown only when its text is longer than 3 characters, and never in
		// the PLOK log view.
		if (!bLogView || (bLogView && SwpNative.STANDtypPLOK()!=1))
			if (ch_speed.length() > 3)
			{
				DrawNameLAUT(p, cv, ch_speed, speed, xo, yo, factorT, ts, yoff, 0);
				yoff += (int)(3 * factorT + ts);
			}
		if (sDate.length() > 0)
		{
			DrawNameLAUT(p, cv, sDate, speed, xo, yo, factorT, ts, yoff, 0);
			yoff += (int)(3 * factorT + ts);
		}

		if (AJmbMapView.mapHeader != 0)
			cv.restore();
		return addoff;
	}

	/**
	 * Builds a box 8f wider than the text, whose bottom sits at y + ts/2 + 37f + offset and whose
	 * height is ts + 2f. For example, with f=1, ts=16, offset 0 and y=100, the box runs from 127
	 * to 145. The text is drawn 3f above the bottom and is red only when fig is non-zero and speed
	 * is 0.
	 */
	public static void DrawNameLAUT(Paint p, Canvas canvas, String name, int speed, int x, int y, float f, float ts, int offset, int fig)
	{
		int cx = (int)p.measureText(name);
		rNameLAUT.left  = x - cx / 2 - 4 * f;
		rNameLAUT.right = x + cx / 2 + 4 * f;
		rNameLAUT.bottom = y + ts / 2 + 1 * f + 36 * f + offset;
		rNameLAUT.top = rNameLAUT.bottom - 1 * ts - 2 * f;
		p.setARGB(255,255,255,255);// rectangle fill color
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(rNameLAUT, p);
		p.setARGB(255, 0, 0, 0);// rectangle border color
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);
		canvas.drawRoundRect(rNameLAUT, 3 * f, 3*f, p);				
		if (fig == 0)
			p.setARGB(255, 0, 0, 0);
		else			
			if (speed == 0)
				p.setARGB(255, 255, 0, 0); // czerwony
			else
				p.setARGB(255, 0, 0, 0); // czarny
		p.setStrokeWidth(1);
		p.setStyle(Paint.Style.FILL);
		canvas.drawText(name, x, rNameLAUT.bottom - 3 * f, p);
	}

	/**
	 * Acts only when parameter 6 is 2 or 3. The wedge origin comes from parameters 32/33 when
	 * parameter 7 is 2, and from the entry's own position when parameter 7 is 1 (or 4 with type
	 * 2). Any other value draws nothing.
	 */
	private static void DrawBTSLaut(Paint pa, Canvas cv)
	{
		int xo, yo, kolor, azi, bts_typ, sub, pro, zas, xb, yb;
		double mpx;
		float cxp, cxo;

		bts_typ = SwpNative.EnumLautGetParm(6);
		if((bts_typ == 2)
		|| (bts_typ == 3))
		{
			sub   = SwpNative.EnumLautGetParm(7);
			xo    = SwpNative.EnumLautGetParm(10) - dx;
			yo    = SwpNative.EnumLautGetParm(11) - dy;
			if(sub==2)
			{
				xb  = SwpNative.EnumLautGetParm(32) - dx;
				yb  = SwpNative.EnumLautGetParm(33) - dy;
			}
			else if(sub==1)
			{
				xb = xo;
				yb = yo;
			}
			else if(bts_typ == 2 && sub == 4)
			{
				xb = xo;
				yb = yo;
			}
			else
			{
				return;
			}
			kolor  = SwpNative.EnumLautGetParm(3);
			azi   = SwpNative.EnumLautGetParm(34);
			pro   = SwpNative.EnumLautGetParm(35);
			zas   = SwpNative.EnumLautGetParm(36);
			mpx = AJmbMapView.ObliczMpx();
			cxp = 0;
			// A radius stays 0 when the value or mpx is not positive, so nothing is divided by
			// zero.
			if(zas > 0 && mpx > 0) { cxp = (float)(zas / mpx); }
			cxo = 0;
			if(pro > 0 && mpx > 0) { cxo = (float)(pro / mpx); }
			// The arc starts at azi-120 because Android measures angles clockwise from 3 o'clock.
			// Subtracting 90 turns them to count from north, and the 60° sweep centres the wedge
			// on azi. For example, azi 90 gives -30 to +30, centred east.
			rWiazka.set(xb-cxp, yb-cxp, xb+cxp, yb+cxp);
			// The first pass shades the fill lightly with DARKEN at alpha 20, and the second pass
			// outlines it in the entry's colour.
			pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
			pa.setStyle(Paint.Style.FILL);
			pa.setARGB(20, 0,0,0);
			if(xb > -10000) { cv.drawArc(rWiazka, azi - 90 - 30, 60,true, pa); }
			if(bts_typ == 3 && sub==2)
			{
				if(xo > -10000)
				{
					cv.drawCircle(xo, yo, cxo, pa);
				}
			}

			pa.setStyle(Paint.Style.STROKE);
			pa.setStrokeWidth(1);
			pa.setARGB(255, 0x88,0x88,0x88);
			SwpProcs.SetRGB(pa, 255, SwpProcs.LautRGB(kolor));
			pa.setAntiAlias(true);
			
			if(xb > -10000)
			{
				cv.drawArc(rWiazka, azi - 90 - 30, 60, true, pa);
				if(sub==2)
				{
					rBmp.set(0, 0, 64, 64);
					rImg.set(xb - 16, yb - 16, xb + 16, yb + 16);
					cv.drawBitmap(img_bts, rBmp, rImg, null);
				}
			}
			
			if(bts_typ == 3 && sub==2)
			{
				if(xo > -10000)
				{
					cv.drawCircle(xo, yo, cxo, pa);
				}
			}
			// Puts SRC back so later drawing with the shared paint is not darkened.
			pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
	}

	public static Rect rIcoLaut = new Rect();
	public static Rect rIcoPlok = new Rect();
	public static RectF rWiazka = new RectF();
}//OverlayLAUT
