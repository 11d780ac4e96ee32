/*
 * Draws one frame of an animated banner onto a Canvas and advances the animation counters, so each
 * call to drawBanner produces the next frame. drawBanner decodes the bitmaps on its first call,
 * calls drawWaves for the arcs, then paints the alternating bottom-right image, the logo, the text
 * lines and, depending on the frame count, the licence notice. All state is static and shared
 * between calls: frameIndex and waveCount grow by one per call, and the logo centre stored by
 * drawBanner steers the arcs that drawWaves draws on the following call.
 */
package android.swp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.InputStream;

/**
 *
 * Klasa 'SwpBanner' wykonuje animowany banner systemu SWP
 *
 * Plik: SwpBanner.java (android.swp)
 *
 */
public class SwpBanner {

	/**
	 * Scratch rectangles reused on every frame instead of being allocated per draw; rc is
	 * overwritten twice within one drawBanner call.
	 */
	public static RectF rf = new RectF();
	public static Rect rc = new Rect();
	public static Rect rBmp = new Rect();
	public static Rect rBmpG = new Rect();
	public static Rect rFrame = new Rect();

	/**
	 * Counts drawBanner calls; frameIndex%4 picks the bottom-right image and the count's parity
	 * makes the licence notice blink.
	 */
	static int frameIndex = 0;

	/**
	 * Decoded on the first drawBanner call; its null check is the single guard that decides
	 * whether all bitmaps get loaded.
	 */
	public static Bitmap bmpSwp96 = null;
	public static Bitmap wv[] = new Bitmap[16];

	static boolean wavePhase = false;
	static int waveCount = 0;

