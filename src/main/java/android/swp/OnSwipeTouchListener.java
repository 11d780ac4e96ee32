package android.swp;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns vertical flings on a view into onSwipeTop/onSwipeBottom. The view's own onTouchEvent
 * still gets every event: View calls this listener first and onTouchEvent only when it returns
 * false, and it returns true only for the lift of a swipe whose handler returned true. onDown is
 * left false on purpose: the views this sits on (AMainToolbar, APanelLV) act on ACTION_DOWN and
 * consume it themselves, so the gesture's later events keep coming to the view and the detector
 * still sees the whole fling.
 */
public class OnSwipeTouchListener implements View.OnTouchListener
{
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	protected final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context)
	{
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Return true to keep the lifting event from the view.
	 */
	public boolean onSwipeTop()
	{
		return false;
	}

	public boolean onSwipeBottom()
	{
		return false;
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// e1 may be null when the detector missed the down event.
			if (e1 == null || e2 == null)
				return false;

			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();

			// Only mostly vertical flings count; screen y grows downwards, so a negative dy is a
			// swipe up.
			if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)
			{
				Log.i("OnSwipeTouchListener", dy < 0 ? "swipe top" : "swipe bottom");
				if (dy < 0)
					return onSwipeTop();
				else
					return onSwipeBottom();
			}
			return false;
		}
	}
}
