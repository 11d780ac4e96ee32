/*
 * Draws a route on a MapView as straight segments between consecutive GeoPoints, each coloured and
 * sized by its grade. The constructor keeps the given arrays, and one Paint and a set of Points
 * are reused on every draw; setRouteView turns drawing off or on.
 */
package android.swp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class GoogleRoute extends Overlay
{

    private GeoPoint[] routePoints;
    private int[] routeGrade;
    private int numberRoutePoints;
    private GeoPoint locpoint;
    private Paint paint;
    private Point pp;
    private Point pold;
    private Point pnew;
    private boolean routeIsActive;  
    
    /**
     * thePoints needs at least one point, since the first is read here. theGrade needs one entry
     * per segment, one fewer than the points.
     */
    public GoogleRoute( GeoPoint[] thePoints, int[] theGrade ) 
    {
      routePoints = thePoints;
      routeGrade = theGrade;
      numberRoutePoints = routePoints.length;
      routeIsActive = true;
      locpoint = routePoints[0];
      pold = new Point(0,0);
      pnew = new Point(0,0);
      pp = new Point(0,0);
      paint = new Paint();
    }
    public void setRouteView( boolean routeIsActive )
    {
      this.routeIsActive = routeIsActive;
    }
    
	@Override
	public void draw(Canvas canvas, MapView mapview, boolean shadow)
	{
	  super.draw(canvas, mapview, shadow);
	  if ( routeIsActive == true )
	  {
	      mapview.getProjection().toPixels(locpoint, pp);
	      int xoff=0;
	      int yoff=0;
	      int oldx = pp.x;
	      int oldy = pp.y;
	      int newx, newy;
	      int startX = oldx + xoff;
	      int startY = oldy + yoff;

	      paint.setAntiAlias( true );	  
	      for (int i=0;i<(numberRoutePoints-1);i++)
          {
            // Grades 1 to 4 set colour and width; any other grade keeps the paint from the
            // previous segment or the previous draw.
            switch ( routeGrade[i] )
	        {
              case 1: paint.setARGB(100, 255, 0, 0); paint.setStrokeWidth(3); break;
              case 2: paint.setARGB(100, 0, 255, 0); paint.setStrokeWidth(5); break;
              case 3: paint.setARGB(100, 0, 0, 255); paint.setStrokeWidth(7); break;
              case 4: paint.setARGB(90,153,102,153); paint.setStrokeWidth(6); break;
	        }
     		// Both ends are projected again on every draw, so the line follows panning and
     		// zooming.
     		mapview.getProjection().toPixels(routePoints[i], pold);
      		oldx = pold.x;
	  		oldy = pold.y;
	  		mapview.getProjection().toPixels(routePoints[i+1], pnew);
	  	  	newx = pnew.x;
		  	newy = pnew.y;
            canvas.drawLine(oldx+xoff, oldy+yoff, newx+xoff, newy+yoff, paint);
          }
	  }
	}
}