	/**
	 * Centre of the logo square from the previous drawBanner call; it stays zero until the first
	 * call finishes, so the first frame's arcs point at the view origin.
	 */
	static float centerX = 0.0F;
	static float centerY = 0.0F;


//=============================================
// RYSOWANIE
//=============================================
	public static void drawBanner(Canvas canvas)
	{
		float pie;

		// Base text size of 44 units scaled by SWP.factor; the subtitles, the licence lines and
		// the line pitch are all fractions or multiples of it.
		float tLineSize = 44 * SWP.factor;

		if(bmpSwp96 == null)
		{
			InputStream is = (SWP.context.getResources()).openRawResource(R.drawable.swp96);
			bmpSwp96 = BitmapFactory.decodeStream(is);
			rBmp.set(0, 0, 96, 96);

			is = (SWP.context.getResources()).openRawResource(R.drawable.w0);
			wv[0] = BitmapFactory.decodeStream(is);
			is = (SWP.context.getResources()).openRawResource(R.drawable.w1);
			wv[1] = BitmapFactory.decodeStream(is);
			is = (SWP.context.getResources()).openRawResource(R.drawable.w2);
			wv[2] = BitmapFactory.decodeStream(is);
			is = (SWP.context.getResources()).openRawResource(R.drawable.w3);
			wv[3] = BitmapFactory.decodeStream(is);
			rBmpG.set(0, 0, 250, 336);
		}


// szerokosc i wysokosc widoku w pixelach
		int screen_pix_width = SWP.swpview.getWidth();
		int screen_pix_height = SWP.swpview.getHeight();
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		// The arcs are drawn before the images so the images paint over them, and drawWaves reads
		// centerX/centerY before they are refreshed below.
		drawWaves(p,canvas,screen_pix_width,screen_pix_height);
		rFrame.set(0,0, screen_pix_width-1, screen_pix_height-1);
		p.setARGB(255,255,255,255);
		p.setStyle(Paint.Style.FILL);

		// Bottom-right box of 250 by 336 units scaled by SWP.factor, the same proportions as the
		// rBmpG source rectangle, so the image is scaled uniformly.
		rc.set((int)(screen_pix_width-250*SWP.factor), (int)(screen_pix_height-336*SWP.factor), screen_pix_width, screen_pix_height);
		// Frames cycle through wv[0], wv[1], wv[0], wv[2], so the first image shows on every other
		// frame.
		switch(frameIndex%4)
		{
			case 0:
			canvas.drawBitmap(wv[0], rBmpG, rc, null);
			break;
			case 1:
			canvas.drawBitmap(wv[1], rBmpG, rc, null);
			break;
			case 2:
			canvas.drawBitmap(wv[0], rBmpG, rc, null);
			break;
			case 3:
			canvas.drawBitmap(wv[2], rBmpG, rc, null);
			break;
		}
		frameIndex++;


// Rysowanie loga i podpisow
		p.setTextSize(tLineSize);
		p.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetrics fmi;
		fmi = p.getFontMetrics();

		float xtrack1offset = (int)(32*SWP.factor); // 32 -> margin-left
		float tlinepos = 0;
		float lineSize = tLineSize * 1.2F;

		// Square of 128 units placed 32 units from the left and the top; the bottom edge uses
		// xtrack1offset, which equals the 32-unit top margin.
		rc.set((int)xtrack1offset, (int)(32*SWP.factor), (int)(128*SWP.factor+xtrack1offset), (int)(128*SWP.factor+xtrack1offset));
		centerX = rc.left + rc.width()/2;
		centerY = rc.top + rc.height()/2;
		canvas.drawBitmap(bmpSwp96, rBmp, rc, null);


		tlinepos += 4;
		// Each baseline is tlinepos times lineSize. With factor 1, lineSize is 52.8, so the title
		// sits at 4 × 52.8 = 211.2 px and the first subtitle at 4.9 × 52.8 ≈ 258.7 px.
		pie = tlinepos*lineSize;
		p.setColor(Color.WHITE);

		canvas.drawText(SWP.SWP_NAME, xtrack1offset, pie, p);

		p.setTextSize(tLineSize*0.5f);

		tlinepos += 0.9F;
		pie = tlinepos*lineSize;
		canvas.drawText("System Wizualizacji i Pozycjonowania", xtrack1offset, pie, p);
		tlinepos += 0.5F;
		pie = tlinepos*lineSize;
		canvas.drawText("Internet SpaceGuard", xtrack1offset, pie, p);
		tlinepos += 0.5F;
		pie = tlinepos*lineSize;
		canvas.drawText("SMS Platforma Lokalizacyjna", xtrack1offset, pie, p);
		tlinepos += 0.5F;
		pie = tlinepos*lineSize;
		canvas.drawText("BTS",xtrack1offset, pie, p);

		tlinepos += 1.5F;
		pie = tlinepos*lineSize;

		p.setTextAlign(Paint.Align.LEFT);

		// The licence line spacing is measured from the half-size font that is still set here,
		// before the size changes to 0.9; fontA ends up as 1.25 times the ascent magnitude.
		fmi = p.getFontMetrics();
		float fontA = fmi.ascent;
		if(fontA < 0)
			fontA *= -1.0f;
		float delL = fontA/4.0f;
		fontA += delL;
		p.setTextSize(tLineSize*0.9f);
		// frameIndex has already been incremented, so the notice shows steadily for the first four
		// calls and after that only on odd counts, which makes it blink.
		if(frameIndex < 5 || ((frameIndex & 1) == 1))
		{
			if(SwpNative.bLicencjaCzasowa())
			{
				canvas.drawText("Lic. czasowa do", xtrack1offset, pie, p);
				pie += fontA;
				canvas.drawText(SwpNative.tLicencjaCzasowa(), xtrack1offset, pie, p);
			}
			else
			{
				if(!SwpNative.LICENSEok())
				{
					canvas.drawText("Brak ważnej licencji", xtrack1offset, pie, p);
					pie += fontA*1.5f;
					canvas.drawText("na monitoring!", xtrack1offset, pie, p);
				}
			}
		}
	}




//=============================================================
// RYSOWANIE ANIMOWANYCH FAL
//=============================================================
	static void drawWaves(Paint p, Canvas canvas, int screen_pix_width, int screen_pix_height)
	{
		// Arcs are centred 48 units left of the right edge and 260 units above the bottom, and
		// each spans 26 degrees around the direction towards the logo centre.
		float RAD = 9 * SWP.factor;
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(4.5f);
		p.setColor(0xDDCCCCFF);

		float delx = 48.0f * SWP.factor;
		float dely = -260.0f * SWP.factor;

		float cx = screen_pix_width - delx;
		float cy = screen_pix_height + dely;
		float sdeg = 26;
		float half = sdeg / 2.0f;
		float sang = getAngle(centerX, centerY, cx, cy);
		int iq = waveCount;

		// rysowane sa po trzy kolejne luki, z przerwa co 9 promieni
		for (int ix = waveCount; ix > (-1); ix--) {
			if (ix <= iq && ix >= (iq - 2) )
			{
				rf.set(cx - (RAD * ix), cy - (RAD * ix), cx + (RAD * ix), cy + (RAD * ix));
				canvas.drawArc(rf, sang - half, sdeg, false, p);
				if(ix == (iq-2)) iq -= 9;
			}
		}
		// waveCount is never reset, so every group moves outward by one RAD per frame.
		waveCount++;
		if((waveCount%2)==0) wavePhase = true; else wavePhase = false;
	}



	/**
	 * Returns the direction from (hero_x, hero_y) to (target_x, target_y) in degrees within [0,
	 * 360). Because y grows downward, this matches drawArc's clockwise angles. For example, target
	 * (0,0) and hero (100,100) give atan2(-100, -100) = -135, which is returned as 225.
	 */
	public static float getAngle(double target_x, double target_y, double hero_x, double hero_y)
	{
	    float difference = (float) Math.toDegrees(Math.atan2(target_y - hero_y, target_x - hero_x));
	    if(difference < 0.0f)
	    	difference = 360.0f + difference;
	    return difference;
	}

}
