/*
 * Draws the log track on the map when PREF_LogOnMap is set. It draws lines between logged
 * positions first, then arrows or dots, then the current log entry as a symbol through
 * OverlayLAUT.DrawSymbolLAUT. Each stage restarts the native enumeration with LOGenumInit.
 * DrawLines and DrawPoints read static fields that DrawLogView sets, so they must run only from
 * it.
 */
package android.swp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

public class OverlayLV
{
	
	/**
	 * Scratch state for one pass. ppx/ppy hold the previous point, and cpx/cpy the current one.
	 */
	static int cxm, inmap, vin, px, py, dx, dy,  dxico, stanKL, cpx, cpy, ppx, ppy;
	static boolean fp;
	static float kMul, tabMul, objMul;
	public static Rect rc = new Rect();
	public static Rect rb = new Rect();
	
	public static void DrawLogView(Canvas cv, Paint pa)
	{
		Path path = new Path();
		if (SWP.PREF_LogOnMap)
		{
			cxm = 12;					// minimalna odleglosc miedzy kropkami
			ppy = -100;
			dxico = 12;					// polowa boku kwadratu opisanego na strzalce
			fp = true;
			// The mode decides what is drawn: lines for 3 or 4, arrows for 1 or 3, and dots for 2
			// or 4.
			stanKL = SwpNative.PodajStanLVKropkiLinie(false);
			if(SWP.PREF_powiekszajKropkiLog) kMul = 1.5f; else kMul = 1.0f;
			if(SWP.PREF_powiekszajTabliczki) tabMul = 1.5f; else tabMul = 1.0f;
			if(SWP.PREF_powiekszajObiekty)   objMul = 1.5f; else objMul = 1.0f;
			dx = AJmbMapView.dxMap;
			dy = AJmbMapView.dyMap;
			// The compound assignment truncates back to int, so 12*1.5 gives 18.
			dxico *= kMul;

			if (stanKL == 1)
				cxm = 16 ;							// w przypadku strzalek minimalna odleglosc musi byc wieksza
			if (stanKL == 3)
				cxm = 16 ;							// w przypadku strzalek minimalna odleglosc musi byc wieksza
			OverlayLAUT.LoadImageLAUT(SWP.context);
			OverlaySTAND.LoadImagesSTAND();
			// If the count is below 1, the pass draws nothing.
			vin = SwpNative.LOGenumInit();
			if (vin >=1)
			{
				pa.setStyle(Paint.Style.STROKE);
				pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				DrawLines(cv, pa, path); // rysuje linie
				DrawPoints(cv, pa, path); // rysuje strzalki, lub kropki
				int cNdx;
				// A negative index means there is no current entry to mark.
				cNdx = SwpNative.LOGenumPodajDane(4);
				if (cNdx >= 0)
				{
					if(SwpNative.LOGenum(cNdx))
					{
						{
							// These coordinates are not shifted by dx and dy here, because
							// DrawSymbolLAUT subtracts them, handed to it below.
							cpy = SwpNative.LOGenumPodajDane(21);
							cpx = SwpNative.LOGenumPodajDane(22);
							float ts = 16;
							float factorT = SWP.factor * tabMul;
							float factorO = SWP.factor * objMul;
							ts *= factorT;
							Typeface tf = Typeface.create("Helvetica",Typeface.BOLD);
							pa.setTypeface(tf);
							pa.setTextSize(ts);
							pa.setTextAlign(Paint.Align.CENTER);
							pa.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							pa.setAntiAlias(true);
							int head, symbol, kolor, speed;
							String ch_name, sDate;
							head = SwpNative.LOGenumPodajDane(3);
							symbol = SwpNative.LOGenumPodajDane(5);
							kolor = SwpNative.LOGenumPodajDane(6);
							speed = SwpNative.LOGenumPodajDane(7);
							sDate = "";
							
							if (SwpNative.STANDtypPLOK() !=1)
								ch_name = "<log>";
							else ch_name = "<plok>";
							
							if(APanelLV.bInKnobs || APanelLV.inStep)
							{
								byte[] ba = SwpNative.LOGenumGetText(0);
								sDate = SwpProcs.ByteArrayToString(ba);
							}
							// Overrides whatever offset OverlayLAUT last used, so the symbol lines
							// up with the dots drawn here.
							OverlayLAUT.dx = dx;
							OverlayLAUT.dy = dy;
							// Passing fig 1 turns the speed label red when the speed is 0, and
							// bLogView true selects the log-view sprite and label rules.
							OverlayLAUT.DrawSymbolLAUT(pa, cv, ts, factorO, factorT, cpx, cpy, symbol, kolor, head % 8, speed, ch_name, speed+"km/h" , sDate, 1,true);
						}
					}
				}
			} // if vin
		}
	}

