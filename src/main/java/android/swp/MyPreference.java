/*
 * Shows a color setting as a list row whose widget frame holds a drawn indicator: a filled circle,
 * a rounded square or a right-pointing arrow in the stored color. The color is an int persisted
 * under the preference key. onSetColor is called by the optional internal ColorPicker or by
 * outside code; it stores the color and calls notifyChanged so the row is refreshed. The inner
 * IndicatorView reads the outer color and type fields each time it draws, so setters need no
 * reference to the view. onCreateView casts the context to Activity, so the preference must be
 * shown by one.
 */
package android.swp;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class MyPreference extends Preference implements ColorPicker.OnColorSetListener {
	private static final String TAG = "MyPref";
	private int color = Color.WHITE;
	/**
	 * One of CIRCLE, RECTANGLE or ARROW_RIGHT; any other value makes onDraw draw nothing.
	 */
	private int type = CIRCLE;
	/**
	 * When false, a click only logs and opens no picker.
	 */
	private boolean internalPicker = false;
	private IndicatorView indicatorView;
	private GradientDrawable gd = new GradientDrawable();
	/**
	 * Static, so it is shared by every instance and overwritten by each onCreateView; the arrow
	 * shape is sized from it rather than from the view's own height.
	 */
	private static float listPreferredItemHeight ;
	private static int rightMargin = SwpProcs.dpToPx(5);
	private static int verticalMargin = SwpProcs.dpToPx(5);
	private static int edgeMargin = SwpProcs.dpToPx(1);

	// Possible values for Type
	public static final int CIRCLE = 0;
	public static final int RECTANGLE = 1;
	public static final int ARROW_RIGHT = 2; 

	public MyPreference(Context context) {
		super(context, null);
	}

	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// On restore, the persisted int is read with the current color (white at first) as
		// fallback; otherwise the value from onGetDefaultValue is used.
		color = restoreValue ? getPersistedInt(color) : (Integer)defaultValue;
	}
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, color);
	}

	@Override  
	protected View onCreateView(ViewGroup parent) {  
		View view = super.onCreateView(parent); 
		ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		Context context = getContext();
		frame.setVisibility(View.VISIBLE);

		//determine preferred list item height
		TypedValue tpv = new TypedValue();
		// Resolves the theme's item height; getDimension then converts it to pixels with the
		// display metrics read below.
		context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tpv, true);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = ((Activity) context).getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);

		listPreferredItemHeight = tpv.getDimension(dm);
		indicatorView = new IndicatorView(context);
		int height = (int)listPreferredItemHeight;
		// The indicator is one item-height tall and that plus rightMargin wide; a 48 px height
		// with a 5 px margin gives 53 x 48.
		frame.addView(indicatorView, new ViewGroup.LayoutParams(height+rightMargin, height)); 
		return view;
	}

	@Override  
	protected void onClick() {  
		Log.d(TAG+" "+getKey(), "onClick colorSetListener clicked");
		if (internalPicker) {
			ColorPicker picker = new ColorPicker(getContext(), color, this);
			picker.show();
		}
	}
	@Override
	public void onSetColor(int rgb) {
		Log.d(TAG+" "+getKey(), "onSetColor: "+ Integer.toHexString(rgb));
		color = rgb;
		persistInt(color);
		notifyChanged();
	}
	public void onSetType(int typ) {
		type = typ;
		notifyChanged();
	}
	public void onSetInternalPicker(boolean bool) {
		internalPicker = bool;
		notifyChanged();
	}
	public int getColor() {
		Log.d(TAG+" "+getKey(), "gettColor: "+ Integer.toHexString(color));
		return color;
	}

	class IndicatorView extends View {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public IndicatorView(Context context) {
			super(context);
			borderPaint.setStyle(Paint.Style.STROKE);
		}

		@Override
		protected void onSizeChanged (int w, int h, int oldw, int oldh) {
			float factor = Math.min(w, h);
			// The border stroke is one fifteenth of the smaller side (3.2 px for 53 x 48), and its
			// gradient fades from near-white at the top to transparent at the bottom.
			borderPaint.setStrokeWidth(factor/15.f);
			Shader shader = new LinearGradient(0, 0, 0, factor, 0xddffffff, 0x00666666, Shader.TileMode.CLAMP);
			borderPaint.setShader(shader);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setColor(color);

			if(type == CIRCLE) { //draw a circle
				// The circle hugs the right edge: for 53 x 48 with 5 px and 1 px margins, cx = 53
				// - 24 - 1 = 28, cy = 24 and radius = 19. The border is inset by half its stroke
				// so it stays inside the fill.
				float cx = getWidth()-getHeight()/2-edgeMargin;
				float cy = getHeight()/2f;
				float radius = cy - rightMargin;
				canvas.drawCircle(cx, cy, radius, paint);
				canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth()/2f, borderPaint);
			} else if (type == RECTANGLE) {
				gd.setCornerRadius(2f);
				gd.setStroke(1, 0xaacccccc);
				gd.setColor(color);
				// The square's side is the height minus both vertical margins, aligned to the
				// right: for 53 x 48, right = 47, left = 9, top = 5, bottom = 43.
				int right = getWidth() - rightMargin - edgeMargin;
				int left = right - (getHeight() - 2*verticalMargin);
				gd.setBounds(left, verticalMargin, right, getHeight()- verticalMargin);
				gd.draw(canvas);
			} else if (type == ARROW_RIGHT) {
				//TODO make this representation nicer
				int right = getRight()-rightMargin;
				// The arrow takes its right edge from getRight, the view's position in its parent,
				// and its size from the static item height.
				int left = right - (int)listPreferredItemHeight +2*verticalMargin;
				float width = right-left;
				float radius=2f;
				//points
				left += (int)width/4f;
				right -= (int)width/4f;
				int middle = (int)listPreferredItemHeight/2;
				int top = verticalMargin+ verticalMargin/2; 
				int bottom = (int)listPreferredItemHeight-verticalMargin-verticalMargin/2;

				//draw lines
				paint.setStyle(Paint.Style.STROKE);
				// Lines are 4 dp wide, and the 2 dp dots drawn next round off their ends and the
				// joint.
				paint.setStrokeWidth(SwpProcs.dpToPx((int) radius*2));
				canvas.drawLine(left, top, right, middle, paint);
				canvas.drawLine(right, middle, left, bottom, paint);

				//draw points
				paint.setStyle(Paint.Style.FILL);
				radius = SwpProcs.dpToPx((int) radius);
				canvas.drawCircle(left, top, radius, paint);
				canvas.drawCircle(right, middle, radius, paint);
				canvas.drawCircle(left, bottom, radius, paint);

				//round joint
				paint.setStyle(Paint.Style.STROKE);
				// A thin translucent white line over the strokes. This color stays in the paint
				// until the next onDraw sets color again.
				paint.setColor(0x99ffffff);
				paint.setStrokeWidth(2);
				canvas.drawLine(left, top, right, middle, paint);
				canvas.drawLine(right, middle, left, bottom, paint);
			}
		}
	}
}
