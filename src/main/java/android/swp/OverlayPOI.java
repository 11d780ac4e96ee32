/*
 * Draws three kinds of map overlay onto a Canvas: text labels, boxed place names and point icons,
 * all read from SwpNative. Each draw routine first copies the map pan offset from AJmbMapView into
 * dx/dy. It then moves every item one of two ways: in layer move mode it subtracts the
 * LayerModeX/Y offset, and in layer zoom mode it scales the item's distance from the map centre by
 * LayerModeZoomProp. DrawCTS reads items by index and hands each one to DrawCTStext. OSM_DrawCIT
 * and OSM_DrawPOI walk native cursors, which need PodajCITinit or PodajPOIinit before any next
 * call. All three share the static paint, offsets and rectangles, so concurrent calls would
 * overwrite one another's state.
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
import java.io.UnsupportedEncodingException;

public class OverlayPOI
{

	/**
	 * Holds the raw resource stream most recently opened, while OSM_DrawPOI decodes its icons.
	 */
	static InputStream is;
	/**
	 * Map pan offset, copied afresh at the start of each draw routine and subtracted from every
	 * item position.
	 */
	static int dx = 0, dy = 0;

	public static Rect rIcoLaut = new Rect();
	public static RectF rNameLAUT = new RectF();
	public static RectF rCTStxt = new RectF();

	public static Bitmap img_sesja = null, img_sesja_red = null;
	public static Bitmap img_alarm = null, img_alarm_red = null;
	public static Bitmap img_parking_red = null, img_parking_green = null,
			img_parking_blue = null, img_parking_white = null;
	public static Bitmap img_poi_rail = null;
	public static Bitmap img_poi_metro = null;
	public static Bitmap img_poi_fuel = null;
	public static Bitmap img_poi_post = null;
	public static Bitmap img_poi_hospital = null;

	public static Rect rBmp = new Rect();
	public static Rect rImg = new Rect();
	public static RectF rFrame = new RectF();

	static Paint pct = new Paint();
	/**
	 * Makes the typeface and alignment setup in DrawCTS happen once; OSM_DrawCIT sets them up
	 * again on every call, and DrawCTStext leaves the paint in SRC mode with black colour.
	 */
	static boolean bInitPct = false;

	public static void DrawCTS( Canvas cv )
	{

		int ox = 0, oy = 0, x, y;
		byte[] bb;
		String name;
		int ctrx, ctry;
		float prop;

		int cnt = SwpNative.CTScount();

		// With no labels the routine returns before it touches the paint.
		if ( cnt < 1 )
			return;

		// Base label size is 24 scaled by streetFactor, so a factor of 1.5 gives 36.
		float ts = 24.0f;
		ts *= SWP.streetFactor;
		float scaleFac = SWP.factor;

		if ( !bInitPct ) {
			bInitPct = true;
			Typeface tf = Typeface.create( "Helvetica", Typeface.BOLD );
			pct.setTypeface( tf );
			pct.setTextAlign( Paint.Align.CENTER );
			pct.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC ) );
			pct.setAntiAlias( true );
			pct.setStyle( Paint.Style.FILL );
		}

		pct.setTextSize( ts );

		dx = AJmbMapView.dxMap;
		dy = AJmbMapView.dyMap;

		// In move mode one offset applies to every label; in zoom mode ox/oy are recomputed for
		// each label and replace it.
		if ( SwpNative.bLayerMoveMode() ) {
			ox = SwpNative.LayerModeX();
			oy = SwpNative.LayerModeY();
		}

		for ( int i = 0; i < cnt; i++ ) {

			if ( SwpNative.bLayerZoomMode() ) {
				ctrx = SwpNative.MapCtrX();
				ctry = SwpNative.MapCtrY();
				prop = SwpNative.LayerModeZoomProp();
				x = SwpNative.CTSx( i );
				y = SwpNative.CTSy( i );

				// Distance from the centre is scaled, so with centre 400, x 500 and prop 1.5, ox
				// is 150 and x becomes 550; the pan offset is taken off only afterwards.
				ox = ( int )( ( x - ctrx ) * prop );
				oy = ( int )( ( y - ctry ) * prop );

				x = ctrx + ox;
				y = ctry + oy;
			}
			else {
				x = SwpNative.CTSx( i ) - ox;
				y = SwpNative.CTSy( i ) - oy;
			}

			bb = SwpNative.CTSbyte( i );
			name = SwpProcs.ByteArrayToString( bb );

			x = x - dx;
			// Moves the anchor 4*scaleFac down before removing the pan, so factor 2 adds 8 px.
			y = ( int )( y + 4.0f * scaleFac ) - dy;

			// Rotates about the label's own anchor so the text turns with the map; save/restore
			// keeps one label's rotation off the next.
			if ( AJmbMapView.smoothRotate ) {
				cv.save();
				cv.rotate( AJmbMapView.mapHeader, x, y );
			}

			DrawCTStext( pct, cv, name, x, y, ts, scaleFac );

			if ( AJmbMapView.smoothRotate ) {
				cv.restore();
			}
		}

	}

	/**
	 * Draws a translucent rounded backing, then a one-pixel white halo made of four diagonal
	 * copies, then black text on top, all centred on x.
	 */
	public static void DrawCTStext( Paint p, Canvas canvas, String name,
			int x, int y, float ts, float scaleFac )
	{
		int w = ( int )p.measureText( name );

		float xc = x;
		// Baseline sits at y + ts/2, raised by iF[5]; the box runs from y - ts/2 - iF[3] down to y
		// + ts/2 and is widened by iF[4] on each side.
		float yc = y + ts / 2.0f - SWP.iF[5];

		rCTStxt.left = x - w / 2 - SWP.iF[4];
		rCTStxt.right = x + w / 2 + SWP.iF[4];
		rCTStxt.top = y - ts / 2.0f - SWP.iF[3];
		rCTStxt.bottom = y + ts / 2.0f;

		// LIGHTEN with light grey at alpha 96 can only brighten the map under the box.
		p.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.LIGHTEN ) );
		p.setARGB( 96, 247, 247, 247 );
		p.setStyle( Paint.Style.FILL );
		canvas.drawRoundRect( rCTStxt, 3.0f * scaleFac, 3.0f * scaleFac, p );

		// Back to SRC, so the text pixels replace what is under them.
		p.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC ) );
		p.setARGB( 0xFF, 0xFF, 0xFF, 0xFF );
		canvas.drawText( name, xc - 1, yc - 1, p );
		canvas.drawText( name, xc - 1, yc + 1, p );
		canvas.drawText( name, xc + 1, yc - 1, p );
		canvas.drawText( name, xc + 1, yc + 1, p );
		p.setARGB( 0xFF, 0, 0, 0 );
		canvas.drawText( name, xc, yc, p );
	}

	public static Rect rcCIT = new Rect();
	public static RectF rcCITf = new RectF();

	public static void OSM_DrawCIT( Canvas cv )
	{
		int x, y, typ;
		String name = null;
		byte[] bb;
		int h, w;
		int ox = 0, oy = 0;

		float ts = 18.0f;

		int ctrx = SwpNative.MapCtrX();
		int ctry = SwpNative.MapCtrY();
		// Centre and zoom proportion are read once per call and used for every name.
		float prop = SwpNative.LayerModeZoomProp();

		dx = AJmbMapView.dxMap;
		dy = AJmbMapView.dyMap;

		if ( SwpNative.bLayerMoveMode() ) {
			ox = SwpNative.LayerModeX();
			oy = SwpNative.LayerModeY();
		}

		if ( SwpNative.PodajCITinit() == false )
			return;

		pct.setStyle( Paint.Style.FILL );
		pct.setTextAlign( Paint.Align.CENTER );
		pct.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC ) );
		pct.setAntiAlias( true );
		Typeface tf = Typeface.create( "Helvetica", Typeface.BOLD );
		pct.setTypeface( tf );

		ts *= SWP.streetFactor;
		pct.setTextSize( ts );

		while ( SwpNative.PodajCITnext() ) {

			x = SwpNative.PodajCITx();
			y = SwpNative.PodajCITy();
			typ = SwpNative.PodajCITtyp();

			x = x - dx;
			y = y - dy;

			bb = SwpNative.PodajCITtekst();
			// Names that are null, or that cannot be decoded as UTF-8, are skipped.
			if ( bb == null )
				continue;

			name = null;
			try {
				name = new String( bb, "UTF-8" );
			}
			catch ( UnsupportedEncodingException e ) {
			}
			if ( name == null )
				continue;

			if ( SwpNative.bLayerZoomMode() ) {
				ox = ( int )( ( x - ctrx ) * prop );
				oy = ( int )( ( y - ctry ) * prop );
				x = ctrx + ox;
				y = ctry + oy;
			}
			else {
				x = x - ox;
				y = y - oy;
			}

			// The type picks size and colour; 3 and 4 look the same, any other value below 16
			// (zero and negatives included) gets size 16 in dark red, and 16 or above is not
			// drawn.
			if ( typ == 1 ) {
				ts = 22.0f;
				pct.setARGB( 255, 0, 51, 153 );
			}
			else if ( typ == 2 ) {
				ts = 20.0f;
				pct.setARGB( 255, 50, 92, 44 );
			}
			else if ( typ == 3 ) {
				ts = 18.0f;
				pct.setARGB( 255, 46, 73, 148 );
			}
			else if ( typ == 4 ) {
				ts = 18.0f;
				pct.setARGB( 255, 46, 73, 148 );
			}
			else if ( typ == 8 ) {
				ts = 16.0f;
				pct.setARGB( 255, 192, 0, 0 );
			}
			else if ( typ < 16 ) {
				ts = 16.0f;
				pct.setARGB( 255, 128, 0, 0 );
			}
			else
				continue;
			// Each name resets ts from its type, so the earlier setTextSize only matters before
			// the loop.
			ts *= SWP.streetFactor;

			pct.setTextSize( ts );
			pct.getTextBounds( name, 0, name.length(), rcCIT );
			w = rcCIT.right - rcCIT.left;
			h = rcCIT.bottom - rcCIT.top;

			// Bounds are relative to the baseline, so y moves down by half the text height to
			// centre the text on the point. For w 40 at x 100 with a bounds left of 0, the box
			// runs from 53 to 146, with 6 px added above and below.
			y = y + h / 2;
			rcCIT.left += ( x - w / 2 - 7 );
			rcCIT.right += ( x - w / 2 + 6 );
			rcCIT.top += ( y - 6 );
			rcCIT.bottom += ( y + 6 );

			rcCITf.set( rcCIT.left, rcCIT.top, rcCIT.right, rcCIT.bottom );

			pct.setStyle( Paint.Style.FILL );

			// Unlike DrawCTS, this rotates whenever the heading is non-zero.
			if ( AJmbMapView.mapHeader != 0 ) {
				cv.save();
				cv.rotate( AJmbMapView.mapHeader, x, y );
			}

			// Fills the box in the type colour, then draws a white outline 2 px inside it, then
			// white text.
			cv.drawRoundRect( rcCITf, 3.0f, 3.0f, pct );

			pct.setARGB( 255, 0xFF, 0xFF, 0xFF );
			pct.setStyle( Paint.Style.STROKE );
			rcCITf.set( rcCIT.left + 2, rcCIT.top + 2, rcCIT.right - 2,
					rcCIT.bottom - 2 );
			cv.drawRoundRect( rcCITf, 3.0f, 3.0f, pct );

			pct.setStyle( Paint.Style.FILL );
			pct.setARGB( 255, 0xFF, 0xFF, 0xFF );
			cv.drawText( name, x, y, pct );

			if ( AJmbMapView.mapHeader != 0 )
				cv.restore();
		}

	}

	public static Rect rcPOI = new Rect();
	public static RectF rcPOIf = new RectF();

	public static void OSM_DrawPOI( Canvas cv )
	{
		int x, y, typ;
		int ox = 0, oy = 0;

		// The map scale picks one of three icon sizes below.
		int skala = SwpNative.SkalaMapy();
		float cxi = 5 * SWP.factor;

		Context ctx = SWP.context;
		// Decodes all five icons on first use; the rail icon being null is the only guard.
		if ( img_poi_rail == null ) {
			is = ctx.getResources().openRawResource( R.drawable.railway_blue );
			img_poi_rail = BitmapFactory.decodeStream( is );

			is = ctx.getResources().openRawResource( R.drawable.metro_red );
			img_poi_metro = BitmapFactory.decodeStream( is );

			is = ctx.getResources().openRawResource( R.drawable.gas_green );
			img_poi_fuel = BitmapFactory.decodeStream( is );

			is = ctx.getResources().openRawResource( R.drawable.post_office_blue );
			img_poi_post = BitmapFactory.decodeStream( is );

			is = ctx.getResources().openRawResource( R.drawable.hospital_red );
			img_poi_hospital = BitmapFactory.decodeStream( is );
		}

		int ctrx = SwpNative.MapCtrX();
		int ctry = SwpNative.MapCtrY();
		float prop = SwpNative.LayerModeZoomProp();

		dx = AJmbMapView.dxMap;
		dy = AJmbMapView.dyMap;

		if ( SwpNative.bLayerMoveMode() ) {
			ox = SwpNative.LayerModeX();
			oy = SwpNative.LayerModeY();
		}

		if ( SwpNative.PodajPOIinit() == false )
			return;
		// Source is the top-left 64x64 px of each bitmap, scaled into rImg.
		rBmp.set( 0, 0, 64, 64 );

		while ( SwpNative.PodajPOInext() ) {

			x = SwpNative.PodajPOIx();
			y = SwpNative.PodajPOIy();
			typ = SwpNative.PodajPOItyp();

			x = x - dx;
			y = y - dy;

			if ( SwpNative.bLayerZoomMode() ) {
				ox = ( int )( ( x - ctrx ) * prop );
				oy = ( int )( ( y - ctry ) * prop );
				x = ctrx + ox;
				y = ctry + oy;
			}
			else {
				x = x - ox;
				y = y - oy;
			}

			// Above scale 6 the half-size is 2*cxi, above 3 it is 3*cxi, otherwise 4*cxi, with cxi
			// truncated first. For example, factor 1.5 gives cxi=7, so the icon is 28, 42 or 56 px wide.
			if ( skala > 6 )
				rImg.set( x - ( int )cxi * 2, y - ( int )cxi * 2, ( int )cxi
						* 2 + x, ( int )cxi * 2 + y );
			else if ( skala > 3 )
				rImg.set( x - ( int )cxi * 3, y - ( int )cxi * 3, ( int )cxi
						* 3 + x, ( int )cxi * 3 + y );
			else
				rImg.set( x - ( int )cxi * 4, y - ( int )cxi * 4, ( int )cxi
						* 4 + x, ( int )cxi * 4 + y );

			if ( AJmbMapView.mapHeader != 0 ) {
				cv.save();
				cv.rotate( AJmbMapView.mapHeader, x, y );
			}

			// Unknown types draw nothing but still go through save/restore.
			if ( typ == SwpConst.POI_RAILWAY )
				cv.drawBitmap( img_poi_rail, rBmp, rImg, null );
			else if ( typ == SwpConst.POI_METRO )
				cv.drawBitmap( img_poi_metro, rBmp, rImg, null );
			else if ( typ == SwpConst.POI_FUEL )
				cv.drawBitmap( img_poi_fuel, rBmp, rImg, null );
			else if ( typ == SwpConst.POI_HOSPITAL )
				cv.drawBitmap( img_poi_hospital, rBmp, rImg, null );
			else if ( typ == SwpConst.POI_POST )
				cv.drawBitmap( img_poi_post, rBmp, rImg, null );

			if ( AJmbMapView.mapHeader != 0 )
				cv.restore();
		}

	}

}