	/**
	 * Skips any in-map point within cxm of the last drawn point on both axes. For example, with
	 * cxm 16 and a previous point (100,100), the point (110,120) is still drawn because its y gap
	 * is 20.
	 */
	private static void DrawPoints(Canvas cv, Paint pa, Path path)
	{
		int azi;
		float  az;
		ppx = -100;
		ppy = -100;
		vin = SwpNative.LOGenumInit();
		if (vin >=1)
		{
			while (SwpNative.LOGenum(-1))
			{
				if ( stanKL == 1 || stanKL == 2 || stanKL == 3 || stanKL == 4 )	// kropki, lub linie
				{
					inmap = SwpNative.LOGenumPodajDane(20);
					if(inmap >= 1)												// w obszarze
					{
						cpy = SwpNative.LOGenumPodajDane(21) - dy;
						cpx = SwpNative.LOGenumPodajDane(22) - dx;
						// Wrapped into 0..15 to index a 4x4 grid of 32-px cells.
						azi = SwpNative.LOGenumPodajDane(8) % 16;
						az = SwpNative.LOGenumPodajDane(9);
						// nie ma co rysowac jesli odleglosc miedzy lokalizacjami jest za mala lub obiekt jest
						// poza obszarem
						if( (Math.abs(ppx-cpx) < cxm) && (Math.abs(ppy-cpy) < cxm))
						{
						}
						else
						{
							if ( ((stanKL == 1)|| (stanKL == 3)))// jesli strzalki
							{
								rb.set(  (azi%4)*32,    (azi/4)*32,      (azi%4)*32+32,       (azi/4)*32+32);
								rc.set(      cpx-dxico, cpy-dxico, cpx+dxico, cpy+dxico);
								SwpProcs.RysujStrzalkeLog(pa, cv, path, az, cpx, cpy, SWP.PREF_LogDotsColor);
							}
							else
								SwpProcs.RysujKropkeLog(pa, cv, cpx, cpy, SWP.PREF_LogDotsColor);
							ppx = cpx;
							ppy = cpy;
						}
					} //if inmap
				} //if stan
			} // while
		} //if vin
	}

	static int pinmap = 0;

	/**
	 * The first entry only seeds the previous point. After that, a segment is drawn when the
	 * in-map flag changes or the entry is in the map, and the position has moved. For example,
	 * going from in-map 1 to 0 draws the segment leaving the map, while two off-map entries in a
	 * row only move the previous point.
	 */
	private static void DrawLines(Canvas cv, Paint pa, Path path)
	{
		if ( stanKL == 3 || stanKL == 4)
		{
			vin = SwpNative.LOGenumInit();
			if (vin >=1)
			{
				pa.setColor(SWP.PREF_LogLineColor);
				pa.setStrokeWidth(3);
				pa.setAntiAlias(true);
				fp = true;
				while(SwpNative.LOGenum(-1))
				{
					inmap = SwpNative.LOGenumPodajDane(20);
					cpy = SwpNative.LOGenumPodajDane(21) - dy;
					cpx = SwpNative.LOGenumPodajDane(22) - dx;
					if (fp)
					{
						pinmap = inmap;
						ppx = cpx;
						ppy = cpy;
						fp = false;
					}
					else if(pinmap != inmap || inmap != 0)
					{
						pinmap = inmap;
						if(ppx != cpx || ppy != cpy)
						{
							drawLogViewLine(cv, pa, path, cpx, cpy, ppx, ppy);
							ppy = cpy;
							ppx = cpx;
						}
					}
					else
					{
						ppy = cpy;
						ppx = cpx;
					}
				}
			} //if vin
		} //if stanKL
	}

	/**
	 * Appends a segment shifted by half a pixel to path and strokes path.
	 */
	public static void drawLogViewLine(Canvas cv, Paint pa, Path path, float  cppx, float  cppy, float  pppx, float pppy)
	{
		path.moveTo(cppx-0.5f, cppy-0.5f);
		path.lineTo(pppx-0.5f, pppy-0.5f);
		cv.drawPath(path, pa);
	}
}
