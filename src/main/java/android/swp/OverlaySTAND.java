/*
 * Draws parking or stand markers from a native enumeration onto a Canvas. DrawSTAND walks the
 * enumerated items and turns each item's type into a marker code. It then draws one extra top item
 * from separate fields, always passing 18 minus the native scale as the zoom. DrawSTANDgoogle
 * works out the icon square from screen density, zoom, scale and the native STANDtypPLOK mode,
 * then picks a bitmap by code. LoadImagesSTAND decodes those bitmaps into static fields once, on
 * first use.
 */
package android.swp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.InputStream;

public class OverlaySTAND
{
	static InputStream is;
	/**
	 * Map pan offset, refreshed on each DrawSTAND call.
	 */
	static int dx = 0, dy = 0;

	public static RectF rCTStxt = new RectF();
	public static RectF rFrame = new RectF();

	public static Bitmap img_sesja = null, img_sesja_red = null;
	public static Bitmap img_alarm = null, img_alarm_red = null;
	public static Bitmap img_parking_red = null, img_parking_green = null,
			img_parking_blue = null, img_parking_white = null;
	public static Bitmap img_sim_center = null, img_sim_black = null,
			img_sim_white = null, img_sim_red = null, img_sim_gray = null,
			img_sim_green = null;

	public static Rect rBmp = new Rect();
	public static Rect rImg = new Rect();

	public static Rect rIcoStand = new Rect();

	public static void DrawSTAND( Canvas cv )
	{
		int upx, ppx, ppy, typ, cp, skala;

		// When false, only items whose type is 1 or 2 are drawn, and a top item with neither type
		// is left out.
		boolean bp = SwpNative.PodajStanLVPostoje( false, false );

		skala = ( int )SwpNative.nativeNeedMapData( 7 );

		dx = AJmbMapView.dxMap;
		dy = AJmbMapView.dyMap;

		// A count below 1 also skips the top item.
		cp = SwpNative.STANDenumInit( false );

		if ( cp < 1 )
			return;

		while ( SwpNative.STANDenumNext() ) {

			// Field 1 is the code for untyped items: 1, 2 and 3 pick green, blue and white parking
			// icons, and any other value picks red.
			upx = SwpNative.STANDpodajDane( 1 );
			ppx = SwpNative.STANDpodajDane( 4 ) - dx;
			ppy = SwpNative.STANDpodajDane( 5 ) - dy;

			typ = SwpNative.STANDpodajDane( 8 );
			// Types 1 and 2 become codes 1001 and 2001.
			if ( typ == 1 )
				upx = 1001;
			else if ( typ == 2 )
				upx = 2001;
			else if ( bp == false )
				continue;

			DrawSTANDgoogle( cv, ppx, ppy, upx, 18 - skala, false );
		}

		// After the loop, fields 14 to 16 give the top item, whose types 1 and 2 become codes 101
		// and 201 and any other type becomes 3.
		ppx = SwpNative.STANDpodajDane( 14 ) - dx;
		ppy = SwpNative.STANDpodajDane( 15 ) - dy;

		typ = SwpNative.STANDpodajDane( 16 );
		if ( typ == 1 )
			upx = 101;
		else if ( typ == 2 )
			upx = 201;
		else
			upx = 3;

		if ( upx == 3 && bp == false )
			return;

		DrawSTANDgoogle( cv, ppx, ppy, upx, 18 - skala, true );
	}

