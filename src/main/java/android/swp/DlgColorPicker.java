/*
 * A color picker dialog whose custom view paints a hue bar at the top and a 256 by 256 shade
 * square below it. Beneath those are white and black preset boxes, then a box labelled Anuluj
 * showing the starting color beside an OK box showing the current pick. The dialog constructor
 * lays out the rectangles from SWP.factor before onCreate installs the view, which reads that
 * layout and the outer mCurrentColor while drawing and handling taps. A hue-bar tap rebuilds the
 * shade table from the tapped bar color, and a square or preset tap picks one table entry. Only an
 * OK tap passes the pick to the caller's listener, keyed by the title.
 */
package android.swp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DlgColorPicker extends Dialog
{	
	/**
	 * Receives a key and a color: the caller's instance gets the title and final color on OK, the
	 * view's instance gets " " on each intermediate pick.
	 */
	public interface OnColorChangedListener { void colorChanged(String key, int color); }
    /**
     * Set by the view's constructor to the logging listener built in onCreate.
     */
    private OnColorChangedListener mListener;
	/**
	 * Filled in onDraw with the bounds of "A" at label size; its height centres both labels
	 * vertically.
	 */
	static Rect rTxt = new Rect();					// space for text
	/**
	 * Layout rectangles are static, so all instances of the dialog share them and each constructor
	 * call overwrites them.
	 */
	private static Rect rcHue = new Rect();
	private static Rect rcMain = new Rect();
	private static Rect rcOld = new Rect();
	private static Rect rcCur = new Rect();
	private static Rect rcWht = new Rect();
	private static Rect rcBlk = new Rect();
	/**
	 * Dialog size in pixels, unscaled 10 px margins, and the heights of the hue bar and bottom box
	 * rows, all fixed by the constructor.
	 */
	private int cxDlg, cyDlg;
	private int dxo, dyo;
	private int cyHue;
	private int cyCur;
    private String mTitle;
    /**
     * The caller's listener; called only when OK is tapped.
     */
    private OnColorChangedListener eListener;
    /**
     * Paints the Anuluj box; mCurrentColor is the live pick shared with the view and starts equal
     * to it.
     */
    private int mInitialColor;
    private int mCurrentColor;
	private class ColorPickerView extends View 
	{
		private Paint mPaint;
		private float mCurrentHue = 0;			// hue of mCurrentColor
		/**
		 * Selection ring position in view pixels; 0 in either coordinate means no ring is drawn.
		 */
		private int mCurrentX = 0;
		private int mCurrentY = 0;
		/**
		 * Hue marker x; 0 until the first bar tap, so no marker shows before then.
		 */
		private int hCurrentX = 0;
		/**
		 * Each of the six loops steps 0, 6, ..., 252, giving 43 colors, so 258 slots are filled;
		 * drawing and touch read only indices 0..255.
		 */
		private final int[] mHueBarColors = new int[ 256 * 4 ];
		/**
		 * Shades in row-major order, index = row * 256 + column.
		 */
		private int[] mMainColors = new int[ 256 * 256 ];
		ColorPickerView(Context c, OnColorChangedListener l, int color) 
		{
			super(c);
			mListener = l;
			Log.i("COLOR","view");
			setBackgroundColor( Color.TRANSPARENT ); 
			float x;
			int MaxColor = 255;
			float[] tmpHSV = new float[3];
			Color.colorToHSV(color, tmpHSV); 	// stores hsv of color into tmpHSV
			mCurrentHue = tmpHSV[0]; 			// tmpHSV[0] now holds the hue of color
			// mCurrentColor already holds the initial color from the dialog constructor, so the
			// table is built from it.
			updateMainColors();					//  updates mMainColors now
			mCurrentColor = color;				// sets mCurrentColor to color
			int count = 0;						// setup hue bar colors start here too
			for (x = 0; x < 256; x += 6) 		// RED to MAGENTA
			{	
				mHueBarColors[count++] = Color.rgb(MaxColor,0,(int) x);
			}
			for (x = 0; x < 256; x += 6) 		// MAGENTA to BLUE
			{
				mHueBarColors[count++] = Color.rgb(MaxColor - (int) x,0,MaxColor);
			}
			for (x = 0; x < 256; x += 6) 		// BLUE to AQUA
			{
				mHueBarColors[count++] = Color.rgb(0,(int) x,MaxColor);
			}
			for (x = 0; x < 256; x += 6) 		// AQUA to GREEN
			{
				mHueBarColors[count++] = Color.rgb(0,MaxColor,MaxColor - (int) x);
			}
			for (x = 0; x < 256; x += 6) 		// GREEN to YELLOW
			{
				mHueBarColors[count++] = Color.rgb( (int) x, MaxColor,0);
			}
			for (x = 0; x < 256; x += 6) 		// YELLOW to RED
			{
				mHueBarColors[count++] = Color.rgb(MaxColor, MaxColor - (int) x, 0);
			}
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);		// setup paint
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(12);	
		}

		/**
		 * Row 0 blends white into mCurrentColor across the columns; each lower row y scales that
		 * column's top color by (255 - y) / 255, so row 255 is black. Example: a channel of 0 at
		 * column 128 gives 255 - 255*128/255 = 127.
		 */
		private void updateMainColors() 
		{
			int mainColor = mCurrentColor;
			int count = 0;
			int y, x;
			int[] topColors = new int[ 256 ];
			for (y = 0; y < 256; y++) 
			{
				for (x = 0; x < 256; x++) 
				{
					if (y == 0) 
					{
						// top row: from white towards mainColor
						mMainColors[count] = Color.rgb(255 - ( 255 - Color.red( mainColor)) * x / 255, 255 - (255 - Color.green( mainColor))* x / 255, 255 - (255 - Color.blue( mainColor))* x / 255);
						topColors[x] = mMainColors[count];
					} 
					else 
					{
						// lower rows: darken the top row color towards black
						mMainColors[count] = Color.rgb((255 - y) * Color.red(topColors[x])/ 255, (255 - y)* Color.green(topColors[x])/ 255, (255 - y)* Color.blue(topColors[x])	/ 255);
					}
					count++;
				}
			}
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) 
		{
			int x;
			int xf;
			mPaint.setStrokeWidth(1);				// hue bar			
			for (x = 0; x < rcHue.width(); x++)
			{
				// At factor 1 the bar is 296 px wide, so column 100 reads entry (256/296)*100 =
				// 86; xf stays below 256.
				xf = (int) (( 256.0F / rcHue.width()) * x);
				mPaint.setColor(mHueBarColors[ xf ]);
				canvas.drawLine( rcHue.left + x, rcHue.top, rcHue.left + x, rcHue.bottom, mPaint);
			}
			// A black 5 px line under a white 3 px one gives a white marker edged in black.
			if (hCurrentX > 0)
			{
				mPaint.setColor( Color.BLACK );
				mPaint.setStrokeWidth(5);
				canvas.drawLine( hCurrentX, rcHue.top, hCurrentX, rcHue.bottom, mPaint);
				mPaint.setColor( Color.WHITE );
				mPaint.setStrokeWidth(3);
				canvas.drawLine( hCurrentX, rcHue.top, hCurrentX, rcHue.bottom, mPaint);
			}
			// Each column fades its top-row color linearly to black, the same darkening the lower
			// table rows hold, so a tap reads about the color shown. A new gradient is made per
			// column on every draw.
			for (x = 0; x < rcMain.width(); x++)  
			{
				xf = (int) (( 256.0F / rcMain.width()) * x);
				if( xf > 255) xf = 255;
				int a = mMainColors[ xf ];
				int b = Color.BLACK;
				
				int colors[] = new int[] { a, b };
			    Shader shader = new LinearGradient(0,rcMain.top,0,rcMain.bottom,colors,null, Shader.TileMode.REPEAT);
				mPaint.setShader(shader);
				canvas.drawLine( rcMain.left + x,rcMain.top,rcMain.left + x,rcMain.bottom, mPaint);
			}
			// Clearing the shader is needed, or the fills below would be painted with the last
			// column's gradient.
			mPaint.setShader(null);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(1);
			mPaint.setColor(Color.WHITE);
			canvas.drawLine( rcMain.left, rcMain.top, rcMain.right, rcMain.top, mPaint);
			canvas.drawLine( rcMain.right,rcMain.top, rcMain.right, rcMain.bottom, mPaint);
			canvas.drawLine( rcMain.right,rcMain.bottom, rcMain.left, rcMain.bottom, mPaint);
			canvas.drawLine( rcMain.left, rcMain.bottom, rcMain.left, rcMain.top, mPaint);
			// Black inner outline, one pixel inside the white one.
			mPaint.setColor(Color.BLACK);
			canvas.drawLine( rcMain.left + 1, rcMain.top + 1, rcMain.right - 1, rcMain.top + 1, mPaint);
			canvas.drawLine( rcMain.right- 1, rcMain.top + 1, rcMain.right- 1, rcMain.bottom - 1, mPaint);
			canvas.drawLine( rcMain.right- 1, rcMain.bottom -1, rcMain.left + 1, rcMain.bottom - 1, mPaint);
			canvas.drawLine( rcMain.left + 1, rcMain.bottom -1, rcMain.left + 1, rcMain.top + 1, mPaint);
			if (mCurrentX != 0 && mCurrentY != 0) 
			{
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(3);
				mPaint.setColor(Color.BLACK);
				canvas.drawCircle(mCurrentX, mCurrentY, 10, mPaint);
				mPaint.setColor(Color.WHITE);
				canvas.drawCircle(mCurrentX, mCurrentY, 12, mPaint);
			}
			// Fills, then white outlines over them.
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor( mInitialColor );
			canvas.drawRect( rcOld.left, rcOld.top, rcOld.right, rcOld.bottom, mPaint);
			mPaint.setColor( mCurrentColor );
			canvas.drawRect( rcCur.left, rcCur.top, rcCur.right, rcCur.bottom, mPaint);
			mPaint.setColor( Color.BLACK );
			canvas.drawRect( rcBlk.left, rcBlk.top, rcBlk.right, rcBlk.bottom, mPaint);
			mPaint.setColor( Color.WHITE );
			canvas.drawRect( rcWht.left, rcWht.top, rcWht.right, rcWht.bottom, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.WHITE);
			canvas.drawRect( rcOld.left, rcOld.top, rcOld.right, rcOld.bottom, mPaint);
			canvas.drawRect( rcCur.left, rcCur.top, rcCur.right, rcCur.bottom, mPaint);
			canvas.drawRect( rcBlk.left, rcBlk.top, rcBlk.right, rcBlk.bottom, mPaint);
			canvas.drawRect( rcWht.left, rcWht.top, rcWht.right, rcWht.bottom, mPaint);


			// The factor is applied once, as to the boxes. For factor 1.5 the size is 30.
			float ts = 20;
			Paint pa = new Paint();
			Typeface tf = Typeface.create("Helvetica",Typeface.NORMAL);
			ts *= SWP.factor;
			pa.setTextSize(ts);
			pa.setTextAlign(Paint.Align.CENTER);
			pa.setTypeface(tf);
			pa.setColor(Color.BLACK);
			// Baseline = box centre + half the height of "A"; a 14 px "A" on the factor-1 Anuluj
			// box (top 366, height 50) gives 366 + 25 + 7 = 398.
			pa.getTextBounds("A", 0, 1, rTxt);
			// black outline: text drawn shifted in four directions
			canvas.drawText( "Anuluj",	rcOld.left + rcOld.width()/2+2,	rcOld.top + rcOld.height()/2 + 	rTxt.height()/2+0,pa);
			canvas.drawText( "OK",	rcCur.left + rcCur.width()/2+2,	rcCur.top + rcCur.height()/2 + 	rTxt.height()/2+0,pa);
			canvas.drawText( "Anuluj",	rcOld.left + rcOld.width()/2-2,	rcOld.top + rcOld.height()/2 + 	rTxt.height()/2+0,pa);
			canvas.drawText( "OK",	rcCur.left + rcCur.width()/2-2,	rcCur.top + rcCur.height()/2 + 	rTxt.height()/2+0,pa);
			canvas.drawText( "Anuluj",	rcOld.left + rcOld.width()/2+0,	rcOld.top + rcOld.height()/2 + 	rTxt.height()/2+2,pa);
			canvas.drawText( "OK",	rcCur.left + rcCur.width()/2+0,	rcCur.top + rcCur.height()/2 + 	rTxt.height()/2+2,pa);
			canvas.drawText( "Anuluj",	rcOld.left + rcOld.width()/2+0,	rcOld.top + rcOld.height()/2 + 	rTxt.height()/2-2,pa);
			canvas.drawText( "OK",	rcCur.left + rcCur.width()/2+0,	rcCur.top + rcCur.height()/2 + 	rTxt.height()/2-2,pa);

			// White text drawn last, over the four shifted black copies.
			pa.setColor(Color.WHITE);
			canvas.drawText( "Anuluj",	rcOld.left + rcOld.width()/2, 	rcOld.top + rcOld.height()/2 + 	rTxt.height()/2,pa);
			canvas.drawText( "OK",	rcCur.left + rcCur.width()/2,	rcCur.top + rcCur.height()/2 + 	rTxt.height()/2,pa);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
		{
			// Ignores the measure specs and always requests the fixed scaled dialog size.
			Log.i("COLOR","onMeasure " + cxDlg + ", " + cyDlg);
			setMeasuredDimension(cxDlg, cyDlg);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			// Only ACTION_DOWN acts; returning true for every event keeps the gesture on this
			// view.
			if (event.getAction() == MotionEvent.ACTION_DOWN) 
			{
				float x = event.getX();
				float y = event.getY();
				Log.i("COLOR","onTouchEvent " + x + ", " + y);

				// Bounds are strict, so a tap on an edge pixel misses the bar.
				if (x > rcHue.left && x < rcHue.right && y > rcHue.top && y < rcHue.bottom) 
				{
					// Ring moves to the square's top-right, where row 0, column 255 holds the bar
					// color itself.
					mCurrentX = rcMain.right - 2;
					mCurrentY = rcMain.top + 2;
					hCurrentX = (int) x;
					// Same mapping as the draw: factor 1, x = 110 gives (256/296)*100 = 86.
					int curh = (int) (( 256.0F / rcHue.width()) * ( x - rcHue.left));
					if( curh < 0) curh = 0;
					if( curh > 255) curh = 255;
					// mCurrentHue here holds the bar's color int, not a hue; opaque colors lie in
					// -16777216..-1, which a float holds exactly, so the cast back returns the
					// same color.
					mCurrentHue = mHueBarColors[curh];
					Log.e("COLOR CURR HUE", "" + (int)mCurrentHue);
					mCurrentColor = (int) mCurrentHue;
					// The table is rebuilt before notifying and redrawing so both see the new
					// shades.
					updateMainColors();
					mListener.colorChanged(" ", mCurrentColor);
					invalidate();
				} 
				int rog = -1;	// index of the corner taken by the white or black box
				if (x > rcWht.left && x < rcWht.right && y > rcWht.top && y < rcWht.bottom) 
				{
					// transform WHITE into mainrect = (0,0)
					Log.i("COLOR","WHITE");
					// Moving the tap inside rcMain lets the square branch below place the ring and
					// pick; rog then overrides the computed index with row 0, column 0, which is
					// white.
					x = rcMain.left + 2;
					y = rcMain.top + 2;
					rog = 0;
				} 
				else if (x > rcBlk.left && x < rcBlk.right && y > rcBlk.top && y < rcBlk.bottom) 
				{
					// transform BLACK into mainrect = (0,max)
					Log.i("COLOR","BLACK");
					x = rcMain.left + 2;
					y = rcMain.bottom - 2;
					// 255 * 256 = 65280 is row 255, column 0, which is black.
					rog = 255 * 256;
				}
				if (x > rcMain.left && x < rcMain.right && y > rcMain.top
						&& y < rcMain.bottom) 
				{
					mCurrentX = (int) x;
					mCurrentY = (int) y;
					int transX = mCurrentX - rcMain.left;
					int transY = mCurrentY - rcMain.top;
					// Scales to 0..255; strict x < right keeps transX at most 255. Factor 1, tap
					// (110, 160): transX = (256/296)*100 = 86, transY = (256/236)*100 = 108, index
					// 108*256 + 86 = 27734.
					transX = (int) ((256.0F / rcMain.width()) * transX);
					transY = (int) ((256.0F / rcMain.height()) * transY);
					Log.i("COLOR MAIN", "trans " + transX + ", " + transY);
					// Row transY, column transX, as the square is drawn: transY=1, transX=10 gives
					// index 266. The white and black boxes take their corner exactly.
					int index = rog >= 0 ? rog : transY * 256 + transX;
					if( index >= 0 && index < mMainColors.length)
					{
						mCurrentColor = mMainColors[index];
						mListener.colorChanged(" ", mCurrentColor);
						invalidate();
					}
				}
				// The caller's listener gets the title and current color, then the dialog closes.
				if (x > rcCur.left && x < rcCur.right && y > rcCur.top && y < rcCur.bottom) 
				{
					Log.i("COLOR","END");
					eListener.colorChanged( mTitle, mCurrentColor);
					dismiss();
				}
				// Closes without calling the caller's listener, so no color is reported.
				if (x > rcOld.left && x < rcOld.right && y > rcOld.top && y < rcOld.bottom) 
				{
					Log.i("COLOR","END");
					dismiss();
				}
			} 
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    // Only logs; it becomes the view's mListener for intermediate picks, while eListener waits
	    // for OK.
	    OnColorChangedListener listener = new OnColorChangedListener() { @Override public void colorChanged(String key, int color) { Log.i("COLOR 2",key + " colorChanged: " + color );  }	};
	    // Runs after the constructor, so the layout and mCurrentColor are already set.
	    setContentView(new ColorPickerView(getContext(), listener, mInitialColor));
	    setTitle(mTitle);
	}

	public DlgColorPicker( Context context, OnColorChangedListener listener,
			String title, int initialColor) 
	{
		super(context);
		Log.i("COLOR","ColorPickerDialog start");
		// Sizes scale by SWP.factor while margins stay 10 px; factor 1 gives a 316 by 426 view.
		cxDlg = (int) (316 * SWP.factor);
		cyDlg = (int) (426 * SWP.factor);
		dxo = 10;
		dyo = 10;
		cyHue = (int) (50 * SWP.factor);
		cyCur = (int) (50 * SWP.factor);
		// Order matters: each rectangle after the first uses ones set before it. At factor 1: hue
		// (10,0,306,50), Anuluj (10,366,153,416), OK (163,366,306,416), white (10,306,153,356),
		// black (163,306,306,356), square (10,60,306,296).
		rcHue.set(dxo,0,cxDlg-dxo,cyHue);
		rcOld.set(dxo,cyDlg-dyo-cyCur,(cxDlg - dxo) / 2,cyDlg-dyo);
		rcCur.set(rcOld.right+dxo,cyDlg-dyo-cyCur,(cxDlg-dxo),cyDlg-dyo);
		rcWht.set( dxo,rcOld.top-dyo-cyCur,(cxDlg - dxo) / 2,rcOld.top-dyo);
		rcBlk.set(rcOld.right+dxo,rcOld.top-dyo-cyCur,(cxDlg-dxo),rcOld.top-dyo);
		rcMain.set(dxo,rcHue.bottom+dyo,cxDlg-dxo,rcWht.top-dyo);
		eListener = listener;
        mTitle = title;
        mInitialColor = initialColor;
        mCurrentColor = initialColor;
		Log.i("COLOR","ColorPickerDialog end");					
	}

}
