package android.swp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.UnsupportedEncodingException;

public class OverlaySTREETN 
{
	static int dx = 0, dy = 0;
	static float factor = 1.0f;


    public static void OSM_DrawRPQ(Canvas cv)
    {
    	int x, y, t;
    	float ts = 18.0f;
    	byte bb[];
    	String name;
    	int w, h;
    	int ox = 0, oy = 0;
    	int ctrx = SwpNative.MapCtrX();
    	int ctry = SwpNative.MapCtrY();
    	float prop = SwpNative.LayerModeZoomProp();
  
    	dx = AJmbMapView.dxMap;
    	dy = AJmbMapView.dyMap;
    	
		if(SwpNative.bLayerMoveMode())
		{
			ox = SwpNative.LayerModeX();
			oy = SwpNative.LayerModeY();
		}
    	
    	if(!SwpNative.PodajRPQinit()) return;
		
		roadNamePaint.setStyle(Paint.Style.FILL);
		roadNamePaint.setTextAlign(Paint.Align.CENTER);
		roadNamePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		roadNamePaint.setAntiAlias(true);
		
    	Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
    	roadNamePaint.setTypeface(tf);
    	ts*=SWP.streetFactor;
		roadNamePaint.setTextSize(ts);
    	
    	while(SwpNative.PodajRPQnext())
    	{
    		x = SwpNative.PodajRPQx()-dx;
    		y = SwpNative.PodajRPQy()-dy;
    		t = SwpNative.PodajRPQtyp();
    		bb=SwpNative.PodajRPQtekst();
    		
    		if(bb!=null)
    		{
    			name = SwpProcs.ByteArrayToString(bb);
    			
    			if(SwpNative.bLayerZoomMode())
    			{
					ox = (int)((x-ctrx)*prop);
					oy = (int)((y-ctry)*prop);
    				
					x= ctrx+ox;
					y= ctry+oy;
    			}
    			else 
    			{
					x-=ox;
					y-=oy;
    			}
    			
    			roadNamePaint.getTextBounds(name, 0, name.length(), rcPQ);
    			
    			w = rcPQ.right-rcPQ.left;
    			h = rcPQ.bottom-rcPQ.top;
    			
    			y+=h/2;
								
				rcPQ.left+= (x-w/2-7); rcPQ.right+= (x-w/2+6);
				rcPQ.top+= (y-6); rcPQ.bottom+= (y+6);

				rcPQf.set(rcPQ.left, rcPQ.top, rcPQ.right, rcPQ.bottom);
				
				// tlo
				if     (t==1) roadNamePaint.setARGB(255, 0, 128, 255);
				else if(t==2) roadNamePaint.setARGB(255, 215, 0, 0);
				else if(t==3) roadNamePaint.setARGB(255, 252, 192, 10);
				else continue;

				roadNamePaint.setStyle(Paint.Style.FILL);

		    	if(AJmbMapView.mapHeader!=0)
		    	{
		    		cv.save();
		    		cv.rotate(AJmbMapView.mapHeader, x, y);
		    	}
				
				cv.drawRoundRect(rcPQf, 3.0f, 3.0f, roadNamePaint);

				// ramka
				if     (t==3) roadNamePaint.setARGB(255, 0, 0, 0);
				else roadNamePaint.setARGB(255, 255, 255, 255);

				roadNamePaint.setStyle(Paint.Style.STROKE);
				
				rcPQf.set(rcPQ.left+2, rcPQ.top+2, rcPQ.right-2, rcPQ.bottom-2);

				cv.drawRoundRect(rcPQf, 3.0f, 3.0f, roadNamePaint);

				roadNamePaint.setStyle(Paint.Style.FILL);

				// tekst 
				if     (t==3) roadNamePaint.setARGB(255, 0, 0, 0);
				else roadNamePaint.setARGB(255, 255, 255, 255); 
				cv.drawText(name, (float)x, (float)y, roadNamePaint);

		    	if(AJmbMapView.mapHeader!=0)
		    	{
		    		cv.restore();
		    	}
			}
    	}
    }

