/*
 * Paints native-supplied map content on a MapView: each list item's trail, the GPS log, the item
 * symbols, stand markers and a cross at the SwpUI position. On each active draw, drawSub first
 * stores the visible box in microdegrees in DG_L, DG_R, SG_T and SG_B, and the Draw methods skip
 * any point outside it. The native enumerators keep their own cursor, so each Draw method restarts
 * its enumeration with an Init call before reading. Layers painted later cover earlier ones.
 */
package android.swp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class GoogleLaut extends Overlay
{

    /**
     * Results of the last DrawGPS call, kept static; GPS_sg and GPS_dg are latitude and longitude
     * in GeoPoint microdegrees.
     */
    static int GPS_sg;
    static int GPS_dg;
    static int GPS_bear;
    static int pGPS_sg;
    static int pGPS_dg;
    static int pGPS_bear;
    static int MAP_dg;
    static int MAP_sg;
    static int mHeader = 0;
    /**
     * Parameter 9 of the item to draw on top, or -1 for none; DrawListLAUT resets it on every
     * pass.
     */
    static int nrFig=-1;
  
    /**
     * Visible box in microdegrees: DG_L and DG_R bound longitude, SG_T and SG_B bound latitude.
     * drawSub sets them before any Draw method reads them.
     */
    int DG_L;
    int DG_R;
    int SG_T;
    int SG_B;
    
    private boolean lautIsActive;  
    
    public GoogleLaut() 
    {
      Log.i("GoogleLaut", "GoogleLaut" );
      lautIsActive = true;
    }
    public void setRouteView( boolean routeIsActive )
    {
      lautIsActive = routeIsActive;
    }
    
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
	  drawSub(canvas, mapView, shadow);
	}
	
    private void drawSub(Canvas canvas, MapView mapView, boolean shadow)
    {
      super.draw(canvas, mapView, shadow);

      if ( lautIsActive == true )
      {
        GeoPoint mapCenter = mapView.getMapCenter();
        int latSpan = mapView.getLatitudeSpan();
        int lonSpan = mapView.getLongitudeSpan();
  
        // Half the span on each side of the centre; a centre longitude of 21000000 with a span of
        // 400000 gives DG_L 20800000 and DG_R 21200000.
        DG_L = mapCenter.getLongitudeE6( )-lonSpan/2;
        DG_R = mapCenter.getLongitudeE6( )+lonSpan/2;
        SG_T = mapCenter.getLatitudeE6( )+latSpan/2;
        SG_B = mapCenter.getLatitudeE6( )-latSpan/2;
        
        Paint cPaint = new Paint();
        
        // The call order sets the stacking: trails, GPS log, symbols, stands, then the cross on
        // top of all.
        DrawLogLAUT(mapView, canvas, cPaint);      
        
        DrawGPSlog(mapView, canvas, cPaint);
        
        DrawListLAUT(mapView, canvas, cPaint);
        
        DrawSTAND(mapView, canvas);
        
        if ( SwpNative.GPSwlaczony() || SwpNative.nativeCentrowanyGPS()  )
          DrawGPS(mapView, canvas, SWP.context);
        
        { // *** cross
          GeoPoint gp1 = new GeoPoint(SwpUI.latSV, SwpUI.lonSV);
          Point pp = new Point(0,0);
          mapView.getProjection().toPixels(gp1, pp);
          OverlayMAIN.DrawCross(canvas, pp.x, pp.y); // krzyzyk
        }
      }
    }
    
    /**
     * Draws the name of the enumerator's current item in a white rounded box with a black border,
     * centred on pp.x with its baseline yy pixels below pp.y. When there is a speed string that
     * does not start with '*', it is drawn in a second box 19 px lower. The cursor must already
     * point at the wanted item.
     */
    void DrawName( Canvas canvas, Paint cPaint, Point pp, int yy)
    {
        String ch_name = SwpNative.EnumLautGetString(1);
        String ch_speed = SwpNative.EnumLautGetString(3);
        
        cPaint.setARGB(255, 255, 255, 255);
        cPaint.setTextAlign(Paint.Align.CENTER);
        cPaint.setTextSize(14);
        cPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect bounds = new Rect();
        cPaint.getTextBounds(ch_name, 0, ch_name.length(), bounds);
         
        // Text bounds are relative to the baseline origin, so the offset centres the box on pp.x
        // at the baseline. The padding is 6 px left, 3 px right, and 4 px top and bottom.
        bounds.offset( pp.x - bounds.width() / 2, pp.y+yy );
        bounds.left -= 6;
        bounds.right += 3;
        bounds.top -= 4;
        bounds.bottom += 4;
        RectF bounds2 = new RectF(bounds);
        cPaint.setARGB(255, 255, 255, 255);
        cPaint.setStyle(Paint.Style.FILL);
        // The white fill comes first, then a 2 px black outline. Style and width go back to fill
        // and 1 px so the text is drawn solid.
        canvas.drawRoundRect(bounds2, 3, 3, cPaint);
        cPaint.setARGB(255, 0, 0, 0);
        cPaint.setStyle(Paint.Style.STROKE);
        cPaint.setStrokeWidth(2);
        canvas.drawRoundRect(bounds2, 3, 3, cPaint);
        cPaint.setStyle(Paint.Style.FILL);
        cPaint.setStrokeWidth(1);
        cPaint.setARGB(255, 0, 0, 0);
        canvas.drawText(ch_name, pp.x, pp.y+yy, cPaint);        
        
        if ( ch_speed != null)
        if ( ch_speed.startsWith("*") == false )
        {
            yy += 19;
            cPaint.getTextBounds(ch_speed, 0, ch_speed.length(), bounds);
             
            bounds.offset( pp.x - bounds.width() / 2, pp.y+yy );
            bounds.left -= 6;
            bounds.right += 3;
            bounds.top -= 4;
            bounds.bottom += 4;
            bounds2 = new RectF(bounds);
            cPaint.setARGB(255, 255, 255, 255);
            cPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds2, 3, 3, cPaint);
            cPaint.setARGB(255, 0, 0, 0);
            cPaint.setStyle(Paint.Style.STROKE);
            cPaint.setStrokeWidth(2);
            canvas.drawRoundRect(bounds2, 3, 3, cPaint);
            cPaint.setStyle(Paint.Style.FILL);
            cPaint.setStrokeWidth(1);
            cPaint.setARGB(255, 0, 0, 0);
            canvas.drawText(ch_speed, pp.x, pp.y+yy, cPaint);
        }
    }
    
    /**
     * A 4 px dot in the given colour, ringed in yellow at radius 5 and in black at radius 4;
     * leaves the paint in stroke style.
     */
    private void DrawCircleSmall( Canvas canvas, Paint pathPaint, Point pp, int r1, int g1, int b1)
    {
          pathPaint.setStyle(Paint.Style.FILL);
          pathPaint.setARGB(255, r1, g1, b1);
          canvas.drawCircle((float) pp.x, (float) pp.y, 4.0f,  pathPaint);
          pathPaint.setStyle(Paint.Style.STROKE);
          pathPaint.setStrokeWidth(1);
          pathPaint.setARGB(255, 255, 255, 0);
          canvas.drawCircle((float) pp.x, (float) pp.y, 5.0f,  pathPaint);
          pathPaint.setARGB(255, 0, 0, 0);
          canvas.drawCircle((float) pp.x, (float) pp.y, 4.0f,  pathPaint);
    }

    /**
     * Reads the native 16-step bearing and turns it by mHeader quarter turns: bearing 14 with
     * mHeader 1 gives (14 + 4) % 16 = 2. The native position is divided by 3.6 before use as
     * GeoPoint microdegrees.
     */
    public void DrawGPS( MapView mapView, Canvas canvas, Context context )
    {
      GPS_bear = (int) SwpNative.PodajBearingGPS16();

      GPS_bear += mHeader*4;
      GPS_bear = GPS_bear % 16;
      
      GPS_sg = (int) (SwpNative.GPSsg() / 3.6);
      GPS_dg = (int) (SwpNative.GPSdg() / 3.6);

      GeoPoint gp1 = new GeoPoint(GPS_sg, GPS_dg);
      Point pp = new Point( 0 , 0 );
      mapView.getProjection().toPixels(gp1, pp);
    }
    
    /**
     * Draws visible GPS log points as red dots with a yellow ring. A point is drawn only if it is
     * at least 12 px from the last drawn point in x or y. pp starts at (-100, -100), off screen,
     * so the first visible point passes.
     */
    private void DrawGPSlog( MapView mapView, Canvas canvas, Paint cPaint)
    {
      Point pp = new Point( -100 , -100 );

      if ( SwpNative.EnumGpsLogInit( true ) )
      {
        while ( SwpNative.EnumGpsLogNext()  )
        {
          int lsg = (int) SwpNative.EnumGpsLogPos( true );
          int ldg = (int) SwpNative.EnumGpsLogPos( false );

          if (  lsg >= SG_B && lsg <= SG_T &&
                ldg >= DG_L && ldg <= DG_R )
          {
          GeoPoint gp1 = new GeoPoint(lsg, ldg);
          Point cp = new Point(0, 0);
          mapView.getProjection().toPixels(gp1, cp);
          
          if ( ( Math.abs( pp.x - cp.x )>=12)  || ( Math.abs( pp.y - cp.y ) >= 12 ) )
          {
            cPaint.setStyle(Paint.Style.FILL);
            cPaint.setARGB(255, 255, 0, 0);
            canvas.drawCircle((float) cp.x, (float) cp.y, 4.0f,  cPaint);
            cPaint.setStyle(Paint.Style.STROKE);
            cPaint.setStrokeWidth(1);
            cPaint.setARGB(255, 255, 255, 0);
            canvas.drawCircle((float) cp.x, (float) cp.y, 4.0f,  cPaint);
            pp.set( cp.x, cp.y );
          }
          }
        }
      }
    }

    
    /**
     * Draws every list item's symbol, then draws the selected one again so it lies above the rest.
     * The font is 16 times the density factor, or 16 * 0.90 = 14.4 when either screen side is 480
     * px or less.
     */
    public void DrawListLAUT( MapView mapView, Canvas canvas, Paint cPaint)
    {
      
      Paint cMarker = new Paint();
      float xz=1.0f;
      float fontSize = 16;
      float fakt = SwpProcs.FactorFromDensity( SWP.screen_densitydpi );
      
      if ( SWP.screen_height <= 480 || SWP.screen_width <= 480 )
        fakt = 0.90f;
      
      fontSize *= fakt;
      
      cMarker.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
      cMarker.setTextSize(fontSize*xz);
      cMarker.setTextAlign(Paint.Align.CENTER);
      // SRC mode writes the symbol's pixels over what lies beneath instead of blending with it.
      cMarker.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC ) );
      cMarker.setAntiAlias(true);      

      nrFig=-1;

      SwpNative.EnumLautInit();
      while ( SwpNative.EnumLautNext()  )
        DrawListLAUTenum( mapView, canvas, cMarker, fontSize );
      
      if ( nrFig > -1 ) // wezmy selektwana na gorze
      {
        // Moving the cursor to that item lets the call below draw it after all the others.
        SwpNative.EnumLautSet( nrFig ); //selekt tego fig
        DrawListLAUTenum( mapView, canvas, cMarker, fontSize );
      }
    }

    /**
     * Draws the current item if its position, parameters 1 and 2, lies in the visible box. It
     * passes the item's colour, azi, speed, symbol and strings to OverlayLAUT.DrawSymbolLAUT.
     */
    public void DrawListLAUTenum( MapView mapView, Canvas canvas, Paint cMarker, float fontSize)
    {
      int sg = SwpNative.EnumLautGetParm(1);
      int dg = SwpNative.EnumLautGetParm(2);
      int bf = 0;
      
      boolean debug = false;
      
      if ( (sg >= SG_B && sg <= SG_T) && (dg >= DG_L && dg <= DG_R) )
      {
        // The first visible item with parameter 9 above -1 sets nrFig; it gets bf = 1 here and
        // again when it is drawn a second time on top.
        if ( nrFig == -1 )
          nrFig = SwpNative.EnumLautGetParm(9);
        if ( nrFig > -1 && SwpNative.EnumLautGetParm(9) == nrFig )
          bf=1;

        GeoPoint gp1 = new GeoPoint(sg, dg);
        Point pp = new Point(0, 0);
        mapView.getProjection().toPixels(gp1, pp);
        
        int kolor = 0;
        int azi = 0;
        int speed = 0;
        int symbol = 0;

        kolor = SwpNative.EnumLautGetParm(3);
        azi = SwpNative.EnumLautGetParm(4);
        speed = SwpNative.EnumLautGetParm(5);
        symbol = SwpNative.EnumLautGetParm(8);

        String ch_name = SwpNative.EnumLautGetString(1);
        String ch_speed = SwpNative.EnumLautGetString(3);

        // The projection gives view pixels, with no map bitmap margin to take off.
        OverlayLAUT.dx = OverlayLAUT.dy = 0;
        // For non-negative values, azi % 8 stays in 0..7; bf 1 marks the selected item.
        OverlayLAUT.DrawSymbolLAUT(cMarker, canvas, fontSize, 1.0f, 1.0f, pp.x, pp.y,
                                   symbol, kolor, azi % 8, 
                                   speed, ch_name, ch_speed, "", bf, debug);
      }
    }
        
    
    /**
     * Draws each item's trail as small dots, coloured by parameter 3: codes 1 to 5 pick fixed ARGB
     * values and any other code a default. Only items whose parameter 24 is non-zero have their
     * trail read. pp, the last drawn dot, is shared across items, so the more-than-11-px spacing
     * test runs through every trail.
     */
    public void DrawLogLAUT( MapView mapView, Canvas canvas, Paint cPaint)
    {
      int k,r=0,g=0,b=0,a;

      SwpNative.EnumLautInit();
      Point pp = new Point( 0 , 0 );
      Point cp = new Point( 0 , 0 );
      GeoPoint gp1 = new GeoPoint( 0,0 );
      while ( SwpNative.EnumLautNext()  )
      {
        k = SwpNative.EnumLautGetParm(3);
        switch( k )
        {
          case 1 : k = 0xFF06D056; break;
          case 2 : k = 0xFFA954D0; break;
          case 3 : k = 0xFFFDF50B; break;
          case 4 : k = 0xFFD0D0D0; break;
          case 5 : k = 0xFFFF8000; break;
          default: k = 0xFFFFF000; break;
        }
        
        // Splits the ARGB word into channels for DrawCircleSmall, which sets alpha 255 itself;
        // 0xFFFF8000 gives r 255, g 128, b 0.
        r = ( k & 0x00FF0000 )>>16;
        g = ( k & 0x0000FF00 )>>8 ;
        b = ( k & 0x000000FF );
        
        a = SwpNative.EnumLautGetParm(24);

          if ( a != 0 )
          {
            // k is reused here, after the colour was already split out. The do-while handles the
            // current trail point before it checks parameter 23, and goes on while that returns
            // non-zero.
            k = SwpNative.EnumLautGetParm(20);
            do
            {
              int sg = SwpNative.EnumLautGetParm(21);
              int dg = SwpNative.EnumLautGetParm(22);
              
              if ( (sg >= SG_B && sg <= SG_T) && (dg >= DG_L && dg <= DG_R) )
              {
                GeoPoint gp = new GeoPoint( sg, dg );
                mapView.getProjection().toPixels(gp, cp);
                
                if ( ( Math.abs( pp.x - cp.x )>11)  || ( Math.abs( pp.y - cp.y ) > 11 ) )//odleglosc
                { 
                  DrawCircleSmall( canvas, cPaint, cp, r, g, b); 
                  pp.set( cp.x, cp.y );
                }
              }
            }
            while ( SwpNative.EnumLautGetParm(23) != 0 )  ;
          }
        }
    }
    
    
    /**
     * Draws each enumerated stand with type (field 0) of 1 or more in the visible box, using its
     * field 1 value. Afterwards, the position read with selectors -1 and -2 is drawn with type 3
     * and the last flag true, so it lies on top. Nothing is drawn unless STANDenumInit returns at
     * least 1.
     */
    public void DrawSTAND( MapView mapView, Canvas cv )
    {
      Point cp = new Point( 0 , 0 );
      
      if ( SwpNative.STANDenumInit( true )>=1 )
      {
        while ( SwpNative.STANDenumNext() )
        {
          int upt = SwpNative.STANDpodajDane( 0 );//uprawnienia typ
          
          if ( upt>=1 )
          {
            int upx = SwpNative.STANDpodajDane( 1 );//uprawnienia x
            int sg = SwpNative.STANDpodajDane( 2 );
            int dg = SwpNative.STANDpodajDane( 3 );
 
            if ( (sg >= SG_B && sg <= SG_T) && (dg >= DG_L && dg <= DG_R) )
            {
              GeoPoint gp = new GeoPoint( sg,dg );
              mapView.getProjection().toPixels(gp, cp);

              OverlaySTAND.DrawSTANDgoogle(cv, cp.x, cp.y, upx, 18, false);
            }
          }
        }
        
        // on end - last stand
      
        int sg = SwpNative.STANDpodajDane( -1 );
        int dg = SwpNative.STANDpodajDane( -2 );
        
        if ( (sg >= SG_B && sg <= SG_T) && (dg >= DG_L && dg <= DG_R) )
        {
          GeoPoint gp = new GeoPoint(sg, dg);
          mapView.getProjection().toPixels(gp, cp);
            
          OverlaySTAND.DrawSTANDgoogle(cv, cp.x, cp.y, 3, 18, true );
        }
      }
    }
}
