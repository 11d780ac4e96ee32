/*
 * Static helpers for an Android map app: decoding byte arrays into text, formatting coordinates,
 * elapsed time and signal level as display strings, picking colors and sizes, and drawing log dots
 * and direction arrows on a Canvas. Most methods stand alone. The drawing ones read SWP
 * preferences, SWP.factor, SWP.iF and a native map scale, so those must be set before anything is
 * drawn. Static fields hold shared state: a lazily decoded logo bitmap and the string the
 * coordinate formatter builds. Paint and Path objects passed in are changed and left in their
 * final state.
 */
package android.swp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class SwpProcs {

	/**
	 * Decoded once by BitmapEmapa and returned on later calls.
	 */
	static Bitmap bmpEmapa = null;
	
	/**
	 * Holds the resource stream only while BitmapEmapa decodes it.
	 */
	static InputStream is;
	/**
	 * Text built and returned by NapiszWspGeoE6; each call replaces it.
	 */
	static String spos;
	
	/**
	 * Decodes one byte per character. CR becomes a newline, LF is dropped, positive bytes are
	 * taken as ASCII, the listed high bytes map to the letters written beside them, and any other
	 * negative byte is logged and replaced by a space. Zero bytes match no branch and are dropped.
	 * Example: bytes 0x41 0x0D 0x0A 0x42 give "A\nB".
	 */
	public static String ByteArrayToString(byte[] bb) {
		String str="";
		int ls=bb.length;
			
		for (int j=0; j<ls; j++) {
			if (bb[j]==0x0D)
				str+="\n";
			else if (bb[j]==(byte)0xB0)
				str+="°";
			else if (bb[j]==0x0A)
				;
			else if (bb[j]>0)
				str+=(char)bb[j];
			else if (bb[j]==(byte)0xB9) //ą
				str+="ą";
			else if (bb[j]==(byte)(0xEA)) //ę
				str+="ę";
			else if (bb[j]==(byte)(0xC4)) //Ä
				str+="Ä";
			else if (bb[j]==(byte)(0xE6)) //ć
				str+="ć";
			else if (bb[j]==(byte)(0x9C)) //ś
				str+="ś";
			else if (bb[j]==(byte)(0xF1)) //ń
				str+="ń";
			else if (bb[j]==(byte)(0xB3)) //ł
				str+="ł";
			else if (bb[j]==(byte)(0xF3)) //ó
				str+="ó";
			else if (bb[j]==(byte)(0xBF)) //ż
				str+="ż";
			else if (bb[j]==(byte)(0x9F)) //ź
				str+="ź";
			else if (bb[j]==(byte)(0xA5)) //Ą
				str+="Ą";
			else if (bb[j]==(byte)(0xCA)) //Ę
				str+="Ę";
			else if (bb[j]==(byte)(0xC6)) //Ć
				str+="Ć";
			else if (bb[j]==(byte)(0x8C)) //Ś
				str+="Ś";
			else if (bb[j]==(byte)(0xD1)) //Ń
				str+="Ń";
			else if (bb[j]==(byte)(0xA3)) //Ł
				str+="Ł";
			else if (bb[j]==(byte)(0xD3)) //Ó
				str+="Ó";
			else if (bb[j]==(byte)(0xAF)) //Ż
				str+="Ż";
			else if (bb[j]==(byte)(0x8F)) //Ź
				str+="Ź";
			else if (bb[j]==0x0D)
				str+="\r";
			else if (bb[j]==0x0A)
				str+="\n";
			else if (bb[j]<0) { //in unicode but we use extended ASCII at the moment
				// Logs the byte value with the text built so far, so unmapped bytes show up in the
				// log.
				Log.i("CHAR", "val: "+bb[j]+", str: "+str);
				str+=" ";
			}  
		}
		
		return str;
	}
	
	//UTF-8 na Unicode
	public static String ByteArrayUtf8toString(byte[] bb) {
		String str="";
		int ls=bb.length;
		
		// A matched two-byte pair advances j past both bytes. Any other high byte, a lead byte
		// with no byte after it included, becomes '_'.
		for (int j=0; j<ls; j++) {
			// Checked first, so the pair tests below only read bb[j+1] when it exists. Zero bytes
			// fall through to the final else and also become '_'.
			if (bb[j]<0 && j+1==ls)
				str+="_";
			else if (bb[j]==(byte)0xC4 && bb[j+1]==(byte)0x85) {
				str+="ą";
				j++;
			} else if (bb[j]==(byte)0xC4 && bb[j+1]==(byte)0x99) {
				str+="ę";
				j++;
			} else if (bb[j]==(byte)0xC4 && bb[j+1]==(byte)0x87) {
				str+="ć";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0x84) {
				str+="ń";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0x82) {
				str+="ł";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0x9B) {
				str+="ś";
				j++;
			} else if (bb[j]==(byte)0xC3 && bb[j+1]==(byte)0xB3) {
				str+="ó";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0xBC) {
				str+="ż";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0xBA) {
				str+="ź";
				j++;
			} else if (bb[j]==(byte)0xC4 && bb[j+1]==(byte)0x84) {
				str+="Ą";
				j++;
			} else if (bb[j]==(byte)0xC4 && bb[j+1]==(byte)0x98) {
				str+="Ę";
				j++;
			} else if (bb[j]==(byte)0xC4 && bb[j+1]==(byte)0x86) {
				str+="Ć";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0x83) {
				str+="Ń";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0x81) {
				str+="Ł";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0x9A) {
				str+="Ś";
				j++;
			} else if (bb[j]==(byte)0xC3 && bb[j+1]==(byte)0x93) {
				str+="Ó";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0xBB) {
				str+="Ż";
				j++;
			} else if (bb[j]==(byte)0xC5 && bb[j+1]==(byte)0xB9) {
				str+="Ź";
				j++;
			} else if (bb[j]==(byte)0xC2 && bb[j+1]==(byte)0xB0) {
				str+="°";
				j++;
			} else if (bb[j]>0)
				str+=(char)bb[j];
			else
				str+="_";    	   	
		}
		
		return str;
	}
	
	/**
	 * Asks the main map view to redraw; SWP.imgJmbMaps must already exist.
	 */
	public static void InvalidateMainMap() {
		SWP.imgJmbMaps.invalidate();
	}
	
	/**
	 * Inclusive test against the rectangle grown by d on each side; e.g. r=(10,10,20,20) with d=3
	 * accepts x=23, y=7 but not x=24.
	 */
	public static boolean PointInRect(Rect r, long x, long y, int d) {
		return (x>=r.left-d && x<=r.right+d && y>=r.top-d && y<=r.bottom+d);
	}
	
	/**
	 * Same inclusive test with tolerance d, for float rectangles.
	 */
	public static boolean PointInRectF(RectF r, long x, long y, int d) {
		return (x>=r.left-d && x<=r.right+d && y>=r.top-d && y<=r.bottom+d);
	}
	
	//obliczaj factor na podstawie density
	public static float FactorFromDensity(int den) 
	{
		//-----      -------  usrednienie
		//ldpi   120 0,75     0.5
		//mdpi   160 1,00     1.0
		//hdpi   240 1,33     1.5
		//xhdpi  320 1,77     2.0
		//xxhdpi 480 2,625    3.0
		float factor;
		// The exact standard densities get their own factor, and values between them drop to the
		// factor of the density below. For example, 213 gives 1.0, 400 gives 2.0, and anything
		// under 160 gives 0.5.
		if (den<160)
			factor=0.5f;
		else if (den==160)
			factor=1.0f;
		else if (den==240)
			factor=1.5f;
		else if (den==320)
			factor=2.0f;
		else if (den==480)
			factor=3.0f;
		else if (den==640)
			factor=4.0f;
		else if (den<240)
			factor=1.0f;
		else if (den<320)
			factor=1.5f;
		else if (den<480)
			factor=2.0f;
		else if (den<640)
			factor=3.0f;
		else
			factor=4.0f;
			
		return factor;
	}
	
	/**
	 * Takes latitude and longitude in millionths of a degree and writes each as hemisphere,
	 * degrees, minutes, seconds and tenths of a second, on two lines.
	 */
	public static String NapiszWspGeoE6(int lat, int lon) 
	{
		SwpProcs.spos="lat: ";
		if (lat>=0)
			SwpProcs.spos+="N ";
		else
			SwpProcs.spos+="S ";
		
		// Multiplying by 3.6 turns millionths of a degree into milliseconds of arc (one degree is
		// 3600000), which the divisions then split. E.g. 52500000 gives 189000000: 52°, 30', 0",
		// tenths 0.
		int pos=(int)(((double)Math.abs(lat))*3.6);  	
		SwpProcs.spos+=pos/3600000;
		SwpProcs.spos+="°";
		pos=pos%3600000; 
		SwpProcs.spos+=pos/60000;
		SwpProcs.spos+="'";
		pos=pos%60000; 
		SwpProcs.spos+=pos/1000;
		SwpProcs.spos+="\"";
		pos=pos%1000;
		SwpProcs.spos+=(",");
		SwpProcs.spos+=(pos/100);

		SwpProcs.spos+="\n";    		
		
		SwpProcs.spos+="lon: ";
		if (lon>=0)
			SwpProcs.spos+="E ";
		else
			SwpProcs.spos+="W ";

		// Same split for longitude; tenths come from the millisecond remainder divided by 100,
		// truncated.
		pos=(int)(((double)Math.abs(lon))*3.6);  	
		SwpProcs.spos+=pos/3600000;
		SwpProcs.spos+="°";
		pos=pos%3600000; 
		SwpProcs.spos+=pos/60000;
		SwpProcs.spos+="'";
		pos=pos%60000; 
		SwpProcs.spos+=pos/1000;
		SwpProcs.spos+="\"";
		pos=pos%1000;
		SwpProcs.spos+=(",");
		SwpProcs.spos+=(pos/100);
		
		return SwpProcs.spos;
	}
  		 
	/**
	 * Maps index 1–6 to a fixed opaque color; 0 and any other value give 0xFFFF0000.
	 */
	public static int LautRGB(int ndx) {
		int kolor;

		switch (ndx) {
		case 1:
			kolor=0xFF00CC00;
			break;
		case 2:
			kolor=0xFF0000FF;
			break;
		case 3:
			kolor=0xFFCCCC00;        				
			break;
		case 4:
			kolor=0xFFCCCCCC;        				
			break;
		case 5:
			kolor=0xFFFF8800;        				
			break;
		case 6:
			kolor=0xFF444444;        				
			break;
		case 0:
		default:
			kolor=0xFFFF0000;        				
			break;
		}       
		return kolor;    		
	}
	
	/**
	 * Uses only the RGB bytes of kolor; its top byte is ignored and alpha comes from the argument.
	 */
	public static void SetRGB(Paint pa, int alpha, int kolor) {
		pa.setARGB(alpha, (kolor>>16)&0xFF, (kolor>>8)&0xFF, kolor&0xFF);
	}
	
	/**
	 * val 1–30 maps linearly to -113 + 2·val dBm, e.g. 10 gives "-93dBm". 0 and 31 are shown as
	 * open bounds, and any other value as unknown.
	 */
	public static String NapiszDBM(int val) 
	{
		if (val==0)
			return "<-113dBm";
		else if (val==31)
			return ">-51dBm";
		else if (val>0 && val<31)
			return "-"+(113-val*2)+"dBm";
		else
			return "? dBm";
	}

	/**
	 * Does nothing when no view has focus, since the window token comes from the focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
	    View view = activity.getCurrentFocus();
	    if (view == null)
	        return;
	    InputMethodManager inputMethodManager =  (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Loads the logo resource on the first call and returns the same bitmap after that; needs
	 * SWP.context. A failed close is ignored because decoding has already finished.
	 */
	static Bitmap BitmapEmapa()
	{
		if (bmpEmapa==null)
		{
	    	is=SWP.context.getResources().openRawResource(R.drawable.logoemapa3);
	    	bmpEmapa=BitmapFactory.decodeStream(is);
	    	try {
	    		is.close();
	    	} catch (IOException e) {
	    	}
		}
    	
		return bmpEmapa;
	}

	/**
	 * For 3725 seconds this gives "1h 02m 05s", or "1:02:05s" with dwkp. Leading units are left
	 * out when zero, and a field is padded to two digits only when a larger unit comes before it,
	 * e.g. 65 gives "1m 05s" and 5 gives "5s".
	 */
	public static String NapiszUplywCzasu(long sec, boolean dwkp) 
	{
		String t="";
		boolean mm=false, ss=false;
		
		if (!dwkp)
		{
			if (sec>=3600)
			{	
				t+=sec/3600;
				t+="h ";
				sec=sec%3600; 
				mm=true;
			}
			
			if (mm)
			{
				t+=String.format(Locale.US, "%02dm ", sec/60);
				ss=true;
			}
			else if (sec>=60)
			{
				t+=String.format(Locale.US, "%dm ", sec/60);
				ss=true;
			}
			
			sec=sec%60; 
			if (ss)
				t+=String.format(Locale.US, "%02ds", sec);
			else 
				t+=String.format(Locale.US, "%ds", sec);
		}
		else
		{
			if (sec>=3600)
			{	
				t+=sec/3600;
				t+=":";
				sec=sec%3600; 
				mm=true;
			}
			
			if (mm)
			{
				t+=String.format(Locale.US, "%02d:", sec/60);
				ss=true;
			}
			else if (sec>=60)
			{
				t+=String.format(Locale.US, "%d:", sec/60);
				ss=true;
			}
			
			sec=sec%60; 
			if (ss)
				t+=String.format(Locale.US, "%02ds", sec);
			else 
				t+=String.format(Locale.US, "%ds", sec);
		}
		
		return t;
	}


	    /**
	     * Re-reads each char as an ISO-8859-1 byte and decodes the resulting bytes as UTF-8, so
	     * multi-byte sequences held as separate chars become single letters. Returns null if a
	     * charset is unsupported.
	     */
	    public static String convertFromUTF8(String s) {
	        String out = null;
	        try {
	            out = new String(s.getBytes("ISO-8859-1"), "UTF-8");
	        } catch (UnsupportedEncodingException e) {
	            return null;
	        }
	        return out;
	    }

	/**
	 * Instance counterpart of hideSoftKeyboard that passes HIDE_NOT_ALWAYS, so a keyboard opened
	 * explicitly by the user stays up.
	 */
	public void hideKeyboard(Activity act) {
	    // Check if no view has focus:
	    View view = act.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
	        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	} 
	
	/**
	 * Picks the dot radius by the native scale from nativeNeedMapData(7): below 2 uses SWP.iF[7],
	 * 2 uses iF[6], 3 uses iF[5], and higher uses iF[4]. The enlarge preference multiplies it by
	 * 1.5 before truncation to int.
	 */
	static public int RozmiarKropkiLog()
	{
		int rad;	
		float kMul=1.0f;
		
		if (SWP.PREF_powiekszajKropkiLog)
			kMul=1.5f;    			
				
		int skala=(int)SwpNative.nativeNeedMapData(7);
		if (skala<2)
			rad=(int)(SWP.iF[7]*kMul);  			
		else if (skala==2)
			rad=(int)(SWP.iF[6]*kMul);  			
		else if (skala==3)
			rad=(int)(SWP.iF[5]*kMul);  			
		else 
			rad=(int)(SWP.iF[4]*kMul);  			
		
		return rad;		
	}

	/**
	 * Draws a filled dot of kolor, then two 1-pixel white rings at rad and rad+1 and two black
	 * rings at rad+2 and rad+3. The paint is left in stroke style, black, width 1.
	 */
	public static void RysujKropkeLog(Paint pp, Canvas cv, int cpx, int cpy, int kolor)
	{
		int rad=RozmiarKropkiLog();
			
		pp.setStyle(Paint.Style.FILL);
		pp.setColor(kolor); 
		cv.drawCircle(cpx, cpy, rad, pp);
		
		pp.setStyle(Paint.Style.STROKE);
		pp.setStrokeWidth(1.0f);
		
		pp.setColor(Color.WHITE);
		
		cv.drawCircle(cpx, cpy, rad, pp);
		cv.drawCircle(cpx, cpy, rad+1, pp);
		
		pp.setColor(Color.BLACK);
		
		cv.drawCircle(cpx, cpy, rad+2, pp);
		cv.drawCircle(cpx, cpy, rad+3, pp);
	}

	/**
	 * Rotates the canvas by angle degrees around (x,y), so the upward arrow from SciezkaStrzalki
	 * points that way; save/restore removes the rotation. The path should be empty on entry, since
	 * the shape is appended to it.
	 */
	public static void RysujStrzalkeLog(Paint pa, Canvas cv, Path path, float angle, int x, int y, int kolor)
	{
		cv.save();
		cv.rotate(angle, x, y);

		pa.setColor(kolor);
		pa.setStyle(Paint.Style.FILL);
		
		SciezkaStrzalki(path, x, y);
		
		cv.drawPath(path, pa);
		
		// Clearing between passes stops the outline pass from adding a second copy of the arrow to
		// the path.
		path.rewind();
		
		pa.setColor(Color.BLACK);
		pa.setStyle(Paint.Style.STROKE);
		
		SciezkaStrzalki(path, x, y);
		
		cv.drawPath(path, pa);
		
		path.rewind();
		
		cv.restore();
	}
	
	/**
	 * Appends a closed upward arrow centred on (x,y): tip at y-3·ws, head 4·ws wide at y, shaft
	 * 1.4·ws wide down to y+3·ws. ws is 4·SWP.factor plus kMul, e.g. factor 2 with the preference
	 * on gives 9.5.
	 */
	public static void SciezkaStrzalki(Path path, float x, float y)
	{
		float kMul=1.0f;
		if (SWP.PREF_powiekszajKropkiLog)
			kMul=1.5f;    			

		float ws=4.0f*SWP.factor+kMul;
		
		path.moveTo(x-0.7f*ws, y+3.0f*ws);
		path.lineTo(x-0.7f*ws, y-0.0f*ws); //punkt pierwszy
		path.lineTo(x-2.0f*ws, y-0.0f*ws); //punkt drugi
		path.lineTo(x, y-3.0f*ws); //czubek
		path.lineTo(x+2.0f*ws, y-0.0f*ws); //wystepik
		path.lineTo(x+0.7f*ws, y-0.0f*ws);
		path.lineTo(x+0.7f*ws, y+3.0f*ws);
		path.lineTo(x-0.7f*ws, y+3.0f*ws);
		path.close();
	}
	
	/**
	 * Uses the system display density and truncates, e.g. 10 dp at density 2.75 gives 27.
	 */
	public static int dpToPx(int dp)
	{
	    return (int) (dp*Resources.getSystem().getDisplayMetrics().density);
	}
	
	/**
	 * Inverse of dpToPx, also truncated, e.g. 27 px at density 2.75 gives 9.
	 */
	public static int pxToDp(int px)
	{
	    return (int) (px/Resources.getSystem().getDisplayMetrics().density);
	}
	
}
