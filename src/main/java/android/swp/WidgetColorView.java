/*
 * Draws a filled circle at the right edge of the view in a color read from shared preferences
 * under a key built from the view's id, then outlines it with a light-to-grey gradient ring. The
 * paints belong to each instance, while the rectangle and pixel sizes are static and shared by
 * every instance.
 */
package android.swp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class WidgetColorView extends View {

    private Paint strokePaint;
    private Paint fillPaint;

    private static Rect visibleRect = new Rect();
    private static int rightPadding = SwpProcs.dpToPx(2);
    private static int indicatorSize = SwpProcs.dpToPx(25);
    private static int strokeWidth = SwpProcs.dpToPx(2);

    public WidgetColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public WidgetColorView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // An id of 0x1a gives the key ColorWidget_1a; with no stored value the circle is
        // transparent.
        String key = "ColorWidget_" + Integer.toHexString(getId());
        int selectedColor = SWP.preferencesSwp.getInt(key, Color.TRANSPARENT);
        fillPaint.setColor(selectedColor);
        getLocalVisibleRect(visibleRect);

        // With a 40px height, 25px indicator and 2px stroke, padding is (40-25-2)/2 = 6 by integer
        // division and the radius is (40-12)/2 = 14.
        int padding = (visibleRect.height() - indicatorSize - strokeWidth) / 2;
        int selectedRadius = (visibleRect.height() - padding * 2) / 2;

        canvas.drawCircle(visibleRect.right - rightPadding - visibleRect.height() / 2, visibleRect.centerY(), selectedRadius, fillPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setShader(null);

        // Ring around the color circle, fading from light at the top to grey at the bottom
        Shader shader = new LinearGradient(0, visibleRect.centerY() - selectedRadius, 0, visibleRect.centerY() + selectedRadius,
                0xddffffff, 0x66aaaaaa,
                Shader.TileMode.CLAMP);
        strokePaint.setShader(shader);

        // Shrinking the radius by half the stroke keeps the ring inside the filled circle's edge.
        canvas.drawCircle(visibleRect.right - rightPadding - visibleRect.height() / 2, visibleRect.centerY(), selectedRadius - strokePaint.getStrokeWidth() / 2, strokePaint);
    }

}
