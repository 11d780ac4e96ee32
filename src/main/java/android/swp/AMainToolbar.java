/*
 * A toolbar strip, built on ImageView, that draws a row of map-control icons plus a zoom-in button
 * and turns taps on them into calls into SwpNative. DrawToolbar is static and fills the static hit
 * rectangles as it lays out each icon. onTouchEvent then tests taps against those same rectangles,
 * so taps only land after at least one draw. Sizes scale by factor, which init picks from screen
 * density, and by bMul, which follows the enlarge-toolbar preference. Most icons are drawn and
 * handled only when SwpNative.LICENSEok() is true. Two of them open dialogs: one confirms clearing
 * the track, the other edits the filter pattern.
 */
package android.swp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class AMainToolbar extends ImageView
{
	/**
	 * Set by the last init call and used by onDraw and by the clear-track dialog builder, so every
	 * instance shares it.
	 */
	private static Context ctx;
	/**
	 * Rectangle of the image for the icon being drawn; it is reassigned for each icon, while the
	 * rIco* rectangles keep the full hit areas.
	 */
	public static Rect rImg = new Rect();
	public static Rect rIcoSwp = new Rect();
	public static Rect rIcoNet = new Rect();
	public static Rect rIcoFindLaut = new Rect();
	public static Rect rIcoSladLaut = new Rect();
	public static Rect rIcoKasujSladLaut = new Rect();
	public static Rect rIcoCheckedLaut = new Rect();
	public static Rect rIcoFavoriteLaut = new Rect();
	public static Rect rIcoPanelLV = new Rect();
	public static Rect rIcoFilterLaut = new Rect();
	public static Rect rZoomin = new Rect();
	/**
	 * Density scale for icon size and spacing, chosen in init; getToolbarHeight uses the same
	 * thresholds, so its height equals 54 * factor * bMul.
	 */
	static float factor = 1.0f;

	static Bitmap mBitmapC=null;
	static Bitmap mBmp_net_off=null;
	static Bitmap mBmp_net_tx=null;
	static Bitmap mBmp_net_on=null;
	static Bitmap mBmp_find=null;
	static Bitmap mBmp_find_dis=null;
	static Bitmap mBmp_slad=null;
	static Bitmap mBmp_slad_dis=null;
	static Bitmap mBmp_bin=null;
	static Bitmap mBmp_checked=null;
	static Bitmap mBmp_checkedg=null;
	static Bitmap mBmp_favorite=null;
	static Bitmap mBmp_panellv=null;
	static Bitmap mBmp_panellvg=null;
	static Bitmap mBmp_favoriteg=null;
	static Bitmap mBmp_filter=null;
	static Bitmap mBmp_filterg=null;
	static Bitmap mBmp_tools=null;
	static Bitmap mBitmapZoomin=null;
	static Bitmap mBitmapZoominG=null;
	static InputStream is;
	private static Rect rBmp = new Rect();
	private static RectF rFrame = new RectF();
	static Dialog textFilterDialog;
	static TextView textOutputDlg;
	
	Paint p = new Paint();
	
	/**
	 * 1.5 when SWP.PREF_powiekszajToolbar is set, else 1.0; recomputed in both getToolbarHeight
	 * and DrawToolbar before use.
	 */
	static float bMul;

	public AMainToolbar(Context context)
	{
		super(context);
		Log.i("AMainToolbar","AMainToolbar(Context context)");

		init(context);
	}
	
	public AMainToolbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Log.i("AMainToolbar","AMainToolbar(Context context, AttributeSet attrs)");
		init(context);
	}
	
	public AMainToolbar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Log.i("AMainToolbar","AMainToolbar(Context context, AttributeSet attrs, int defStyle)");
		init(context);
	}
	
	public void init(Context context)
	{
		Log.i("AMainToolbar","init(Context context)");
		ctx=context;
		
    	// Density tiers: 480 dpi or more gives 2, above 240 gives 1.5, anything else gives 1. The
    	// check below then overrides one case, so 320 dpi on a screen larger than 1500 in both
    	// dimensions gives 2.5.
    	if (SWP.screen_densitydpi>=480)
    	{
    	    factor = 2f;
    	}
    	else
    	if (SWP.screen_densitydpi>240)
    	{
    	    factor = 1.5f;
    	}
    	else
    	{
    	    factor = 1f;
    	}
    	
    	if (SWP.screen_densitydpi==320 && SWP.screen_height>1500 && SWP.screen_width>1500)
    	{
    		factor = 2.5f;
    	}
    	
	}
	
	public static int getToolbarHeight()
	{
	    if (SWP.PREF_powiekszajToolbar)
	    {
	       bMul = 1.5f;
	    }
	    else
	    {
	    	bMul = 1.0f;
	    }
	    	
    	// Each branch returns 54 times the density scale that init uses (135 = 54 * 2.5, 108 = 54
    	// * 2, 81 = 54 * 1.5), times bMul. For example, 240 dpi with the enlarged toolbar gives
    	// (int)(81 * 1.5) = 121.
    	if (SWP.screen_densitydpi==320 && SWP.screen_height>1500 && SWP.screen_width>1500)
    	{
	    	return (int)(135f*bMul);
    	}
	    else
    	if (SWP.screen_densitydpi>=480)
    	{
	    	return (int)(108f*bMul);
    	}
    	else
    	if (SWP.screen_densitydpi>240)
    	{
	    	return (int)(81f*bMul);
    	}
    	else
    	{
	    	return (int)(54f*bMul);    		
    	}
	}
	 
	   @Override
	   public boolean onTouchEvent(MotionEvent event)
	   {
		 boolean lic;  
		 // Read once per event, so a license change takes effect on the next touch.
		 lic = SwpNative.LICENSEok();
		 
	     int xpos  = (int)event.getX();
	     int ypos  = (int)event.getY();
	     Log.i("AMainToolbar","onTouch x:"+xpos+", y:"+ypos);

	     // Only ACTION_DOWN triggers work, and the method always returns true, so the view keeps
	     // receiving the rest of the gesture.
	     switch (event.getAction() & MotionEvent.ACTION_MASK )
	     {
	         case MotionEvent.ACTION_DOWN:
	             Log.i("AMainToolbar","ACTION_DOWN");
	             // zoom only when no toolbar icon handled the touch
	             if (!(
	            	  (lic && testIcoMAIN(xpos,ypos)) 
	            	  ||
						  testIcoNET(xpos,ypos)
	            	  ||
	            	 	  (lic && testIcoFINDLAUT(xpos,ypos)) 
	            	  ||
	            	 	  (lic && testIcoSLADLAUT(xpos,ypos)) 
	            	  ||
	            	 	  (lic && testIcoKASUJSLADLAUT(xpos,ypos)) 
	            	  ||
	            	 	  (lic &&
	            	 	  (
	            	 		  (SwpView.cxTabela>0 && !SwpView.useStand)
	            	 		  ?
	            	 				  (
	            	 						  testIcoCHECKED(xpos,ypos)
	            	 						  ||
	            	 						  testIcoFAVORITE(xpos,ypos)
	            	 						  ||
	            	 						  testIcoFILTER(xpos,ypos)
	            	 				  )
	            		  	  	  : (lic && testIcoPANELLV(xpos,ypos))
	            	 	  )
	            	 	  ))
	            	  &&
	            		SwpProcs.PointInRect(rZoomin,xpos,ypos,12))
	             {
	            	   	// Sets a timestamp two seconds ahead for SwpView, then zooms by 1, stores
	            	   	// the map data and redraws the map view.
	            	   	SwpView.ZoomoutTout = System.currentTimeMillis() + 2*1000;
	            	   	SwpNative.Zoom(1L);
	            	   	SwpNative.StoreMapData();
	         	    	SWP.swpview.invalidate();
	             }
	           break;
	         case MotionEvent.ACTION_UP://end all
	        	 Log.i("AMainToolbar","ACTION_DOWN");
	        	 break;
	        default:
	    		break;
	     }
	        
	     return true;  
	   }	
	
	protected void onDraw(Canvas cv)
	{
		DrawToolbar(p, ctx, cv, false);
	}
	
	public static void DrawToolbar(Paint p, Context ctx, Canvas c, boolean bGoogle)
	{

		boolean lic;  
		lic = SwpNative.LICENSEok();
		// Copied so that every icon below uses one scale even if init runs again on another
		// instance.
		float f = factor;
		
		if (SWP.imgSwpToolbar != null)
		{
		    if (SWP.PREF_powiekszajToolbar)
		    {
		       bMul = 1.5f;
		    }
		    else
		    {
		    	bMul = 1.0f;
		    }
		    	
			int w, h, ddx;
			w = SWP.imgSwpToolbar.getWidth();
			h = SWP.imgSwpToolbar.getHeight();
			// An empty image yields no layout, so the hit rectangles keep their previous values.
			if (w<1 || h<1)
				return;

			LoadImages(ctx);

			// The gap between icons depends first on screen width and then on toolbar width w: a
			// screen under 481 gives 5, w under 601 gives 12, w under 721 gives 9, and anything
			// wider gives 12. The result is then multiplied by bMul.
			if (SWP.screen_width<481)
			{
				ddx = 5;
			}
			else if(w<601)
			{
				ddx = 12;
			}
			else if (w<721)
			{
				ddx = 9;
			}
			else
			{
				ddx = 12;
			}
			ddx=(int)(ddx*bMul);
			
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			c.drawBitmap(b, 0, 0, null);

			rFrame.left   = 1f;
			rFrame.top    = 0f;
			rFrame.right  = w-1;
			rFrame.bottom = h-1;

			p.setARGB(255, 255, 255, 255);
			p.setARGB(255, 0, 0, 0);
			p.setStyle(Paint.Style.FILL); 
			c.drawRect(rFrame, p);
			p.setARGB(255, 15, 50, 00); 
			p.setStyle(Paint.Style.STROKE); 
			p.setStrokeWidth(1f);
			c.drawRoundRect(rFrame, 2f, 2f, p);

			// Source rectangle: the top-left 48x48 pixels of each icon bitmap are scaled into the
			// destination rectangle.
			rBmp.left   = 0; 
			rBmp.top    = 0;
			rBmp.right  = 48; 
			rBmp.bottom = 48;

			//ico1 swp
			rIcoSwp.left   =   (int)(4f * f * bMul);
			rIcoSwp.top    =   (int)(2f * f * bMul);
			rIcoSwp.right  =   rIcoSwp.left + (int)(48f * f * bMul);
			rIcoSwp.bottom =   rIcoSwp.top + (int)(48f * f * bMul);
			c.drawBitmap(mBitmapC, rBmp, rIcoSwp, null);

			rIcoSwp.top++;
			rIcoSwp.bottom++;

			//ico2 net
			rIcoNet.set(rIcoSwp);
			rIcoNet.left   =  rIcoSwp.right + ddx;
			rIcoNet.right  =  rIcoNet.left + (int)(48f * f * bMul);
			rImg = SwpUI.InflateRect(rIcoNet, -4, -4);
			
			// Three states: network off, on with a signal, or on without one.
			if (!SwpNative.SGnetIsOn())
			{
				c.drawBitmap(mBmp_net_off, rBmp, rImg, null);
			}
			else
			{
				if (SwpNative.SGnetIsSignal())
				{
					c.drawBitmap(mBmp_net_tx, rBmp, rImg, null);
				}
				else
				{
					c.drawBitmap(mBmp_net_on, rBmp, rImg, null);
				}
			}

			//ico3 centruj wzgledem lauta
			rIcoFindLaut.set(rIcoNet);
			rIcoFindLaut.left   =  rIcoNet.right + ddx;
			rIcoFindLaut.right  =  rIcoFindLaut.left + (int)(48f * f * bMul);
			rImg = SwpUI.InflateRect(rIcoFindLaut, -4, -4);

			// Without a license the slot stays empty, but its rectangle is still laid out, so the
			// later icons keep their positions.
			if (lic)
			{
				if (SwpNative.JestCentrowanyLAUT())
					c.drawBitmap(mBmp_find, rBmp, rImg, null);
				else
					c.drawBitmap(mBmp_find_dis, rBmp, rImg, null);
			}

			//ico4 slad lauta
			rIcoSladLaut.set(rIcoFindLaut);
			rIcoSladLaut.left   =  rIcoFindLaut.right + ddx;
			rIcoSladLaut.right  =  rIcoSladLaut.left + (int)(48f * f * bMul);
			rImg = SwpUI.InflateRect(rIcoSladLaut, -4, -4);

			// bGoogle hides the track icons, though their rectangles still advance the row.
			if (!bGoogle && lic)
			{
				if (SwpNative.LARysowanySlad())
					c.drawBitmap(mBmp_slad, rBmp, rImg, null);
				else
					c.drawBitmap(mBmp_slad_dis, rBmp, rImg, null);
			}

			//ico5 kasuj slad lauta
			rIcoKasujSladLaut.set(rIcoSladLaut);
			rIcoKasujSladLaut.left   =  rIcoSladLaut.right + ddx;
			rIcoKasujSladLaut.right  =  rIcoKasujSladLaut.left + (int)(48f * f * bMul);
			rImg = SwpUI.InflateRect(rIcoKasujSladLaut, -4, -4);

			if (!bGoogle && lic)
			{
				c.drawBitmap(mBmp_bin, rBmp, rImg, null);
			}
			
			//ico6 
			rIcoCheckedLaut.set(rIcoKasujSladLaut);
			rIcoCheckedLaut.left   =  rIcoKasujSladLaut.right + ddx;
			rIcoCheckedLaut.right  =  rIcoCheckedLaut.left + (int)(48f * f * bMul);
			rImg = SwpUI.InflateRect(rIcoCheckedLaut, -4, -4);

			// The checked icon appears only in table mode, the same condition onTouchEvent uses to
			// choose which handlers to try.
			if (SwpView.cxTabela>0 && !SwpView.useStand && !bGoogle && lic)
			{
				if (SwpNative.LACheckedLaut())
					c.drawBitmap(mBmp_checked, rBmp, rImg, null);
				else
					c.drawBitmap(mBmp_checkedg, rBmp, rImg, null);
			}
			
			//ico7
			rIcoFavoriteLaut.set(rIcoCheckedLaut);
			rIcoFavoriteLaut.left   =  rIcoCheckedLaut.right + ddx;
			rIcoFavoriteLaut.right  =  rIcoFavoriteLaut.left + (int)(48f * f * bMul);
			// rIcoPanelLV now refers to the same Rect object as rIcoFavoriteLaut, so the panel and
			// favorite icons share one slot and one hit area. The next draw's set() call updates
			// both.
			rIcoPanelLV = rIcoFavoriteLaut;
			rImg = SwpUI.InflateRect(rIcoPanelLV, -4, -4);
			if (lic && !bGoogle)
			{
				
				if (SwpView.cxTabela>0 && !SwpView.useStand)
				{
					if (SwpNative.LAbFavorite())
						c.drawBitmap(mBmp_favorite, rBmp, rImg, null);
					else
						c.drawBitmap(mBmp_favoriteg, rBmp, rImg, null);
					
					}
					else
					{
					// The panel bitmap is sampled from a 128x128 source region, unlike the 48x48
					// icons.
					rBmp.left   = 0; 
					rBmp.top    = 0;
					rBmp.right  = 128; 
					rBmp.bottom = 128;

					c.drawBitmap(mBmp_panellv, rBmp, rImg, null);
				}
			}

			//ico8
			rBmp.left   = 0; 
			rBmp.top    = 0;
			rBmp.right  = 48; 
			rBmp.bottom = 48;

			rIcoFilterLaut.set(rIcoFavoriteLaut);
			rIcoFilterLaut.left   =  rIcoFavoriteLaut.right + ddx;
			rIcoFilterLaut.right  =  rIcoFilterLaut.left + (int)(48f * f * bMul);
			rImg = SwpUI.InflateRect(rIcoFilterLaut, -4, -4);
			if (SwpView.cxTabela>0 && !SwpView.useStand && !bGoogle && lic)
			{
				if (SwpNative.StanFiltrujLaut(false, false))
					c.drawBitmap(mBmp_filter, rBmp, rImg, null);
				else
					c.drawBitmap(mBmp_filterg, rBmp, rImg, null);
			}

			// Anchored 52 pixels in from the right and bottom edges, giving a 48-pixel icon with a
			// 4-pixel margin. For example, with w = 480, h = 54, f = 1 and bMul = 1 the rectangle
			// is 428..476 by 2..50.
			rZoomin.left = w-(int)(52f * f * bMul);
			rZoomin.right = rZoomin.left+(int)(48f * f * bMul);
			rZoomin.top = h-(int)(52f * f * bMul);
			rZoomin.bottom = rZoomin.top+(int)(48f * f * bMul);
			
			// Chooses the normal or grey bitmap from the native zoom-in permission; onTouchEvent
			// does not check it.
			if (SwpNative.nZezwolenieZoomIn())
				c.drawBitmap(mBitmapZoomin, rBmp, rZoomin, null);
			else
				c.drawBitmap(mBitmapZoominG, rBmp, rZoomin, null);
		}
	}

	private static void LoadImages(Context context)
	{
		// All icon bitmaps load once, on the first draw, keyed on mBitmapC. The two zoom bitmaps
		// have their own null checks and also load once.
		if (mBitmapC==null)
		{
			InputStream is = context.getResources().openRawResource(R.drawable.swp);
			mBitmapC= BitmapFactory.decodeStream(is);

			mBmp_net_off= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.net_off));
			mBmp_net_tx= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.net_signal));
			mBmp_net_on= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.net_on));
			mBmp_find= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.find));
			mBmp_find_dis= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.findg));
			mBmp_slad= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.draw));
			mBmp_slad_dis= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.drawg));
			mBmp_bin= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.bin));
			mBmp_checked= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.check_it));
			mBmp_checkedg= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.check_itg));
			mBmp_favorite= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.favorite));
			mBmp_favoriteg= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.favoriteg));
			mBmp_panellv= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.panel_lv));
			mBmp_panellvg= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.panel_lvg));
			mBmp_filter= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.list_favorite));
			mBmp_filterg= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.list_favoriteg));
			mBmp_tools= BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.tree));
		}
		if (mBitmapZoomin==null)
		{
			InputStream is = context.getResources().openRawResource(R.drawable.zoomin);
			mBitmapZoomin= BitmapFactory.decodeStream(is);
		}
		if (mBitmapZoominG==null)
		{
			InputStream is = context.getResources().openRawResource(R.drawable.zooming);
			mBitmapZoominG= BitmapFactory.decodeStream(is);
		}
		
	}

	boolean testIcoMAIN(long x,long y)
	{
		if (SwpProcs.PointInRect(rIcoSwp,x,y,2))
		{

			// Calling TrybListaAut with false reads the current mode, and calling it with true
			// stores the new one. The mode cycles 0 → 1 → 2 → 0, but step 1 is skipped when
			// STANDexist() is false. For example, mode 0 with no stand becomes 2.
			int cstan = SwpNative.TrybListaAut(0,false);
			cstan++;
			cstan %= 3;
			if (cstan==1 && SwpNative.STANDexist()==false) cstan = 2;
			SwpNative.TrybListaAut(cstan,true);
			SWP.swpview.PozycjonujOkna(true);
			this.invalidate();

			Log.i("AMainToolbar","testIcoMAIN ok");
			return true;
		}
		return false;
	}

	
	boolean testIcoNET(long x,long y)
	{
		if (SwpProcs.PointInRect(rIcoNet,x,y,2))
		{
			SwpNative.InitSocket();
			this.invalidate();

			Log.i("AMainToolbar","testIcoNET");
			return true;
		}
		return false;
	}

	
	boolean testIcoFINDLAUT(long x,long y)
	{
		if (SwpProcs.PointInRect(rIcoFindLaut,x,y,2))
		{
			// A short toast is shown when LAFindLaut returns false; only success repositions the
			// windows and redraws.
			if (SwpNative.LAFindLaut()==false)
				Toast.makeText(SWP.context, "Nieustalona pozycja", Toast.LENGTH_SHORT).show();
			else
			{
				SWP.swpview.PozycjonujOkna(true);
				this.invalidate();
			}

			Log.i("AMainToolbar","testIcoFINDLAUT");
			return true;
		}
		return false;
	}

	boolean testIcoSLADLAUT(long x,long y)
	{
		if (SwpProcs.PointInRect(rIcoSladLaut,x,y,2))
		{
			SwpNative.LARysujSlad();
			this.invalidate();

			Log.i("AMainToolbar","testIcoSLADLAUT");
			return true;
		}
		return false;
	}

	
	boolean testIcoKASUJSLADLAUT(long x,long y)
	{
		if (SwpProcs.PointInRect(rIcoKasujSladLaut,x,y,2))
		{
			Log.i("SwpView","testIcoKASUJSLADLAUT");

			// Nothing is deleted here; LAKasujSlad runs only from the dialog's second button.
			msgKasujSladLAUT("Ślad obiektu", "Skasować cały zapis?");

			return true;
		}
		return false;
	}

	boolean testIcoCHECKED(long x,long y)
	{
		if (SwpProcs.PointInRect(rIcoCheckedLaut,x,y,2))
		{
			SwpNative.LACheck();
			// The object list may not exist yet; when it does, its rcnt field is set to 100.
			if (SwpView.listaObiektow!=null)
				SwpView.listaObiektow.rcnt=100;
			this.invalidate();

			Log.i("AMainToolbar","testIcoCHECKED ");
			return true;
		}
		return false;
	}
	
	boolean testIcoFAVORITE(long x,long y)
	{
		if (SwpProcs.PointInRect(rIcoFavoriteLaut,x,y,2))
		{
			SwpNative.LAFavorite();
			// Refills the object list so the favorite change appears there.
			if (SwpView.listaObiektow!=null)
				SwpView.listaObiektow.FillList();
			this.invalidate();

			Log.i("AMainToolbar","testIcoFAVORITE");
			return true;
		}
		return false;
	}
	
	boolean testIcoPANELLV(long x,long y)
	{
		if (SwpProcs.PointInRect(rIcoPanelLV,x,y,2))
		{
			UruchomLogViewSetupDlg();
			this.invalidate();

			Log.i("AMainToolbar","testIcoPANELLV");
			return true;
		}
		return false;
	}
	
	public void UruchomLogViewSetupDlg()
	{
		// Starts DlgLogViewSetup as a separate activity through SWP.activity.
		Intent ildss = new Intent(SWP.context, DlgLogViewSetup.class);
	    SWP.activity.startActivity(ildss);
	}

	boolean testIcoFILTER(long x,long y)
	{
		// Repeats the table check locally, although onTouchEvent calls this only in table mode.
		if (SwpView.cxTabela!=0 && SwpProcs.PointInRect(rIcoFilterLaut,x,y,2))
		{
			Log.i("AMainToolbar","testIcoFILTER");

			DialogFILTERLAUT();
			return true;
		}
		return false;
	}
	
	private void msgKasujSladLAUT(String sTitle, String sMsg)
	{
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.setTitle(sTitle);
		alertDialog.setMessage(sMsg);
		alertDialog.setIcon(R.drawable.swp);
		// The first button has an empty listener, so choosing it only closes the dialog.
		alertDialog.setButton("Nie", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				;
			}
		});

		alertDialog.setButton2("Skasuj", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				SwpNative.LAKasujSlad();
			}
		});

		alertDialog.show();	
	}

	void DialogFILTERLAUT()
	{
		final Dialog dialog = new Dialog(SwpView.cctx);
		dialog.setContentView(R.layout.cxlistylaut);
		dialog.setTitle("Wzorzec filtrowania:");
		dialog.setCancelable(true);
		
		// The dialog and its text field are kept in static fields so the button listeners and
		// DoWorkSETUPFILTERLAUT can reach them after this method returns.
		AMainToolbar.textFilterDialog = dialog;
		AMainToolbar.textOutputDlg = (TextView)dialog.findViewById(R.id.ssCxListyLaut);
		// Prefills the field with the current pattern, read with null and false flags.
		AMainToolbar.textOutputDlg.setText(SwpNative.TekstFiltrLaut(null,false,false));

		Button btnOk  = (Button) dialog.findViewById(R.id.ok);
		// OnClickListener resolves to View.OnClickListener, inherited because this class extends
		// View.
		btnOk.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				DoWorkSETUPFILTERLAUT(true);
				AMainToolbar.textFilterDialog.dismiss();
			}
		});

		Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Cancel passes false, which changes nothing, and only the dismiss takes effect.
				DoWorkSETUPFILTERLAUT(false);
				AMainToolbar.textFilterDialog.dismiss();
			}
		});
		
		dialog.show();
	  }

	void DoWorkSETUPFILTERLAUT(boolean xchg)
	{
		if (xchg)
		{
			// The entered text is passed to TekstFiltrLaut with both flags true and then to
			// nativeLFwzorzec. The map data is stored, and the object list is refilled so it
			// reflects the new pattern.
			String str = AMainToolbar.textOutputDlg.getText().toString();
			SwpNative.TekstFiltrLaut(str,true,true);
			SwpNative.nativeLFwzorzec(str);
			SwpNative.StoreMapData();
			if (SwpView.listaObiektow!=null)
	            SwpView.listaObiektow.FillList();
		}
	}
}