	public static void DrawSTANDgoogle( Canvas cv, int x, int y, int k,
			int curZoom, boolean btop )
	{
		float off;

		float factor = SwpProcs
				.FactorFromDensity( SWP.screen_densitydpi );
		// Base half-size is 12*factor, or 14*factor when curZoom is above 13.
		float cxp = 12 * factor;

		int s_plok = ( int )SwpNative.STANDtypPLOK();
		float dss;

		if ( curZoom > 13 )
			cxp = 14 * factor;

		// Extra padding is 0.4*cxp in PLOK mode 1; otherwise it is 0 at a factor of exactly 1.5
		// and 0.35*cxp at any other factor. It is taken from the unshrunk cxp.
		if ( s_plok != 1 ) {
			if ( factor == 1.5f )
				dss = 0;
			else
				dss = cxp * 0.35f;
		}
		else
			dss = cxp * 0.4f;

		LoadImagesSTAND();

		rBmp.left = 0;
		rBmp.top = 0;
		rBmp.right = 64;
		rBmp.bottom = 64;

		off = 0;

		// Codes 101/1001 move down-right by cxp/2 and 201/2001 move up-left, which splits the two
		// markers when they share a point; mode 1 moves nothing.
		if ( s_plok != 1 ) {
			if ( k == 101 )
				off = cxp / 2.0f;
			else if ( k == 1001 )
				off = cxp / 2.0f;
			else if ( k == 201 )
				off = -cxp / 2.0f;
			else if ( k == 2001 )
				off = -cxp / 2.0f;
		}

		x = ( int )( x + off );
		y = ( int )( y + off );

		// Scale below 2 keeps the size, and 2, 3 and above shrink it to 0.9, 0.8 and 0.7. For
		// factor 2 at curZoom 10, cxp is 24 and dss is 8.4; scale 3 makes cxp 19, so the half-size
		// is 27 and the square is 54 px.
		int skala = ( int )SwpNative.nativeNeedMapData( 7 );

		float sfactor = 1.0f;
		if ( skala < 2 )
			sfactor = 1.0f;
		else if ( skala == 2 )
			sfactor = 0.9f;
		else if ( skala == 3 )
			sfactor = 0.8f;
		else
			sfactor = 0.7f;

		cxp = ( int )( cxp * sfactor );
		// Every branch builds the same square; k matters only when the bitmap is picked.
		if ( k == 101 ) // sesja
			rIcoStand.set( x - ( int )( cxp + dss ), y - ( int )( cxp + dss ),
					( int )( cxp + dss ) + x, ( int )( cxp + dss ) + y );
		else if ( k == 1001 ) // sesja
			rIcoStand.set( x - ( int )( cxp + dss ), y - ( int )( cxp + dss ),
					( int )( cxp + dss ) + x, ( int )( cxp + dss ) + y );
		else if ( k == 201 ) // alarm
			rIcoStand.set( x - ( int )( cxp + dss ), y - ( int )( cxp + dss ),
					( int )( cxp + dss ) + x, ( int )( cxp + dss ) + y );
		else if ( k == 2001 ) // alarm
			rIcoStand.set( x - ( int )( cxp + dss ), y - ( int )( cxp + dss ),
					( int )( cxp + dss ) + x, ( int )( cxp + dss ) + y );
		else
			rIcoStand.set( x - ( int )( cxp + dss ), y - ( int )( cxp + dss ),
					( int )( cxp + dss ) + x, ( int )( cxp + dss ) + y );

		// In PLOK mode 1 only the top item is drawn, with the centre icon. Codes 101 to 2001 are
		// drawn only when PodajStanLVSesja is true.
		if ( s_plok == 1 ) {
			if ( btop == true )
				cv.drawBitmap( img_sim_center, rBmp, rIcoStand, null );
		}
		else if ( k == 101 ) {
			if ( SwpNative.PodajStanLVSesja( false, false ) )
				cv.drawBitmap( img_sesja_red, rBmp, rIcoStand, null );
		}
		else if ( k == 201 ) {
			if ( SwpNative.PodajStanLVSesja( false, false ) )
				cv.drawBitmap( img_alarm_red, rBmp, rIcoStand, null );
		}
		else if ( k == 1001 ) {
			if ( SwpNative.PodajStanLVSesja( false, false ) )
				cv.drawBitmap( img_sesja, rBmp, rIcoStand, null );
		}
		else if ( k == 2001 ) {
			if ( SwpNative.PodajStanLVSesja( false, false ) )
				cv.drawBitmap( img_alarm, rBmp, rIcoStand, null );
		}
		else if ( k == 1 )
			cv.drawBitmap( img_parking_green, rBmp, rIcoStand, null );
		else if ( k == 2 )
			cv.drawBitmap( img_parking_blue, rBmp, rIcoStand, null );
		else if ( k == 3 )
			cv.drawBitmap( img_parking_white, rBmp, rIcoStand, null );
		else
			cv.drawBitmap( img_parking_red, rBmp, rIcoStand, null );

	}

	/**
	 * The parking-red bitmap being null is the only guard, so a decode that returns null there
	 * makes every icon decode again on the next call.
	 */
	static void LoadImagesSTAND()
	{
		if ( img_parking_red == null ) {
			Context c = SWP.context;
			is = c.getResources().openRawResource( R.drawable.sesja );
			img_sesja = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.sesja_c );
			img_sesja_red = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.alarm_red );
			img_alarm = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.alarm_white );
			img_alarm_red = BitmapFactory.decodeStream( is );

			// parking
			is = c.getResources().openRawResource( R.drawable.parkinggreen );
			img_parking_green = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.parkingblue );
			img_parking_blue = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.parkingred );
			img_parking_red = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.parkingwhite );
			img_parking_white = BitmapFactory.decodeStream( is );

			// SIM
			is = c.getResources().openRawResource( R.drawable.sim_center );
			img_sim_center = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.sim_bk );
			img_sim_black = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.sim_cz );
			img_sim_red = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.sim_sz );
			img_sim_gray = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.sim_white );
			img_sim_white = BitmapFactory.decodeStream( is );

			is = c.getResources().openRawResource( R.drawable.sim_zi );
			img_sim_green = BitmapFactory.decodeStream( is );

		}
	}

}