	static Rect rcRDN = new Rect();
	static RectF rcRDNf = new RectF();

	static Rect rcPQ = new Rect();
	static RectF rcPQf = new RectF();

    static boolean bInitN = false;
    static boolean bInitA = false; 
    static boolean bInitR = false; 
    
    static public void DrawROADN(Canvas cv)
    {
    	int x, y, a;
    	float ts = 17.0f;
    	byte bb[];
    	String name;

    	int skala;
    	
    	int ox = 0, oy = 0;

    	int ctrx = SwpNative.MapCtrX();
    	int ctry = SwpNative.MapCtrY();
    	float prop = SwpNative.LayerModeZoomProp();
    	int cnt = SwpNative.ROADNenumCnt();

    	dx = AJmbMapView.dxMap;
    	dy = AJmbMapView.dyMap;
    	
    	if(cnt<1 || !SwpNative.ROADNenumInit()) return;
    	
		if(SwpNative.bLayerMoveMode())
		{
			ox = SwpNative.LayerModeX();
			oy = SwpNative.LayerModeY();
		}

		if(!bInitN)
		{
			bInitN = true;
			
			roadNamePaint.setAntiAlias(true);
			roadNamePaint.setStyle(Paint.Style.FILL);
			
			roadNamePaint.setTextAlign(Paint.Align.CENTER);
			roadNamePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			roadNamePaint.setAntiAlias(true);
	    	Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
	    	roadNamePaint.setTypeface(tf);
		}
		
    	skala = (int)SwpNative.nativeNeedMapData(7) & 0x0f;
    	
    	if     (skala==0) ts = 23.0f;
    	else if(skala==1) ts = 21.0f;
    	else if(skala==2) ts = 19.0f;
    	
    	ts*=SWP.streetFactor;
		roadNamePaint.setTextSize(ts);
    	
    	while(SwpNative.ROADNenumNext())
    	{
    		x = SwpNative.ROADNenumX()-dx;
    		y = SwpNative.ROADNenumY()-dy;
    		a = SwpNative.ROADNenumA();
    		   		
			if(SwpNative.bLayerZoomMode())
			{
				ox = (int)((x-ctrx)*prop);
				oy = (int)((y-ctry)*prop);
				
				x= ctrx+ox;
				y= ctry+oy;
			}
			else 
			{
				x-=ox;
				y-=oy;
			}

			bb=SwpNative.ROADNenumName();
    		
    		if(bb!=null)
    		{  			
    			name = SwpProcs.ByteArrayToString(bb);
    			// drop a trailing " X." suffix
     			if(name.length()>3 && name.lastIndexOf(".")==name.length()-1 && name.lastIndexOf(" ")==name.length()-3)
    			{
     				name = name.substring(0,name.lastIndexOf(' '));
     			}
    			
    			if     (a<=36) a = (int)(-(float)a*2.5f);
    			else if(a>=108) a = (int)(90.0f-(float)(a-108)*2.5f);

    			if(a<0) a+=360;
    			
    			// flip labels that would be drawn upside down
    			if(((a-AJmbMapView.mapHeader)%360+360)%360 < 270 && ((a-AJmbMapView.mapHeader)%360+360)%360 > 90)
    			{
    				a+=180; a %= 360; if(a<0) a+=360;
				}
    			
    			cv.save();
    			cv.rotate(a, x, y);

				roadNamePaint.setARGB(255, 255, 255, 255);

				cv.drawText(name, x-1, y-1, roadNamePaint);
				cv.drawText(name, x-1, y+1, roadNamePaint);
				cv.drawText(name, x+1, y-1, roadNamePaint);
				cv.drawText(name, x+1, y+1, roadNamePaint);

				roadNamePaint.setARGB(255, 0, 0, 0);

				cv.drawText(name, (float)x, (float)y, roadNamePaint);

				cv.restore();
    		}
    	}
    }
    
