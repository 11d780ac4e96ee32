package android.swp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Archive (LV) panel above the toolbar. Top row: step left, the slider with its knob over the
 * archive's points (0 .. LVpodajIlosc()-1), step right. Bottom row: magnifier (centre on the
 * current point), whole archive, sessions, lines, stops. As in AMainToolbar, the hit rectangles
 * (AJmbMapView's) are static and filled only by drawing, so touches use the last frame's layout.
 *
 * The knob is drawn where LVseekbarPos puts the current point. The slider is the native scroll
 * bar of screen 0 (SBSet on every frame with the point count and the track's width): a knob moved
 * to a pixel asks SBGetPos which point that is and tells the archive with
 * LVSliderChanged(points, point, 0). Letting the knob go, stepping or the magnifier set
 * SwpConst.bLV_MUST_CENTER_POS, the whole-archive button bLV_MUST_CENTER_ALL; AJmbMapView centres
 * the map on its next frame.
 */
public class APanelLV extends ImageView
{
	/**
	 * Button numbers for LVUstawToutBtn: the native side keeps a pressed button lit for a while,
	 * read back by PodajStanLVBtnLUPA/CALY.
	 */
	static final int LV_BTN_LUPA = 1;
	static final int LV_BTN_CALY = 2;

	public static AListaPostojow listaPostojow = null;
	/**
	 * While the knob is held or a step button pressed; OverlayLV then writes the date by the
	 * current point.
	 */
	public static boolean bInKnobs = false;
	public static boolean inStep = false;

	private static Context ctx;
	static float factor = 1.0f;
	static float bMul = 1.0f;
	/**
	 * Point the knob was last moved to in this hold, -1 before the first move.
	 */
	static int knobPos = -1;

	/**
	 * The knob's centre runs over rTrack; rSuwak is the whole slider, background and touch area.
	 */
	public static Rect rTrack = new Rect();
	public static Rect rSuwak = new Rect();
	private static RectF rFrame = new RectF();

	static Bitmap img_suwak = null;

	Paint p = new Paint();

	public APanelLV(Context context)
	{
		super(context);
		init(context);
	}

	public APanelLV(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public APanelLV(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context)
	{
		ctx = context;
	}

	/**
	 * The density tiers of AMainToolbar (1, 1.5, 2, 2.5), times 1.5 with the enlarged panel
	 * setting.
	 */
	static float PodajFactor()
	{
		if (SWP.screen_densitydpi == 320 && SWP.screen_height > 1500 && SWP.screen_width > 1500)
			factor = 2.5f;
		else if (SWP.screen_densitydpi >= 480)
			factor = 2f;
		else if (SWP.screen_densitydpi > 240)
			factor = 1.5f;
		else
			factor = 1f;

		bMul = SWP.PREF_powiekszajPanelLogview ? 1.5f : 1.0f;
		return factor * bMul;
	}

	/**
	 * Two rows, 36 and 40 units high, with 2-unit margins: 82 units, e.g. 123 px at factor 1.5.
	 */
	public static int getPanelHeight()
	{
		return (int)(82f * PodajFactor());
	}

	@Override
	protected void onDraw(Canvas cv)
	{
		int w = getWidth();
		int h = getHeight();
		if (w < 1 || h < 1)
			return;

		LoadImages(ctx);
		float f = PodajFactor();
		int m = (int)(2f * f);
		int kh = (int)(36f * f);
		int bh = (int)(40f * f);

		rFrame.set(1f, 0f, w - 1, h - 1);
		p.setStyle(Paint.Style.FILL);
		p.setARGB(255, 0, 0, 0);
		cv.drawRect(rFrame, p);

		// top row: step, slider, step
		AJmbMapView.rImg_Lv_StepLeft.set(m, m, m + kh, m + kh);
		AJmbMapView.rImg_Lv_StepRight.set(w - m - kh, m, w - m, m + kh);
		rSuwak.set(AJmbMapView.rImg_Lv_StepLeft.right + m, m, AJmbMapView.rImg_Lv_StepRight.left - m, m + kh);
		// The knob is kh wide, so its centre stays half a knob inside the slider's ends.
		rTrack.set(rSuwak.left + kh / 2, m, rSuwak.right - kh / 2, m + kh);
		int cxTrack = Math.max(rTrack.width(), 0);

		long tot = SwpNative.LVpodajIlosc();
		SwpNative.SBSet(0, tot, 0, cxTrack, kh, true, true);

		RysujBmp(cv, AJmbMapView.img_lv_step_left, AJmbMapView.rImg_Lv_StepLeft);
		RysujBmp(cv, AJmbMapView.img_lv_step_right, AJmbMapView.rImg_Lv_StepRight);
		RysujBmp(cv, img_suwak, rSuwak);

		int kx = tot > 0 ? Math.max(0, Math.min(SwpNative.LVseekbarPos(cxTrack, kh), cxTrack)) : 0;
		AJmbMapView.rcKnob.set(rTrack.left + kx - kh / 2, m, rTrack.left + kx + kh / 2, m + kh);
		// Blue with an archive, grey without; the end shapes at either end of the slider.
		Bitmap knob;
		if (kx <= 0)
			knob = tot > 0 ? AJmbMapView.img_KnobBlueLeft : AJmbMapView.img_KnobGrayLeft;
		else if (kx >= cxTrack)
			knob = tot > 0 ? AJmbMapView.img_KnobBlueRight : AJmbMapView.img_KnobGrayRight;
		else
			knob = tot > 0 ? AJmbMapView.img_KnobBlue : AJmbMapView.img_KnobGray;
		RysujBmp(cv, knob, AJmbMapView.rcKnob);

		// bottom row: five buttons, each centred in a fifth of the width
		int top = m + kh + m;
		int sw = w / 5;
		int side = Math.min(bh, sw - 2 * m);
		Rect[] r = { AJmbMapView.rImg_Lv_Lupa, AJmbMapView.rImg_Lv_Caly, AJmbMapView.rImg_Lv_Sesja,
				AJmbMapView.rImg_Lv_Lacz, AJmbMapView.rImg_Lv_Postoje };
		for (int i = 0; i < r.length; i++)
		{
			int l = i * sw + (sw - side) / 2;
			r[i].set(l, top, l + side, top + side);
		}

		int kl = SwpNative.PodajStanLVKropkiLinie(false);
		RysujBmp(cv, SwpNative.PodajStanLVBtnLUPA() ? AJmbMapView.img_lv_lupa : AJmbMapView.img_lv_lupa_g, AJmbMapView.rImg_Lv_Lupa);
		RysujBmp(cv, SwpNative.PodajStanLVBtnCALY() ? AJmbMapView.img_lv_caly : AJmbMapView.img_lv_caly_g, AJmbMapView.rImg_Lv_Caly);
		RysujBmp(cv, SwpNative.PodajStanLVSesja(false, false) ? AJmbMapView.img_lv_sesja : AJmbMapView.img_lv_sesja_g, AJmbMapView.rImg_Lv_Sesja);
		RysujBmp(cv, (kl == 3 || kl == 4) ? AJmbMapView.img_lv_lacz : AJmbMapView.img_lv_lacz_g, AJmbMapView.rImg_Lv_Lacz);
		RysujBmp(cv, SwpNative.PodajStanLVPostoje(false, false) ? AJmbMapView.img_lv_postoje : AJmbMapView.img_lv_postoje_g, AJmbMapView.rImg_Lv_Postoje);
	}

	private static void RysujBmp(Canvas cv, Bitmap b, Rect r)
	{
		if (b != null && r.width() > 0 && r.height() > 0)
			cv.drawBitmap(b, null, r, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (getVisibility() != VISIBLE)
			return true;

		int xpos = (int)event.getX();
		int ypos = (int)event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				if (SwpProcs.PointInRect(AJmbMapView.rcKnob, xpos, ypos, 4) || SwpProcs.PointInRect(rSuwak, xpos, ypos, 0))
				{
					// A touch beside the knob moves it there at once.
					ProcKnobDown();
					ProcKnobMove(xpos, -1);
				}
				else if (SwpProcs.PointInRect(AJmbMapView.rImg_Lv_StepLeft, xpos, ypos, 2))
				{
					inStep = true;
					if (SwpNative.LvStepLeft(1, false))
						SwpConst.bLV_MUST_CENTER_POS = true;
					Odswiez(true);
				}
				else if (SwpProcs.PointInRect(AJmbMapView.rImg_Lv_StepRight, xpos, ypos, 2))
				{
					inStep = true;
					if (SwpNative.LvStepRight(1, false))
						SwpConst.bLV_MUST_CENTER_POS = true;
					Odswiez(true);
				}
				else if (SwpProcs.PointInRect(AJmbMapView.rImg_Lv_Lupa, xpos, ypos, 2))
				{
					SwpNative.LVUstawToutBtn(0, LV_BTN_LUPA);
					SwpConst.bLV_MUST_CENTER_POS = true;
					Odswiez(false);
					postInvalidateDelayed(1000);
				}
				else if (SwpProcs.PointInRect(AJmbMapView.rImg_Lv_Caly, xpos, ypos, 2))
				{
					SwpNative.LVUstawToutBtn(0, LV_BTN_CALY);
					SwpConst.bLV_MUST_CENTER_ALL = true;
					Odswiez(false);
					postInvalidateDelayed(1000);
				}
				else if (SwpProcs.PointInRect(AJmbMapView.rImg_Lv_Sesja, xpos, ypos, 2))
				{
					SwpNative.PodajStanLVSesja(true, !SwpNative.PodajStanLVSesja(false, false));
					Odswiez(false);
				}
				else if (SwpProcs.PointInRect(AJmbMapView.rImg_Lv_Lacz, xpos, ypos, 2))
				{
					PrzelaczLinie();
					Odswiez(false);
				}
				else if (SwpProcs.PointInRect(AJmbMapView.rImg_Lv_Postoje, xpos, ypos, 2))
				{
					SwpNative.PodajStanLVPostoje(true, !SwpNative.PodajStanLVPostoje(false, false));
					Odswiez(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (bInKnobs)
					ProcKnobMove(xpos, -1);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (bInKnobs)
					ProcKnobUp(xpos, -1);
				if (inStep)
				{
					inStep = false;
					Odswiez(false);
				}
				break;
			default:
				break;
		}
		// Every event is consumed so the rest of the gesture keeps coming to this view.
		return true;
	}

	/**
	 * Lines on and off as in DlgLogViewSetup: 1 and 3, 2 and 4 swap; any other state gets dots
	 * and lines (4).
	 */
	static void PrzelaczLinie()
	{
		int kl = SwpNative.PodajStanLVKropkiLinie(false);
		switch (kl)
		{
			case 1: kl = 3; break;
			case 2: kl = 4; break;
			case 3: kl = 1; break;
			case 4: kl = 2; break;
			default: kl = 4; break;
		}
		DlgLogViewSetup.stanKL = kl;
		SwpNative.UstawStanLVKropkiLinie(kl);
	}

	/**
	 * The knob is taken. The archive is drawn on the map while it is held (AListaPostojow puts
	 * PREF_LogOnMap back after its own knob sequence).
	 */
	public static void ProcKnobDown()
	{
		Log.i("APanelLV", "ProcKnobDown");
		bInKnobs = true;
		knobPos = -1;
		SWP.PREF_LogOnMap = true;
		Odswiez(false);
	}

	/**
	 * x is a pixel of the panel; below 0, pos is taken as the archive point itself (as
	 * AListaPostojow passes it). Nothing happens outside a hold or when the point is unchanged.
	 */
	public static void ProcKnobMove(int x, int pos)
	{
		if (!bInKnobs)
			return;

		if (x >= 0)
			pos = (int)SwpNative.SBGetPos(Math.max(rTrack.width(), 0), Math.max(0, Math.min(x - rTrack.left, rTrack.width())));
		if (pos < 0 || pos == knobPos)
			return;

		knobPos = pos;
		SwpNative.LVSliderChanged(SwpNative.LVpodajIlosc(), pos, 0);
		Odswiez(false);
	}

	/**
	 * The knob is let go where ProcKnobMove(x, pos) puts it; the map centres on that point when
	 * the knob was placed on one during the hold.
	 */
	public static void ProcKnobUp(int x, int pos)
	{
		ProcKnobMove(x, pos);
		Log.i("APanelLV", "ProcKnobUp " + knobPos);
		bInKnobs = false;
		if (knobPos >= 0)
			SwpConst.bLV_MUST_CENTER_POS = true;
		knobPos = -1;
		Odswiez(true);
	}

	/**
	 * Redraws the panel and the map; with bLista also the stops list footer, which shows the
	 * current point's date.
	 */
	static void Odswiez(boolean bLista)
	{
		if (SWP.imgPanelLV != null)
			SWP.imgPanelLV.invalidate();
		if (SWP.imgJmbMaps != null)
			SWP.imgJmbMaps.invalidate();
		if (bLista && listaPostojow != null && listaPostojow.GetV())
			listaPostojow.FooterDraw();
	}

	/**
	 * The knobs and buttons are AJmbMapView's (its LoadImages); only the slider's background is
	 * the panel's own.
	 */
	private static void LoadImages(Context context)
	{
		if (img_suwak == null)
			img_suwak = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.lv_suwak_tlo));
	}
}