	public static RectF rAdr = new RectF();
	
	static Paint roadNamePaint = new Paint();
	static Paint addressPaint = new Paint();
	static Paint roadRdnPaint = new Paint();

	public static void DrawADRN(Canvas cv)
	{
    	int x, y, t;
    	int skala;
    	float ts = 16.0f;
    	byte bb[];
    	String name;
    	int ox = 0, oy = 0;
    	int ctrx = SwpNative.MapCtrX();
    	int ctry = SwpNative.MapCtrY();
    	float prop = SwpNative.LayerModeZoomProp();
    	int cnt = SwpNative.ADRNenumCnt();
    	int w;

    	if(cnt<1 || !SwpNative.ADRNenumInit()) return;
    	
    	dx = AJmbMapView.dxMap;
    	dy = AJmbMapView.dyMap;
    	
    	skala = (int)SwpNative.nativeNeedMapData(7) & 0x0f;
    	
    	if     (skala==0) ts = 20.0f;
    	else if(skala==1) ts = 17.0f;
		
		if(SwpNative.bLayerMoveMode())
		{
			ox = SwpNative.LayerModeX();
			oy = SwpNative.LayerModeY();
		}
    	
		if(!bInitA)
		{
			bInitA = true;
			
			addressPaint.setAntiAlias(true);
			addressPaint.setStyle(Paint.Style.FILL);
			addressPaint.setTextAlign(Paint.Align.CENTER);
			addressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			addressPaint.setAntiAlias(true);

	    	Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
	    	addressPaint.setTypeface(tf);
		}
		
		addressPaint.setTextSize(ts);
    	
    	while(SwpNative.ADRNenumNext())
    	{
    		x = SwpNative.ADRNenumX()-dx;
    		y = SwpNative.ADRNenumY()-dy;
    		t = SwpNative.ADRNenumTyp();
    		if(SwpNative.bLayerZoomMode())
    		{
				ox = (int)((x-ctrx)*prop);
				oy = (int)((y-ctry)*prop);
				
				x= ctrx+ox;
				y= ctry+oy;
    		}
    		else 
    		{
				x-=ox;
				y-=oy;
    		}
    		
    		bb=SwpNative.ADRNenumName();

    		if(bb!=null)
    		{  			
    			name = SwpProcs.ByteArrayToString(bb);

    			w = (int)addressPaint.measureText(name);
    			y += ts/2.0f;
    			
    	    	if(AJmbMapView.smoothRotate)
    	    	{
    	    		cv.save();
    	    		cv.rotate(AJmbMapView.mapHeader, x, y);
    	    	}
    			if(t!=1 && t!=2)
    			{
        			if(skala<=1)
        			{
        				addressPaint.setARGB(255, 255, 255, 255);
        				addressPaint.setStyle(Paint.Style.FILL);
        				
        				cv.drawText(name, x,   y,   addressPaint);
        				cv.drawText(name, x-1, y-1, addressPaint);
        				cv.drawText(name, x-1, y+1, addressPaint);
        				cv.drawText(name, x+1, y-1, addressPaint);
        				cv.drawText(name, x+1, y+1, addressPaint);
        				
        				addressPaint.setARGB(255, 0, 0, 0);
        				cv.drawText(name, (float)x, (float)y, addressPaint);
        			}
    			}
    			else 
    			{ 
    				rAdr.set(x-w/2- 5, y-ts-2.f+2.f, x+w/2+6, y+5);

    				if(t==1) addressPaint.setARGB(255, 32, 80, 255);
    				else     addressPaint.setARGB(255, 255, 80, 32);
    				addressPaint.setStyle(Paint.Style.FILL);
    				cv.drawRect(rAdr, addressPaint );

    				addressPaint.setARGB(255, 0, 0, 0);
    				addressPaint.setStyle(Paint.Style.STROKE);
    				addressPaint.setStrokeWidth(1.f);
    				cv.drawRoundRect(rAdr, 3.f, 3.f, addressPaint);
    				
    				addressPaint.setARGB(255, 0, 0, 0);
    				addressPaint.setStyle(Paint.Style.FILL);
    				
    				cv.drawText(name, x-1, y-1, addressPaint);
    				cv.drawText(name, x-1, y+1, addressPaint);
    				cv.drawText(name, x+1, y-1, addressPaint);
    				cv.drawText(name, x+1, y+1, addressPaint);

    				addressPaint.setARGB(255, 255, 255, 255);

    				cv.drawText(name, (float)x, (float)y, addressPaint);
    			}

    	    	if(AJmbMapView.smoothRotate) 
    	    	{
    	    		cv.restore();
    	    	}
    		}
    	}
	}

    public static void OSM_DrawRDN(Canvas cv)
    {
    	int x, y, a;
    	float ts = 18.0f;
    	byte bb[];
    	String name;
    	int ox = 0, oy = 0;
    	int ctrx = SwpNative.MapCtrX();
    	int ctry = SwpNative.MapCtrY();
    	float prop = SwpNative.LayerModeZoomProp();
    	int skala;
  
    	dx = AJmbMapView.dxMap;
    	dy = AJmbMapView.dyMap;
    	
		if(SwpNative.bLayerMoveMode())
		{
			ox = SwpNative.LayerModeX();
			oy = SwpNative.LayerModeY();
		}
    	
    	if(!SwpNative.PodajRDNinit()) return;
		
		if(!bInitR)
		{
			bInitR = true;

			roadRdnPaint.setStyle(Paint.Style.FILL);
			roadRdnPaint.setTextAlign(Paint.Align.CENTER);
			roadRdnPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			roadRdnPaint.setAntiAlias(true);
			
	    	Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
	    	roadRdnPaint.setTypeface(tf);
		}
		
    	skala = (int)SwpNative.nativeNeedMapData(7) & 0x0f;
    	
    	if     (skala==0) ts = 23.0f;
    	else if(skala==1) ts = 21.0f;
    	else if(skala==2) ts = 19.0f;
    	
    	ts*=SWP.streetFactor;
    	roadRdnPaint.setTextSize(ts);
    	
    	while(SwpNative.PodajRDNnext())
    	{
    		x = SwpNative.PodajRDNx()-dx;
    		y = SwpNative.PodajRDNy()-dy+(int)(ts/2.0f);
    		a = SwpNative.PodajRDNa();
    		bb=SwpNative.PodajRDNtekst();
    		
    		if(bb!=null)
    		{
    			name = null;
    			
    			try
    			{
    				name = new String(bb, "UTF-8");
    			}
    			catch(UnsupportedEncodingException e){}
    			
    			if(name!=null)
    			{
	    			if(SwpNative.bLayerZoomMode())
	    			{
						ox = (int)((x-ctrx)*prop);
						oy = (int)((y-ctry)*prop);
						
						x= ctrx+ox;
						y= ctry+oy;
	    			}
	    			else 
	    			{
						x-=ox;
						y-=oy;
	    			}
    			
	    			if(((AJmbMapView.mapHeader-a)%360+360)%360 < 270 && ((AJmbMapView.mapHeader-a)%360+360)%360 > 90)
	    			{
	    				a+=180; a%=360; if(a<0) a+=360;
					}
	    			
		        	cv.save();
		        	cv.rotate(a, x, y);
	    			
	    			roadRdnPaint.setARGB(255, 255, 255, 255);
	    			cv.drawText(name, x+1, y+1, roadRdnPaint);
	    			cv.drawText(name, x+1, y-1, roadRdnPaint);
	    			cv.drawText(name, x-1, y+1, roadRdnPaint);
	    			cv.drawText(name, x-1, y-1, roadRdnPaint);
	    			roadRdnPaint.setARGB(255, 0, 0, 0);
		  
					cv.drawText(name, (float)x, (float)y, roadRdnPaint);
					
					cv.restore();
    			}
			}
    	}
    }
}
